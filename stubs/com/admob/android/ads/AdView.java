/*
 * Stand-in for the ad service's view (the ad service is not part of this project): a plain view
 * that serves no ad, so every request tells the listener that none came.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener mAdListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void requestFreshAd() {
		if (mAdListener != null)
			mAdListener.onFailedToReceiveAd(this);
	}
}
