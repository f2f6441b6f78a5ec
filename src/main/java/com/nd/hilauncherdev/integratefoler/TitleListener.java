/*
 * Callback that receives a new title string.
 */
package com.nd.hilauncherdev.integratefoler;

public interface TitleListener {

	void onTitleChanged(String title);

}
