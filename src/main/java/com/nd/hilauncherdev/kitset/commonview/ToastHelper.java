/*
 * Shows short text messages through one toast built from a custom layout and shared by all
 * callers. The first call creates the toast from the application context, inflates its view and
 * places it near the bottom, offset by 60 dp. Later calls only replace the text and duration on
 * that same instance and show it again.
 */
package com.nd.hilauncherdev.kitset.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * Toast Wrapped
 * */
public class ToastHelper {
    /**
     * Created lazily on the first call together with toastView and toastTextView, then kept for
     * the life of the process.
     */
    private static Toast toast;
    private static View  toastView;
    private static TextView toastTextView;


    public static void showToast(Context context, int resId, int duration){
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String drawID){
        showToast(context, drawID, Toast.LENGTH_SHORT);
    }

    /**
     * 复用同一个Toast实例显示文本
     * */
    public static synchronized void showToast(Context context, String drawID, int duration){

        if(toast != null){
            toastTextView.setText(drawID);
            toast.setDuration(duration);
        }else {
            // The static fields keep the application context rather than the caller's; on later
            // calls the passed context is not used at all.
            context = context.getApplicationContext();
            toast = new Toast(context);
            toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
            toastTextView = (TextView) toastView.findViewById(R.id.textview_toast);
            toastTextView.setText(drawID);
            toast.setView(toastView);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dipToPx(context, 60f));
        }

        toast.show();

    }

}
