/*
 * An interpolator that eases out as sin(input·π/2): it starts fast and slows toward 1, giving
 * about 0.707 at input 0.5.
 */
package com.hg.tattoomania.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SinInterpolator extends AccelerateDecelerateInterpolator {
	public SinInterpolator() {
	}

	public SinInterpolator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.sin(input * Math.PI / 2.0d);
	}
}
