/*
 * Keeps an animation at rest for its first half, then runs two sine cycles over the second half; t
 * = 0.75 maps to 0.5 of the cycle.
 */
package org.zallatec.board.guide;

import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;

/**
 * 周期正背景插值
 * 
 */
public final class CyclePauseInterpolator implements Interpolator {
	/**
	 * 初始为0的百分比
	 */
	private float threshold = 0.5f;
	
	private float cycles = 2f;
	/**
	 * 周期函数
	 */
	private CycleInterpolator cycle;

	/**
	 * 构造
	 */
	public CyclePauseInterpolator() {
		this.threshold = 0.5f;
		this.cycles = 2.0f;
		this.cycle = new CycleInterpolator(cycles);
	}
	
	@Override
	public final float getInterpolation(float t) {
		if (t < threshold) {
			return 0;
		}

		return cycle.getInterpolation((t - threshold) / (1 - threshold));
	}
}
