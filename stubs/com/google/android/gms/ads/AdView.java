// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it
// serves no ad. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads and shows no ad here, unlike the SDK.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
