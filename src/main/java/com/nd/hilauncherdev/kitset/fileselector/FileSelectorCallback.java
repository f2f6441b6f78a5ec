package com.nd.hilauncherdev.kitset.fileselector;

import android.view.View;

/**
 * Implemented by the activity that opens a FileSelectorDialog; told which file was picked.
 */
public interface FileSelectorCallback {

    /**
     * @param v         the list row that was tapped
     * @param selection the picked java.io.File
     * @return not used by the dialog
     */
    Object onFileSelected(View v, Object selection);
}
