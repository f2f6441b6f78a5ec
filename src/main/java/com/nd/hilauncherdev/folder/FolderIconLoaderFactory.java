/*
 * Folder factory whose createFolder returns a new FolderIconPreviewLoader on each call, so folder
 * icons get the preview-loading click behaviour.
 */
package com.nd.hilauncherdev.folder;

import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextViewCallback;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.FolderFactory;

public class FolderIconLoaderFactory extends FolderFactory{
	
	@Override
	public FolderIconTextViewCallback createFolder(){
		return new FolderIconPreviewLoader();
	}

}
