// Stand-in for the mobile ad service's banner view: a plain empty frame, since no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad is requested here, unlike the library.
	 */
	public void loadAd(AdRequest request) {
	}
}
