// Stand-in for util.GeoMath of the felink location SDK (com.felink.location), an outside SDK that no
// registry serves.
package com.felink.location.util;

import java.util.Locale;

public class GeoMath {

    /**
     * The language code of the default locale, e.g. "en", for place names in that language.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
