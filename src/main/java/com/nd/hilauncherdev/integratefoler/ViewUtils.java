package com.nd.hilauncherdev.integratefoler;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.List;

public class ViewUtils {

	/** Moves an item in a list to a specified location */
	public static void moveListItem(List list, int fromIndex, int toIndex) {
		// toIndex refers to the shortened list: moving 0 to 2 in [a,b,c] gives [b,c,a]. The cast
		// means only AppInfo elements can be moved.
		Object item = (AppInfo) list.get(fromIndex);
		list.remove(fromIndex);
		list.add(toIndex, (AppInfo)item);
	}

	/** Return the horizontal center of a View, based on its size */
	public static float getCenterX(View v) {
		// Integer division, so a width of 101 gives 50. The value is relative to the view's own
		// left edge.
		return Math.abs((v.getRight() - v.getLeft()) / 2);
	}

	/** Return the vertical center of a View, based on its size */
	public static float getCenterY(View v) {
		return Math.abs((v.getBottom() - v.getTop()) / 2);
	}

}
