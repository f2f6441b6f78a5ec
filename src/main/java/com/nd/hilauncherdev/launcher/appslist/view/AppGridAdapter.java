/*
 * Fills a grid with one AppMaskTextView per search item and wires each to the list view's icon
 * binding and click handlers. After setItems, the first pass over the items plays a grow-and-fade
 * entry animation on the early positions. Once the last item has been bound, later calls show
 * views without animation until setItems is called again.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nd.hilauncherdev.framework.interpolator.DampedBounceInterpolator;
import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.List;

class AppGridAdapter extends BaseAdapter
{
    private boolean animate = true;
    /**
     * Must be set through setItems before the grid asks for its count, since getCount reads it
     * without a null check.
     */
    List items;
    final AllappsListview listview;

    public AppGridAdapter(AllappsListview allappsListview)
    {
        super();
        listview = allappsListview;
    }

    public void setItems(List list)
    {
        items = list;
        animate = true;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2)
    {
        AppSearchItem info = (AppSearchItem) items.get(position);
        // A fresh view is built on every call, so the recycled view argument is not used.
        AppMaskTextView cn_amtv = new AppMaskTextView(listview.context);
        cn_amtv.setTitle(info.getName());
        cn_amtv.setTextColor(0xffffffff);
        cn_amtv.setTextShadow(true);
        cn_amtv.setTag(info);
        listview.bindIcon(info, null, cn_amtv);
        // The height is fixed to itemHeight.
        cn_amtv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                (int) listview.itemHeight));
        cn_amtv.setOnClickListener(listview.iconClickListener);
        cn_amtv.setOnLongClickListener(listview.appLongClickListener);

        if (animate)
        {
            // Only positions 0 to 23 animate, that is six groups of four.
            if (position / 4 <= 5)
            {
                int delay = 200;
                // The value named delay is passed as the duration, so the animation runs for 200
                // ms and starts at once.
                cn_amtv.startAnimation(createAnimation(0.0F, delay, 0));
            }
        }
        // Binding the last item ends the entry animation for this list.
        if (position == items.size() - 1)
        {
            animate = false;
        }
        return cn_amtv;
    }

    public AnimationSet createAnimation(float from, int duration, int delay)
    {
        // Both parts get the same duration, offset and damped bounce interpolator, so the fade and
        // the scale finish together.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation fadeIn = new AlphaAnimation(from, 1.0F);
        fadeIn.setDuration(duration);
        fadeIn.setStartOffset(delay);
        fadeIn.setInterpolator(new DampedBounceInterpolator(1, 0.5F));
        animationSet.addAnimation(fadeIn);
        // Pivoting at half its own size, the view grows from its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F,
                1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setStartOffset(delay);
        scaleAnimation.setInterpolator(new DampedBounceInterpolator(1, 0.5F));
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

}
