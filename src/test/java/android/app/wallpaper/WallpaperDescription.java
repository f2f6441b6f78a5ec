package android.app.wallpaper;

/**
 * Test-side shim for the host: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, and android-all 15 lacks it, so WallpaperManager can't be
 * initialised without it. Nothing on SDK 35 calls into it.
 */
public final class WallpaperDescription {
}
