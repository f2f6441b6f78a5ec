/*
 * Ends a drop slide for the grid: at start it sets animatingDrop and disables the grid; at end it
 * clears the flag, re-enables the grid, moves the footer back to the end and finishes the drag for
 * the dropped view.
 */
package com.nd.hilauncherdev.integratefoler;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DropAnimationListener extends AnimatorListenerAdapter
{

  DropAnimationListener(IntegrateFolderGridView gridView, View dropView)
  {
	this.gridView = gridView;
	this.dropView = dropView;
  }

  public void onAnimationEnd(Animator animator)
  {
	gridView.animatingDrop = false;
	gridView.updateEnabled();
	gridView.reattachFooter();
	gridView.finishDrag(dropView);
  }

  public void onAnimationStart(Animator animator)
  {
	gridView.animatingDrop = true;
	gridView.updateEnabled();
  }

  final IntegrateFolderGridView gridView;
  private final View dropView;
}
