/*
 * Stand-in for the ad service's listener type (the ad service is not part of this project).
 */
package com.admob.android.ads;

public interface AdListener {
	public void onFailedToReceiveAd(AdView adView);
}
