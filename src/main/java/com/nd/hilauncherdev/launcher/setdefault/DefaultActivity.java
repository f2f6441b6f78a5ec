package com.nd.hilauncherdev.launcher.setdefault;

import android.app.Activity;
import android.os.Bundle;

/**
 * A home screen candidate that is declared disabled. AppActions.resetDefaultLauncher enables it
 * for a moment so that the system drops the preferred home app; should it ever be started, it
 * closes at once.
 */
public class DefaultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
