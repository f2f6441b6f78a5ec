/*
 * Marks the grid as animating for the duration of a shift and refreshes its enabled state at start
 * and end; while the flag is set, drag updates are skipped.
 */
package com.nd.hilauncherdev.integratefoler;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ShiftAnimationListener extends AnimatorListenerAdapter
{

  ShiftAnimationListener(IntegrateFolderGridView gridView)
  {
	this.gridView = gridView;
  }

  public void onAnimationEnd(Animator animator)
  {
	gridView.animating = false;
	gridView.updateEnabled();
  }

  public void onAnimationStart(Animator animator)
  {
	gridView.animating = true;
	gridView.updateEnabled();
  }

  final IntegrateFolderGridView gridView;
}
