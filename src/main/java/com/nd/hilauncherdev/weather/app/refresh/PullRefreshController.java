/*
 * Drives a pull-to-refresh header over a weather layout. Drag events are mapped through
 * interpolators to a translation and an alpha. These go to the handler as messages, so every view
 * change runs on the handler's thread. Releasing past translateMin, or calling onUpdate, parks the
 * layout at translateMin and starts a RefreshThread. WeatherManager then reports back through
 * weatherCallback, whose messages collapse the header after a delay and stop the loading view. The
 * refreshing and titleShown flags block overlapping refreshes through isAtTop.
 */
package com.nd.hilauncherdev.weather.app.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.weather.app.view.OnUpdateListener;
import com.nd.hilauncherdev.weather.app.view.ScrollListener;
import com.nd.hilauncherdev.weather.app.view.ViewTopRefresh;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.LoadCallback;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PullRefreshController implements OnUpdateListener, ScrollListener {

    Context context;
    private Interpolator decelerateInterpolator;
    private Interpolator accelerateInterpolator;
    RelativeLayout layout;
    ViewTopRefresh refreshView;
    /**
     * The pull offset at which a release starts a refresh and where the header rests while
     * loading.
     */
    private float translateMin;
    /**
     * Largest pull offset, reached when the interpolated drag fraction hits 1.
     */
    private float refreshViewHeight;
    // 计算滚动距离相对于屏幕高度的百分比,然后使用decelerateInterpolator返回被减速器调整过 的数值
    private float scale;
    /**
     * Only one animation runs at a time; animateTo cancels a running one first.
     */
    private ValueAnimator animator;
    /**
     * Set by onUpdate and cleared by message 6; titleShown is set by onCitySwitch and cleared by
     * message 4 or a short release.
     */
    boolean refreshing;
    boolean titleShown;
    String title;

    /**
     * Message codes: 1 moves the layout, 2 sets header alpha, 3 and 5 collapse after a delay and
     * then send 4 or 6 to finish, 7 and 8 show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // move view
                    ViewHelper.setTranslationY(layout, (Float) msg.obj);
                    break;
                case 2:
                    ViewHelper.setAlpha(refreshView, (Float) msg.obj);
                    break;
                case 3:
                    // Waits 1000 ms, collapses over 200 ms, then finishes the city refresh 100 ms
                    // later.
                    animateTo(0.0F, 200L, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            handler.sendEmptyMessageDelayed(4, 100L);
                        }
                    }, 1000L);
                    break;
                case 4:
                    WeatherManager.getInstance(context).notifyWeatherChanged();
                    refreshView.stopLoading();
                    titleShown = false;
                    break;

                case 5:
                    // Same collapse for the location refresh, with an 800 ms wait before it
                    // starts.
                    animateTo(0.0F, 200, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            handler.sendEmptyMessageDelayed(6, 100);
                        }
                    }, 800L);
                    break;

                case 6:
                    WeatherManager.getInstance(context).refreshCity(WeatherManager.getInstance(context).getLocatedCity().getKey());
                    refreshView.stopLoading();
                    refreshing = false;
                    break;

                case 7:
                    ToastHelper.showToast(context,
                            context.getResources()
                                    .getString(R.string.weather_view_drop_city_tip_locating_failure),
                            Toast.LENGTH_SHORT);
                    break;

                case 8:
                    ToastHelper.showToast(context,
                            context.getResources()
                                    .getString(R.string.weather_drop_refresh_unsuccessful),
                            Toast.LENGTH_SHORT);
                    break;

            }
        }
    };


    /**
     * Registered with WeatherManager by RefreshThread; isLoading reports the refreshing flag.
     */
    LoadCallback weatherCallback = new LoadCallback() {

        @Override
        public void onLoadError(String err) {
            // The header always collapses; the failure toast is added only when the error text is
            // null or empty.
            handler.sendEmptyMessage(3);
            if (err == null || err.equalsIgnoreCase("")) {
                handler.sendEmptyMessageDelayed(8, 100L);
            }
        }

        @Override
        public void onLoaded(final CityLocation city) {
            // Even a city with no key still collapses through message 5, and the locating-failure
            // toast follows.
            handler.sendEmptyMessage(5);
            if (city == null || city.getKey() == null) {
                handler.sendEmptyMessageDelayed(7, 100L);
            }
        }

        @Override
        public boolean isLoading() {
            return refreshing;
        }
    };

    public PullRefreshController(Context ctx, RelativeLayout layout) {
        this.context = ctx;
        this.layout = layout;
        this.refreshView = (ViewTopRefresh) layout.findViewById(R.id.pull_refresh_view);
        this.refreshViewHeight = context.getResources().getDimension(R.dimen.weather_pull_refresh_view_height);
        this.translateMin = context.getResources().getDimension(R.dimen.weather_refresh_view_translate_min);
        // Drag distance times scale is a fraction of screen height; for example, 400 px on a 1600
        // px screen gives 0.25.
        this.scale = 1.0F / DisplayUtils.getScreenHeight(context);
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.accelerateInterpolator = new AccelerateInterpolator();
        this.titleShown = false;
        this.refreshing = false;
    }

    /**
     * Example with height 200 and translateMin 100: fraction 0.25 is decelerated to 0.4375 and
     * gives an offset of 87.5. The percent 0.875 is accelerated to an alpha of about 0.77.
     */
    @Override
    public void onDragMove(float dragDistance) {
        // 目标Y轴移动数值
        float target = this.decelerateInterpolator.getInterpolation(dragDistance * this.scale);
        this.refreshView.showTip(context.getResources().getString(R.string.weather_refresh_top_title));

        float f = Math.max(0.0F, target);
        target = Math.min(1.0F, f);
        f = target * this.refreshViewHeight;
        sendPullOffset(f);
        float percent = f / this.translateMin;
        sendAlpha(this.accelerateInterpolator.getInterpolation(Math.min(1.0F, Math.max(0.0F, percent))));
    }

    @Override
    public void onCitySwitch(String title) {
        this.title = title;
        this.titleShown = true;
    }

    @Override
    public void onDragEnd(float dragDistance) {
        // Uses the same mapping as onDragMove, so the release decision matches the last drawn
        // offset.
        float f = decelerateInterpolator.getInterpolation(this.scale * dragDistance);
        float target = Math.max(0.0F, f);
        target = Math.min(1.0F, target);
        target = target * this.refreshViewHeight;
        // A short pull snaps back; a long one parks at translateMin and starts a city refresh
        // (mode 1) once the animation ends.
        if (target < this.translateMin) {
            animateTo(0.0F, 200, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    PullRefreshController.this.titleShown = false;
                }
            }, 0);
        } else {
            animateTo(this.translateMin, 200, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    refreshView.showTip(context.getResources().getString(R.string.weather_refresh_top_reflashing));
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshView.startLoading();
                    new RefreshThread(PullRefreshController.this, 1).start();
                }
            }, 0);
        }
    }

    /**
     * Starts from the layout's current translation, so an interrupted animation continues from
     * where it stopped. Each frame goes through sendPullOffset, so the move is applied by the
     * handler.
     */
    final void animateTo(float endHeight, long duration, Animator.AnimatorListener listener, long delay) {
        cancelAnimator(this.animator);
        float translationY = ViewHelper.getTranslationY(this.layout);
        this.animator = ValueAnimator.ofFloat(translationY, endHeight);
        this.animator.setDuration(duration);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                PullRefreshController.this.sendPullOffset(animatedValue);
            }
        });
        this.animator.addListener(listener);
        this.animator.setStartDelay(delay);
        this.animator.start();
    }

    private void cancelAnimator(ValueAnimator animator) {
        if ((animator != null) && (animator.isRunning())) {
            animator.cancel();
        }
    }

    @Override
    public boolean isAtTop() {
        // Bitwise OR of two booleans gives the same result as ||, only without short-circuiting.
        return this.titleShown | this.refreshing;
    }

    final void sendPullOffset(float offset) {
        Message msg = Message.obtain();
        msg.what = 1;
        // The float is boxed to Float; the handler casts it back.
        msg.obj = offset;
        this.handler.sendMessage(msg);
    }

    private void sendAlpha(float alpha) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = alpha;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onUpdate() {
        // Ignored while a pull or automatic refresh is already in progress.
        if (isAtTop()) {
            return;
        }
        // Set before the animation so repeat calls are blocked right away; message 6 clears it.
        this.refreshing = true;
        animateTo(this.translateMin, 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 1 because no drag has faded the header in.
                ViewHelper.setAlpha(refreshView, 1.0F);
                refreshView.showTip(context.getString(R.string.weather_drop_locating_tip));
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshView.startLoading();
                new RefreshThread(PullRefreshController.this, 2).start();
            }
        }, 0);
    }
}
