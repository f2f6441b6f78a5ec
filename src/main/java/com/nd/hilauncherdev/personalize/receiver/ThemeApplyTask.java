/*
 * Runnable that stores a theme id and name and, when run, passes them with its receiver to
 * PandaSpaceThemeReceiver.applyThemeFromTask.
 */
package com.nd.hilauncherdev.personalize.receiver;

class ThemeApplyTask implements Runnable {

	String themeId;
	String themeName;
	final PandaSpaceThemeReceiver receiver;
	
	public ThemeApplyTask(PandaSpaceThemeReceiver context, String themeId, String themeName){
		receiver = context;
		this.themeId = themeId;
		this.themeName = themeName;
	}
	
	@Override
	public void run() {
		PandaSpaceThemeReceiver.applyThemeFromTask(receiver, themeId, themeName);
	}
}
