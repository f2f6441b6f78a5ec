package com.nd.hilauncherdev.integratefoler;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Redraws the grid every frame, because the snapshot is painted in dispatchDraw.
 */
class GridRedrawListener
	implements ValueAnimator.AnimatorUpdateListener
{

  GridRedrawListener(IntegrateFolderGridView gridview)
  {
	gridView = gridview;
  }

  public void onAnimationUpdate(ValueAnimator valueanimator)
  {
	gridView.invalidate();
  }

  final IntegrateFolderGridView gridView;
}
