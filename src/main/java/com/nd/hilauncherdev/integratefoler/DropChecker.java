/*
 * Answers whether a drop is allowed at a given point.
 */
package com.nd.hilauncherdev.integratefoler;

import android.graphics.Point;

public interface DropChecker {

	boolean isDropAllowed(Point p);

}
