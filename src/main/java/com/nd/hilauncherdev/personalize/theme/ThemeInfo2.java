/*
 * Plain mutable record of a theme's type, path, name and attribute map.
 */
package com.nd.hilauncherdev.personalize.theme;

import java.util.HashMap;

public class ThemeInfo2 {
    public int type;
    public String path;
    public String name;
    public HashMap attributes = new HashMap();
}
