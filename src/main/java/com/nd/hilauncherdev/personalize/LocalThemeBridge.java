/*
 * Static entry point that applies a theme zip through LocalThemeService. Each applyTheme call
 * binds, forwards the request through the shared ThemeServiceConnection and unbinds again. The
 * connection is static and cleared only after a successful unbind, so a failed unbind leaves it
 * for the next call to reuse.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.content.Intent;

public class LocalThemeBridge {

    private static ThemeServiceConnection connection;

    private static void bind(Context context) {
        // Binds only when no connection exists; creating the connection also starts the download
        // service.
        if (connection == null) {
            try {
                connection = new ThemeServiceConnection(context);
                context.bindService(new Intent(context,
                                LocalThemeService.class), connection,
                        Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void unbind(Context context) {
        if (connection != null) {
            try {
                context.unbindService(connection);
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyTheme(Context context, String zipPath,
                                  boolean isApplyAll) {
        bind(context);
        // connection stays null if construction or binding threw, and then the request is dropped.
        if (connection != null)
            connection.applyTheme(zipPath, isApplyAll);

        unbind(context);
    }

}
