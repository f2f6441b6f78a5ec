package com.nd.hilauncherdev.launcher;

import android.app.Application;

import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.DefaultLauncherCallbacks;
import com.nd.hilauncherdev.launcher.support.ModelHelper;

/**
 * The application of a launcher: it holds the desktop model and the icon cache, which live as
 * long as the process, while launcher activities come and go. A subclass creates both.
 */
public class BaseLauncherApplication extends Application {

    /**
     * The desktop model.
     */
    public BaseLauncherModel launcherModel;

    /**
     * The app icon cache.
     */
    protected ModelHelper modelHelper;

    /**
     * Hands the model to a launcher that is being created: from now on the model binds to these
     * callbacks.
     */
    public BaseLauncherModel createModel(DefaultLauncherCallbacks callbacks) {
        launcherModel.callbacks = callbacks;
        return launcherModel;
    }

    public ModelHelper getModelHelper() {
        return modelHelper;
    }
}
