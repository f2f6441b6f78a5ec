package com.nd.hilauncherdev.launcher.appsdb;

import com.nd.hilauncherdev.kitset.util.DeviceUtils;

public class CategoryQuery {

    public static final String buildCategoryQuery(String packageName) {
        // The package column is matched against DeviceUtils.md5Short of the name, not the raw
        // package name.
        return String.format("select category from app_items where package= '%s'", DeviceUtils.md5Short(packageName));
    }
}
