/*
 * Single-method callback interface whose implementers react to a folder change.
 */
package com.nd.hilauncherdev.integratefoler;

public interface FolderChangeListener {
	void onFolderChanged();
}
