// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it
// serves no ad. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		// Never true here, unlike the SDK once an ad loads.
		return false;
	}

	public void show() {
	}
}
