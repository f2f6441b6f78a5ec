/*
 * Returns a new FolderIconTextViewCallback on every call. ProviderHub holds one factory, which can
 * be swapped through setFactory.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.provider;

import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextViewCallback;

/**
 * 用来创建 FolderIconTextViewCallback
 */
public class FolderFactory {

    public FolderIconTextViewCallback createFolder() {
        return new FolderIconTextViewCallback();
    }
}
