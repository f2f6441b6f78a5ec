/*
 * Adds a server-side id, a key, local and remote URLs and a count to WallpaperBase, and defines
 * identity by key alone.
 */
package com.nd.hilauncherdev.personalize.domain;

public class WallpaperKeyItem extends WallpaperBase {
    /**
     * 服务端的壁纸 id
     */
    public int id;
    public String key;
    public String localPath;
    public String previewUrl;
    public String sourceUrl;
    public int count;

    @Override
    public int hashCode() {
        // With a null key the result is 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check: a subclass instance never equals a WallpaperKeyItem, even when the
        // keys match.
        if (getClass() != obj.getClass())
            return false;
        WallpaperKeyItem other = (WallpaperKeyItem) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }


}
