/*
 * FrameLayout subclass with only a protected constructor and no behaviour of its own.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

public class BounceLayout extends FrameLayout {
	protected BounceLayout(Context context) {
		super(context);
	}
}
