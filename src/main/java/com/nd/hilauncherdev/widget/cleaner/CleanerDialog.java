/*
 * Shows a dialog whose message counts down from four, one step per second, and then closes itself;
 * an end action on the message opens the cleaner activity. onCreate inflates the layout, fills the
 * views and starts a Timer. The timer's own thread only decrements the shared countdown and sends
 * a message, and the Handler then updates the text or dismisses the dialog. dismiss cancels the
 * timers so that no ticks arrive after the dialog is closed.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CleanerDialog extends Dialog {
    Context context;
    private LinearLayout layout;
    private TextView titleView;
    MaterialTextView messageView;
    private TextView hintView;
    private Timer dismissTimer = null;
    private Timer countdownTimer = null;
    private int width;
    /**
     * Seconds left. The timer thread writes it and the handler reads it; it starts at 4, so the
     * first text shown says 4.
     */
    int countdown = 4;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 closes the dialog and message 1 redraws the countdown text.
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;
                case 1:
                    String text = context.getResources().getString(R.string.system_status_congrats_countdown, new Object[]{Integer.valueOf(countdown)});
                    messageView.setText(text);
                    break;
            }

        }
    };

    public CleanerDialog(Context context, int theme, int width) {
        super(context, theme);
        this.context = context;
        this.width = width;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cleaner_dialog);
        this.initViews();
        this.startCountdown();
    }

    private void initViews() {
        this.layout = (LinearLayout) this.findViewById(R.id.main_layout);
        // The content width is four fifths of the width passed in, using integer math, so 1080
        // gives 864.
        this.layout.setLayoutParams(new LinearLayout.LayoutParams(this.width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.titleView = (TextView) this.findViewById(R.id.cleaner_dialog_title);
        this.titleView.setText(this.context.getResources().getString(R.string.mycleaner_auto_clean_approval));
        this.hintView = (TextView) this.findViewById(R.id.cleaner_dialog_hint);
        this.hintView.setVisibility(View.GONE);
        this.messageView = (MaterialTextView) this.findViewById(R.id.cleaner_dialog_message);
        this.messageView.setVisibility(View.VISIBLE);
        String text = this.context.getResources().getString(R.string.system_status_congrats_countdown, new Object[]{Integer.valueOf(this.countdown)});
        this.messageView.setText(text);
        // When the message view reports its end action, the cleaner activity starts with a
        // slide-in-from-top transition.
        this.messageView.setEndListener(new OnActionListener() {
            public void onAction() {
                context.startActivity(new Intent(context, MyCleanerActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
            }
        });
    }

    private void startCountdown() {
        // A cancelled Timer cannot be scheduled again, so dismiss nulls it and a new one is
        // created here.
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
        }

        // Ticks start one second after onCreate and repeat every second. The count goes 3, 2, 1
        // with a text update each time, and at the fourth tick it reaches 0; a dismiss message is
        // sent only if the dialog is still showing.
        this.countdownTimer.schedule(new TimerTask() {
            public void run() {
                --countdown;
                if (countdown == 0) {
                    if (isShowing()) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }

            }
        }, 1000L, 1000L);
    }

    /**
     * Cancelling the countdown timer here stops further ticks once the dialog is closed.
     */
    public void dismiss() {
        super.dismiss();
        if (this.dismissTimer != null) {
            this.dismissTimer.cancel();
            this.dismissTimer = null;
        }

        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }

    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Pressing B closes the dialog, and the event still passes on to the base dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_B) {
            this.dismiss();
        }

        return super.dispatchKeyEvent(event);
    }
}
