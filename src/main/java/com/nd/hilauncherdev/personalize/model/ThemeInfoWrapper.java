/*
 * Pairs a LocalTheme, fixed at construction, with a selected flag that starts false.
 */
package com.nd.hilauncherdev.personalize.model;

import com.nd.hilauncherdev.theme.model.LocalTheme;

public class ThemeInfoWrapper {
	
	private LocalTheme themeInfo;
    
	public boolean selected = false;
	
	public ThemeInfoWrapper(LocalTheme localTheme ){
		this.themeInfo = localTheme;
	}
	
	public LocalTheme getThemeInfo(){
		return this.themeInfo;
	}
}
