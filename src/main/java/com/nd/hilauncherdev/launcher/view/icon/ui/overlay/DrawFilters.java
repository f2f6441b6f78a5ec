package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.PaintFlagsDrawFilter;
import android.util.SparseArray;

/**
 * Shared draw filters, so icons drawn every frame do not allocate one each time.
 */
public class DrawFilters {

    private static final SparseArray filters = new SparseArray();

    /**
     * The filter that clears clearBits and sets setBits on every paint (Paint flags, which fit in
     * 16 bits); one instance per pair.
     */
    public static PaintFlagsDrawFilter create(int clearBits, int setBits) {
        int key = (clearBits << 16) | setBits;
        PaintFlagsDrawFilter filter = (PaintFlagsDrawFilter) filters.get(key);
        if (filter == null) {
            filter = new PaintFlagsDrawFilter(clearBits, setBits);
            filters.put(key, filter);
        }
        return filter;
    }
}
