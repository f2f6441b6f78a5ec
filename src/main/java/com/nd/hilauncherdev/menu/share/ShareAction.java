/*
 * Contract for listing share targets and sending a share to one of them.
 */
package com.nd.hilauncherdev.menu.share;

import java.util.List;

public interface ShareAction {

	public List getShareItems();
	
	public void share(ShareTarget item);
	
	
}
