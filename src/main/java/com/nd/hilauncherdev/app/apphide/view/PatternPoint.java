/*
 * Holds one grid node's centre, grid cell, current image, selection flag and cached bounds. Its
 * next link chains the traced path so it can be drawn.
 */
package com.nd.hilauncherdev.app.apphide.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 加密的图形绘制与响应View的数据封装类
 */
public class PatternPoint implements Serializable {
	public int centerX = 0;
	public int centerY = 0;
	public Drawable drawable; //当前绘制的图案
	public boolean selected = false;
	public Rect bounds = null; //图案绘制区域
	public int row = -1;
	public int column = -1;
	public PatternPoint next;
	public PatternPoint() {
	}
	
	/**
	 * 将路径编码为以逗号分隔的"行-列"字符串
	 * @param points 路径上的点
	 * @return 编码后的密码
	 */
	public static String encodePath(List points) {
		// Example: nodes 0-0, 1-1 and 2-2 give "0-0,1-1,2-2", after the trailing comma is cut off.
		// An empty list makes lastIndexOf return -1, and replace then throws.
		StringBuffer sb = new StringBuffer();
		for (Iterator i = points.iterator(); i.hasNext();) {
			PatternPoint p = (PatternPoint) i.next();
			//方便记录设置的密码图形
			sb.append(p.row + "-" + p.column);
			sb.append(",");
		}
		int idx = sb.lastIndexOf(",");
		sb.replace(idx, sb.length(), "");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = true;
		if (o == this) {
			return equal;
		} else if (!(o instanceof PatternPoint)) {
			return equal = false;
		} else {
			PatternPoint p = (PatternPoint) o;
			// Only centres are compared, so nodes recreated by reset() at the same cell are equal.
			// The drawable, selection flag and links are ignored.
			if (!(p.centerX == centerX && p.centerY == centerY)) {
				equal = false;
			}
		}

		return equal;
	}
}
