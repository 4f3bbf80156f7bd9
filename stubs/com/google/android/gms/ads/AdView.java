/*
 * Stand-in for the ad SDK's AdView, which no package registry here serves. It fetches nothing:
 * a request that names the emulator as a test device fills the banner with a plain "Test ad"
 * placeholder, and any other request leaves it empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the real AdView, nothing is fetched; emulator requests get a placeholder.
	 */
	public void loadAd(AdRequest request) {
		removeAllViews();
		if (!request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR)) {
			return;
		}
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Test ad");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.LTGRAY);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
