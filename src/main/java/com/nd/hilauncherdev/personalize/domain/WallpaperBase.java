/*
 * Holds a wallpaper's label, URI and type code as public fields.
 */
package com.nd.hilauncherdev.personalize.domain;

public class WallpaperBase {
	public String label;
	public String uri;
	public int typeCode;
}
