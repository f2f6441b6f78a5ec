/*
 * Eases out with 1 + (input − 1) to the fifth power: input 0 gives 0, input 0.5 gives 0.96875, and
 * input 1 gives 1.
 */
package com.nd.hilauncherdev.personalize.theme.anim;

import android.view.animation.Interpolator;

public class QuarticEaseOutInterpolator implements Interpolator
{
  @Override
  public float getInterpolation(float input)
  {
    float t = input - 1.0F;
    return t * (t * t * t * t) + 1.0F;
  }
}
