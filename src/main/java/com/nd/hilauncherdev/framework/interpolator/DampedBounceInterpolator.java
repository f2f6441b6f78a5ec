/*
 * Animation curve that rises, overshoots and settles at 1. Its output is 1 minus an exponentially
 * decaying cosine, pinned to 0 and 1 outside the open range.
 */
package com.nd.hilauncherdev.framework.interpolator;

import android.view.animation.Interpolator;

/**
 * 模拟阻尼摆动
 */
public class DampedBounceInterpolator implements Interpolator {
	float damping = 0.01f;
	int bounces = 1;
	
	// 由 bounces 和 damping 计算得出
	float phase;
	float decay;

	/**
	 *
	 * @param b 摆动次数
	 * @param d 设定范围为[0,1]
	 */
	public DampedBounceInterpolator(int b, float d) {
		// setBounces computes phase using the field's default damping, and setDamping then
		// recomputes decay with the given value.
		setBounces(b);
		setDamping(d);
	}
	
	public DampedBounceInterpolator() {
		this(1, 0.01f);
	}
			
	
	public void setBounces(int b) {
		
		bounces = Math.max(1, b);
		
		// With bounces 1, phase is 3π/2, so cos(phase) is 0 and the curve ends exactly at 1. Each
		// extra bounce adds 2π.
		phase = (float)(2 * Math.PI * (bounces-1) + 3 * Math.PI / 2);
		// decay is damping raised to phase/π; e.g. damping 0.01 and phase 1.5π give 0.001.
		decay = (float)Math.pow(damping, phase / Math.PI);
	}

	public void setDamping(float d) {
		// Clamped to [0,1] before decay is recomputed with the current phase.
		damping = Math.max(0, Math.min(1, d));
		
		decay = (float)Math.pow(damping, phase / Math.PI);
	}
	
	@Override
	public float getInterpolation(float x) {
		if (x <= 0)
			return 0;
		if (x >= 1)
			return 1;
		
		return (float) (1 - Math.pow(decay, x) * Math.cos(phase * x));
	}

}
