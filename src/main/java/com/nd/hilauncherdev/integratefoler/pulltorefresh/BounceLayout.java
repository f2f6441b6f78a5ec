package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.widget.FrameLayout;

/**
 * The constructor is protected, so only subclasses and classes in this package can create one.
 */
public class BounceLayout extends FrameLayout {
	protected BounceLayout() {
		super(null);
	}
}
