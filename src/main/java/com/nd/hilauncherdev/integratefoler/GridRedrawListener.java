/*
 * Invalidates the grid on every animation frame, so dispatchDraw repaints the sliding drag
 * snapshot.
 */
package com.nd.hilauncherdev.integratefoler;

import com.nineoldandroids.animation.ValueAnimator;

class GridRedrawListener
	implements ValueAnimator.AnimatorUpdateListener
{

  GridRedrawListener(IntegrateFolderGridView gridView)
  {
	this.gridView = gridView;
  }

  public void onAnimationUpdate(ValueAnimator animation)
  {
	gridView.invalidate();
  }

  final IntegrateFolderGridView gridView;
}
