/*
 * Progress dialog that starts a background task when it is created and is driven by messages from
 * any thread. onCreate inflates the views, marks the dialog as showing, and hands the task to the
 * pool. updateProgress or sendProgress post updates to the text, the count and the percent bar.
 * dismissProgress closes the dialog and then calls the callback's onFinish, while finishProgress
 * closes it without the callback. A back press while showing only displays a hint and starts a
 * 2-second window, and a second press inside that window closes the dialog without the callback.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import com.bd.android.mobolauncher.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.myphone.appmanager.ProgressCallback;
import com.nd.hilauncherdev.myphone.view.PercentBarView;

import java.util.Timer;
import java.util.TimerTask;

public class AppManagerProgressDialog extends Dialog {

    /**
     * True from onCreate until a double back press; while false, back presses get default
     * handling.
     */
    private boolean isProgressShowing = false;
    private Runnable backgroundTask;
    private TextView titleView, messageView;
    private TextView countView;
    private PercentBarView progressBar;
    private Context context;
    private String title, message, backHint;
    ProgressCallback callback;

    // 1: 更新进度, 2: 关闭并回调, 3: 关闭, 4: 带动画更新进度
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String message = null;
            switch (msg.what) {
            case 1:
                message = (String) msg.obj;
                updateViews(message, msg.arg1, msg.arg2, false);
                break;
            case 2:
                dismiss();
                if (callback != null) {
                    callback.onFinish();
                }
                break;
            case 3:
                dismiss();
                break;
            case 4:
                message = (String) msg.obj;
                updateViews(message, msg.arg1, msg.arg2, true);
                break;
            }

        }
    };
    /**
     * Set by the first back press and cleared by a timer task 2 seconds later; a press while it is
     * true counts as the second press.
     */
    boolean isExiting = false;
    /**
     * Becomes true once exitTask has run, after which each new round schedules a fresh task.
     */
    boolean hasExitTask = false;
    /**
     * The Timer runs its tasks on its own background thread.
     */
    Timer exitTimer = new Timer();
    TimerTask exitTask = new TimerTask() {
        @Override
        public void run() {
            Log.e("asd", "exitTask run isExit=" + isExiting + ",hasTask=" + hasExitTask);
            isExiting = false;
            hasExitTask = true;
        }
    };

    public AppManagerProgressDialog(Context c, String hint, String title, String message, Runnable backgroundTask,
            ProgressCallback callback) {
        super(c, R.style.MoboDefaultDialog);
        this.context = c;
        this.backHint = hint;
        this.title = title;
        this.message = message;
        this.callback = callback;
        this.backgroundTask = backgroundTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobo_clean_master_progress_dialog_layout);
        initViews();

        isProgressShowing = true;

        ThreadPools.executeCached(backgroundTask);
    }

    public void updateProgress(String message, int progress, int max) {
        sendProgress(message, progress, max, false);
    }

    /**
     * what 4 animates the bar and what 1 sets it directly.
     */
    public void sendProgress(String message, int progress, int max, boolean isAnim) {
        Message msg = new Message();
        if (isAnim) {
            msg.what = 4;
        } else {
            msg.what = 1;
        }
        msg.arg1 = progress;
        msg.arg2 = max;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void dismissProgress() {
        handler.sendEmptyMessage(2);
    }

    public void finishProgress() {
        handler.sendEmptyMessage(3);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        countView = (TextView) findViewById(R.id.progress_count);
        progressBar = (PercentBarView) findViewById(R.id.progress);

        titleView.setText(title);
        messageView.setText(message);
        progressBar.setPercent(0);
    }

    /**
     * max must be non-zero; the percent uses integer division, so 3 of 7 gives 300 / 7 = 42 and
     * the count shows "3/7".
     */
    final void updateViews(String messageString, int count, int max, boolean isAnim) {
        messageView.setText(messageString);
        countView.setText(new StringBuilder().append(count).append("/").append(max).toString());
        if (isAnim) {
            progressBar.setPercent((count * 100) / max, isAnim);
        } else {
            progressBar.setPercent((count * 100) / max);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("asd", "isProgressDialogShowed=" + isProgressShowing);
            if (isProgressShowing) {
                if (!isExiting) {// 第一次按
                    isExiting = true;
                    // 判断提示语
                    if (backHint == null || backHint.equals("")) {
                        backHint = context.getString(R.string.mobo_clean_back_hint_text);
                    }
                    Toast.makeText(context, backHint, Toast.LENGTH_SHORT).show();
                    // A TimerTask can be scheduled only once, so exitTask is scheduled only while
                    // hasExitTask is still false and later rounds schedule a new task.
                    if (!hasExitTask) {// 一次按下后启动计时器
                        // Clears isExiting after 2000 ms, ending the window for the second press.
                        exitTimer.schedule(exitTask, 2000);
                    } else {
                        exitTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isExiting = false;
                            }
                        }, 2000);
                    }

                    // Consuming the first press keeps the dialog open.
                    return true;
                } else {// 第二次按
                    handleBackPress();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        Log.e("asd", "userPressBack Showed=" + isProgressShowing);
        // Cleared first so any later back press skips the hint logic.
        isProgressShowing = false;
        // Sends message 3, which dismisses without calling onFinish.
        finishProgress();
    }
}
