// Stand-in for org.net.rbgrn.opengl.GLWallpaperService of the GLWallpaperService library (a jar
// that no registry serves). It renders nothing: there is no GL thread or EGL surface; the
// wallpaper code built on it runs its own logic while nothing is drawn.
package org.net.rbgrn.opengl;

import android.service.wallpaper.WallpaperService;

/**
 * A wallpaper service whose engines ({@link i}) draw with OpenGL.
 */
public abstract class GLWallpaperService extends WallpaperService {
}
