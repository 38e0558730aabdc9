package com.hg.tattoomania;

import android.util.Log;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

/**
 * Listener of the game screen's ad view.
 */
public class TattoomaniaAdListener implements AdListener {

	/**
	 * A missing ad is only logged here; nothing else reacts to it.
	 */
	public void onFailedToReceiveAd(AdView adView) {
		Log.d("TattoomaniaAdListener", "no ad received");
	}
}
