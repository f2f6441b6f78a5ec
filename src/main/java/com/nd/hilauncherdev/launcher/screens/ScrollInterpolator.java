/*
 * Eases workspace scrolls: getInterpolation maps input t to (t−1)²·((t−1)(tension+1)+tension)+1,
 * which with tension 0 is the cubic ease-out (t−1)³+1, so input 0.5 gives 0.875.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.view.animation.Interpolator;

/**
 * Interpolator for Workspace smooth scrolling.
 * 
 */
class ScrollInterpolator implements Interpolator {
  private float tension;

  public ScrollInterpolator() {
    tension = 0;
  }

  public void setFactor(final int factor) {
      tension = factor > 0 ? 0.0f / factor : 0.0f;
  }

  public void reset() {
    tension = 0;
  }

  @Override
  public float getInterpolation(final float input) {
      float result;
      float t = input - 1.0f;
      result = (t * (tension + 1.0f) + tension) * (t * t) + 1.0f;
      return result;
  }
}
