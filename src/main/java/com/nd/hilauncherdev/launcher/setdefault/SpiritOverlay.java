/*
 * Shows two floating hint windows, a numbered button badge and an item badge, over the chooser
 * while the user picks a default home, and later takes them down. A single lazily created instance
 * keeps the application context in a static field. showButtonView adds the button window,
 * registers HideReceiver for the FORCE_HIDE broadcast, and then calls showItemView. removeViews
 * removes both windows and unregisters the receiver, either when called directly or when that
 * broadcast arrives. Layout params are built once from the given rectangles and reused until
 * removeViews clears them.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.bd.android.mobolauncher.R;

@SuppressWarnings("deprecation")
public class SpiritOverlay {
    /**
     * Created on the first getInstance call and kept afterwards; later calls ignore the context
     * they pass.
     */
    private static SpiritOverlay instance;
    private WindowManager windowManager;
    public int screenHeight = 0;
    public int screenWidth = 0;

    private boolean hidden = false;
    private int offset = 0;
    /**
     * Set from the first constructor's context; HideReceiver and removeViews use it to reach and
     * unregister the receiver.
     */
    static Context appContext;
    private static boolean initialized = false;

    private SpiritView buttonView;

    private SpiritView itemView;

    private WindowManager.LayoutParams buttonParams;
    private WindowManager.LayoutParams itemParams;

    /**
     * Both views are created up front. After removeViews nulls them, the show methods recreate
     * them from the caller's application context.
     */
    private SpiritOverlay(Context con){
        appContext = con.getApplicationContext();
        buttonView = new SpiritView(con);
        itemView = new SpiritView(con);
        getWindowManager(con);
    }

    public static SpiritOverlay getInstance(Context con) {
        if (instance == null) {
            instance = new SpiritOverlay(con);
        }
        return instance;
    }
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    public void showButtonView(Context context,Rect buttonRect,Rect itemRect,String title){
        Log.e("spirit", "createSpiritView");

        try {
            WindowManager window = getWindowManager(context);

            // The screen size is refreshed into these public fields on each show.
            screenWidth = window.getDefaultDisplay().getWidth();
            screenHeight = window.getDefaultDisplay().getHeight();


            // Params are built only once, so a different buttonRect on a later call has no effect
            // until removeViews resets them.
            if (buttonParams == null) {
                buttonParams = new WindowManager.LayoutParams();
                initLayoutParams(buttonParams,context,buttonRect);
            }
            if (buttonView == null) {
                buttonView = new SpiritView(context.getApplicationContext());
            }
            // The numbers swap by version: below Jelly Bean the button shows resolver_num1 and the
            // item resolver_num2, and from Jelly Bean on it is the other way round.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                buttonView.setIconResource(R.drawable.resolver_num1);
            }else {
                buttonView.setIconResource(R.drawable.resolver_num2);
            }
            buttonView.setTitle(title);
            buttonView.setWindowParams(buttonParams);

            // Adding a TYPE_SYSTEM_ALERT window needs the overlay permission. A failure here drops
            // the button view and skips the receiver registration.
            window.addView(buttonView, buttonParams);
            buttonView.scheduleDismissCheck();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nd.hilauncherdev.kitset.resolver.FORCE_HIDE");
            // Reached only when addView succeeded, so the receiver is registered only while a
            // button window is showing.
            context.registerReceiver(hideReceiver, filter);
        }catch (Throwable e){

            Log.e("spirit", "addView(mButtonView)时失败");
            // Nulling the view makes removeViews skip the button branch, including the receiver
            // unregistration that was never registered.
            buttonView = null;

            e.printStackTrace();
        }

        // Runs whether or not the button window could be added.
        showItemView(context,itemRect);
    }


    public  void showItemView(Context context,Rect itemRect) {
        try {
            Log.e("spirit", "createItemView");

            WindowManager window = getWindowManager(context);

            screenWidth = window.getDefaultDisplay().getWidth();
            screenHeight = window.getDefaultDisplay().getHeight();

            if (itemParams == null) {
                itemParams = new WindowManager.LayoutParams();
                // Moves the left edge left by an eighth of the width, changing the caller's Rect.
                // For example, left 100 and right 500 become left 50. This happens only when the
                // params are first built.
                itemRect.left -= (itemRect.right - itemRect.left)/8;
                initLayoutParams(itemParams, context, itemRect);
            }
            if (itemView == null) {
                itemView = new SpiritView(context.getApplicationContext());
            }
            itemView.setWindowParams(itemParams);


            if(Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN) {
                itemView.setIconResource(R.drawable.resolver_num2);
                // Only pre-Jelly Bean devices give the item badge a title.
                itemView.setTitle(context.getResources().getString(R.string.resolver_use_always));

            }else {
                itemView.setIconResource(R.drawable.resolver_num1);
            }
            window.addView(itemView, itemParams);
            itemView.scheduleDismissCheck();

        }catch (Exception e){
            Log.e("spirit", "addView(mItemView)时失败");
            e.printStackTrace();
        }
    }


    /**
     * 初始化悬浮窗使用的WindowManager.LayoutParams。
     */
    private void initLayoutParams(WindowManager.LayoutParams params,Context context,Rect rect) {
        // Not focusable and not touchable, so touches pass through to the chooser below. With
        // gravity at top-left, x and y are absolute, and y = top minus height places the window
        // just above the rectangle; for example, top 500 and height 80 give y 420.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |=WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height =rect.height();
        params.x = rect.left;
        params.y = rect.top - params.height;

    }
    /**
     * The receiver is unregistered only when the button window exists and its removal succeeds; if
     * removeView throws, the view and params are kept. The item window is removed independently of
     * the button window.
     */
    public void removeViews(Context context) {
        if (buttonView != null) {
            try {
                WindowManager window = getWindowManager(context);
                window.removeView(buttonView);
                buttonView = null;
                buttonParams = null;
                appContext.unregisterReceiver(hideReceiver);
            }catch(Exception e){
                Log.e("spirit","出错removemButtonView");
                e.printStackTrace();
            }
        }
        try {
            if (itemView != null) {
                WindowManager window = getWindowManager(context);
                window.removeView(itemView);
                itemView = null;
                itemParams = null;
            }
        }catch(Exception e){
            Log.e("spirit","removemItemView");
            e.printStackTrace();
        }

    }

    /**
     * Initialised with the instance, before the constructor body runs, so it exists before any
     * show call registers it.
     */
    private BroadcastReceiver hideReceiver = new HideReceiver(this);

}
