/*
 * Stand-in for the ad service's settings (the ad service is not part of this project). No ad is
 * served, so the publisher id is not used.
 */
package com.admob.android.ads;

public class AdManager {
	public static void setPublisherId(String publisherId) {
	}
}
