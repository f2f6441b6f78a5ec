/*
 * Hosts the child with id clockWidget as an AttachableWidget, registers its receivers when this
 * view is attached to a window and unregisters them when it is detached, and sends the child's
 * long presses back through itself.
 */
package com.nd.hilauncherdev.widget.weather;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WeatherWidgetView extends LinearLayout implements View.OnLongClickListener {
    private AttachableWidget widget;

    public WeatherWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherWidgetView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        widget = (AttachableWidget) findViewById(R.id.clockWidget);
        widget.setOnLongClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        widget.registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        widget.unregisterReceivers();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on a child calls performLongClick on this container. When this container is
        // the source, returning false leaves the press to the framework's default handling and
        // stops the loop.
        if (v == this) {
            return false;
        }
        return performLongClick();
    }
}
