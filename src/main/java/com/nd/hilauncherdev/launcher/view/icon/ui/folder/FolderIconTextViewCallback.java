package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

/**
 * No-op defaults. Subclasses override only the events they need.
 */
public class FolderIconTextViewCallback {
    public void onUpdate(FolderIconTextView fv) {

    }

    public void onDetach(FolderIconTextView fv) {

    }

    public void onAttach(FolderIconTextView fv) {

    }

    public void onClick(FolderIconTextView fv) {

    }

    /**
     * The folder was dissolved (it held one item or none).
     */
    public void onUnpacked(FolderIconTextView fv) {

    }
}
