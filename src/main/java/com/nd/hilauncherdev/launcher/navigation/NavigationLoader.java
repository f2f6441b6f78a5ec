/*
 * Eagerly created singleton that, registered as a launcher-start listener, passes the start event
 * on to the navigation view held by the launcher. The static hooks take arguments but act on no
 * state.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;

public class NavigationLoader implements LauncherStartListener {

    private static NavigationLoader instance = new NavigationLoader();

    public static NavigationLoader getInstance() {
        return instance;
    }

    private NavigationLoader() {

    }

    @Override
    public int getType() {
        // Listener type code reported to the start-listener framework; the caller decides what it
        // selects.
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {

        // The launcher and its navigation view must exist when the start event arrives, or this
        // dereference throws.
        AppContextProvider.getLauncher().getNavigationView().onLauncherStart();

    }

    public static void initNavigationDataVersion(int folderStartDataVersion, int category, int newCategory) {
    }


    public static void clearFavIcon() {

    }

    public static void moveFavoriteToHistory(Context context) {

    }


}
