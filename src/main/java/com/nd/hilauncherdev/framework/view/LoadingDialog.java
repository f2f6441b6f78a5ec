/*
 * Shows a centered loading dialog whose spinner starts when its window focus changes and stops on
 * dismissal. show() inflates the layout and keeps the spinner, the message view and the newest
 * dialog in static fields. The dismiss listener clears those fields only if the dismissed dialog
 * is still the newest, so closing an older dialog leaves a later one's state intact.
 */
package com.nd.hilauncherdev.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;

/**
 * 带旋转按钮动画的加载进度框
 */
public class LoadingDialog extends Dialog {
    
    /**
     * Static, so each show() call overwrites the previous dialog's references.
     */
    static CommonLoadingView loadingView;
    
    private static TextView messageText;

    private static LoadingDialog instance = null;
    
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建进度框
     * 
     * @param msg 提示消息
     * @param cancelable 是否可取消
     * @return #Dialog 返回值的dismiss方法可以取消显示进度框
     */
    public static LoadingDialog show(Context context, String msg, boolean cancelable) {
        View loadingLayout = LayoutInflater.from(context).inflate(R.layout.common_viewfactory_loading_layout, null);
        loadingView = (CommonLoadingView) loadingLayout.findViewById(R.id.loadingView);
        messageText = (TextView) loadingLayout.findViewById(R.id.messageView);
        // A null message keeps the layout's own text.
        if (msg != null) {
        	messageText.setText(msg);
        }
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(loadingLayout);
        instance.setCancelable(cancelable);
        // Captured per call so the listener stops this dialog's spinner even after a later show()
        // has replaced the static field.
        final CommonLoadingView dialogLoadingView = loadingView;
        instance.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
               if (dialogLoadingView != null) {
                   dialogLoadingView.stop();
               }
               if (instance == dialog) {
                   instance = null;
                   loadingView = null;
                   messageText = null;
               }
            }
        });
        WindowManager.LayoutParams wl = instance.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;

        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Found in this dialog's own views rather than through the static field, so each instance
        // animates its own spinner.
        CommonLoadingView view = (CommonLoadingView) findViewById(R.id.loadingView);
        if (view != null) {
           view.start();//窗口获得焦点时启动动画
        }
    }
    
}
