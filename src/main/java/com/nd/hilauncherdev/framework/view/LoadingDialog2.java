/*
 * Progress dialog that shows itself as soon as it is constructed, records the time it appeared and
 * starts a LoadingWorker. The worker is given both this dialog and the optional cancel listener.
 */
package com.nd.hilauncherdev.framework.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * 加载数据时进度等待条
 */
public class LoadingDialog2 extends ProgressDialog {
    private LoadingWorker worker = null;
    private long startTime;
    private View.OnClickListener cancelListener = null;

    /**
     * Delegates with a null title, so no title is set.
     */
    public LoadingDialog2(Context context, String message, View.OnClickListener cancelListener, boolean cancelable) {
        this(context, null, message, cancelListener, cancelable);
    }
    
    /**
     * LoadingDialog 构造函数
     * @param context
     * @param title
     * @param message
     * @param cancelListener 取消按钮点击监听器
     * @param cancelable 是否可以取消
     */
    public LoadingDialog2(Context context, String title, String message, View.OnClickListener cancelListener, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        this.cancelListener = cancelListener;
        if (null != title)
            setTitle(title);
        setMessage(message);
        startWorker();
    }
    
    /**
     * Same as the five-argument constructor except the dialog is never cancelable.
     */
    public LoadingDialog2(Context context, String title, String message, View.OnClickListener cancelListener) {
        super(context);
        setCancelable(false);
        this.cancelListener = cancelListener;
        if (null != title)
            setTitle(title);
        setMessage(message);
        startWorker();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * show() runs first and startTime is set before the worker is created, so getStartTime() is
     * already valid when the worker starts.
     */
    private void startWorker() {
        show();
        startTime = System.currentTimeMillis();
        this.worker = new LoadingWorker(this, cancelListener);
        worker.start();
    }

    /**
     * Package-private and final, so code in this package can close the dialog through it; it only
     * calls dismiss().
     */
    final void dismissDialog() {
        dismiss();
    }
    
}
