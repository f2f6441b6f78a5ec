package com.nd.hilauncherdev.launcher.appsdb;

import com.nd.hilauncherdev.kitset.util.Md5Digest;

public class CategoryQuery {

    public static final String buildCategoryQuery(String packageName) {
        // The package column is matched against the MD5 of the name (as AppCategoryManager keys
        // its cached rows), not the raw package name.
        return String.format("select category from app_items where package= '%s'", Md5Digest.md5String(packageName));
    }
}
