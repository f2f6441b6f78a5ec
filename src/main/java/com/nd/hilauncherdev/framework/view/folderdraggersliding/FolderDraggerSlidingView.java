/*
 * Abstract drag-sliding view that declares nothing beyond two constructors, which pass the
 * context, the attributes and, optionally, a default style straight to the parent.
 */
package com.nd.hilauncherdev.framework.view.folderdraggersliding;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;

public abstract class FolderDraggerSlidingView extends DraggerSlidingView {

    public FolderDraggerSlidingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public FolderDraggerSlidingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


}
