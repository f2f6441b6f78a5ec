/*
 * Interpolates a Rect edge by edge for the bounds animation in animateBack, truncating each value
 * toward zero. For example, a left edge going from 0 to 100 at fraction 0.25 gives 25; a new Rect
 * is returned every frame.
 */
package com.nd.hilauncherdev.integratefoler;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

class RectEvaluator
	implements TypeEvaluator
{

  RectEvaluator(IntegrateFolderGridView gridView)
  {
	this.gridView = gridView;
  }

  public Object evaluate(float f, Object obj, Object obj1)
  {
	return interpolateRect(f, (Rect)obj, (Rect)obj1);
  }

  public Rect interpolateRect(float f, Rect rect, Rect rect1)
  {
	int i = interpolate(rect.top, rect1.top, f);
	int j = interpolate(rect.left, rect1.left, f);
	int k = interpolate(rect.right, rect1.right, f);
	int l = interpolate(rect.bottom, rect1.bottom, f);
	return new Rect(j, i, k, l);
  }

  public int interpolate(int i, int j, float f)
  {
	return (int)((float)i + (float)(j - i) * f);
  }

  final IntegrateFolderGridView gridView;
}
