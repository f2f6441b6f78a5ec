package com.nd.hilauncherdev.framework.activity;

import android.app.Activity;

/**
 * Common base of the launcher's screens.
 */
public class BaseActivity extends Activity {
}
