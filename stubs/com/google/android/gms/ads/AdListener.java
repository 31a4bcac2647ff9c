// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it
// serves no ad. Only the members that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
