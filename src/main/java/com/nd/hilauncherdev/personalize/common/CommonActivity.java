/*
 * Implements a press-Back-twice-to-exit rule for the activities that extend it. The first Back
 * press shows a tip and records the time. A second press within two seconds finishes the activity.
 */
package com.nd.hilauncherdev.personalize.common;

import com.bd.android.mobolauncher.R;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.activity.BaseActivity;

public class CommonActivity extends BaseActivity {

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a key press is timed; auto-repeat events fall through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            long currentTime = System.currentTimeMillis();

            if ((currentTime - lastBackPressTime) > 2 * 1000) { // 两次点击间隔若小于2S，则关闭程序

                Toast.makeText(this, R.string.theme_shop_tip_back_exit, Toast.LENGTH_SHORT).show();

                lastBackPressTime = System.currentTimeMillis();

                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
