package com.nd.hilauncherdev.weather.app.view;

import android.graphics.Path;

/**
 * Smooth curve through a row of points, one segment at a time (Catmull-Rom as cubic Bezier).
 */
public class CurveBuilder {

	/**
	 * Appends the segment from the second to the third of four points (x0, y0 ... x3, y3) to path,
	 * whose current point must be the second point. The first and fourth points only shape the
	 * tangents at the segment's ends.
	 */
	public static void appendCurve(float[] points, Path path) {
		float x0 = points[0], y0 = points[1];
		float x1 = points[2], y1 = points[3];
		float x2 = points[4], y2 = points[5];
		float x3 = points[6], y3 = points[7];
		path.cubicTo(x1 + (x2 - x0) / 6f, y1 + (y2 - y0) / 6f,
				x2 - (x3 - x1) / 6f, y2 - (y3 - y1) / 6f,
				x2, y2);
	}
}
