/*
 * Shows the lock screen as a full activity that can be started from any context with a
 * MiniLockItem in its extras. onCreate picks the content view: an IosLockView when the lock
 * preference is on. Otherwise it uses a MiniLockView if LockEngine supports it and an item was
 * passed, else it falls back to IosLockView and sets MiniLockView.fallbackToIosLock. Each choice
 * finishes the activity when unlocked. onResume and onPause start and reset the IosLockView
 * animation only while the preference is on.
 */
package com.baidu.lock.mini.ioslock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bd.android.mobolauncher.R;

import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.lockview.LockVisibilityListener;
import com.baidu.lock.mini.lockview.MiniLockItem;
import com.baidu.lock.mini.lockview.MiniLockView;
import com.baidu.lock.mini.manager.LockPreferences;
import com.nd.hilauncherdev.framework.activity.BaseActivity;

public class IosLockActivity extends BaseActivity {

    View lockView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this. The item goes under
     * "lockItem", the same key onCreate reads back.
     */
    public static void startLockActivity(Context context, final MiniLockItem item) {
        Intent i = new Intent(context, IosLockActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("lockItem", item);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Back is swallowed, so the only way out is a lock view calling finish through its callback or
     * listener.
     */
    @Override
    public void onBackPressed() {
    }

    public void finish() {
        super.finish();
        // No enter animation for what is revealed, and the lock fades out with hwsl_alphaout.
        overridePendingTransition(0, R.anim.hwsl_alphaout);
    }

    /**
     * Shared by both IosLockView branches of onCreate, so a completed slide always ends the
     * activity and hides the view.
     */
    private com.baidu.lock.mini.ioslock.IosLockCallback mIosLockCallback = new IosLockCallback() {
        @Override
        public void onSlideComplete() {
            finish();
            lockView.setVisibility(View.GONE);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Log.e(IosLockActivity.class.getSimpleName(),
                "onCreate");

        Bundle bundle = getIntent().getExtras();
        // Stays null when no extras were given, which sends a disabled preference into the
        // fallback branch.
        MiniLockItem lockItem = null;
        if (null != bundle) {
            lockItem = bundle.getParcelable("lockItem");
        }

        View newLockView;

        if (LockPreferences.getInstance(this).isLockEnabled()) {
            newLockView = new IosLockView(getApplicationContext());
            ((IosLockView) newLockView).setInActivity(true);
            ((IosLockView) newLockView).setIosLockCallback(mIosLockCallback);

            lockView = newLockView;
        } else {

            if (LockEngine.isSupported() && lockItem != null) {
                newLockView = new MiniLockView(this, lockItem);

                ((MiniLockView) newLockView).setLockVisibilityListener(new LockVisibilityListener() {
                    @Override
                    public void onOpen() {
                        finish();
                    }

                    @Override
                    public void onClose() {

                    }
                });

                lockView = newLockView;
            } else {
                // Static flag, set before building the IosLockView, that records the mini lock
                // could not be used for this launch.
                MiniLockView.fallbackToIosLock = true;
                newLockView = new IosLockView(getApplicationContext());
                ((IosLockView) newLockView).setInActivity(true);
                ((IosLockView) newLockView).setIosLockCallback(mIosLockCallback);

                lockView = newLockView;
            }
        }
        setContentView(newLockView);

        // Translucent status bar is only available from API 19, so older systems keep the plain
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isIosLockStyle = LockPreferences.getInstance(this).isLockEnabled();
        Log.e(IosLockActivity.class.getSimpleName(), "onResume  isIosStyle = " + isIosLockStyle
                + "  (lockView instanceof IosLockView) = " + (lockView instanceof IosLockView));

        // The preference is read again here because it can change after onCreate. If the
        // MiniLockView was chosen, the type check fails and nothing is started.
        if (isIosLockStyle && (lockView instanceof IosLockView)) {
            IosLockView iosLockView = (IosLockView) lockView;
            iosLockView.startLockAnimation();
            Log.e(IosLockActivity.class.getSimpleName(), "startAnimation");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(IosLockActivity.class.getSimpleName(), "onPause");
        if (LockPreferences.getInstance(this).isLockEnabled()) {
            if (lockView instanceof IosLockView) {
                IosLockView iosLockView = (IosLockView) lockView;
                // Pairs with startLockAnimation in onResume under the same preference and type
                // checks, so each pause/resume cycle calls initAnimation and then
                // startLockAnimation on the same view.
                iosLockView.initAnimation();
                Log.e(IosLockActivity.class.getSimpleName(), "initAnimation");
            }

        }
    }
}
