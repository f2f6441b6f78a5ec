package com.nd.hilauncherdev.kitset.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads images from another installed package's resources.
 */
public class ImageLoader {

    private final Context packageContext;

    /**
     * Opens the package's resources; with includeCode its code is loaded as well. Throws when the
     * package is not installed.
     */
    public ImageLoader(Context context, String packageName, boolean includeCode)
            throws PackageManager.NameNotFoundException {
        int flags = 0;
        if (includeCode) {
            flags |= Context.CONTEXT_INCLUDE_CODE;
        }
        packageContext = context.createPackageContext(packageName, flags);
    }

    /**
     * The package's application icon.
     */
    public Drawable getBaseImage() {
        return packageContext.getApplicationInfo().loadIcon(packageContext.getPackageManager());
    }

    /**
     * The package's resource of that name and type (e.g. "drawable"), or null when it has none.
     */
    public Drawable getResource(String name, String type) {
        Resources resources = packageContext.getResources();
        int id = resources.getIdentifier(name, type, packageContext.getPackageName());
        return id == 0 ? null : resources.getDrawable(id);
    }
}
