/*
 * On each loaded ad, refreshes the activity's banner view, tab layout and PaidFlag preference. It
 * then shows the banner if it was GONE, the user has not paid and the non-market code is not 2.
 */
package com.v1.v1golf2.library;

import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class BaseActivityBannerAdListener extends AdListener {

	final BaseActivity activity;

	BaseActivityBannerAdListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		this.activity.banner = (RelativeLayout) this.activity.findViewById(R.id.banner_layout);
		this.activity.top = (LinearLayout) this.activity.findViewById(R.id.tab_layout);
		this.activity.app_preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// Because PaidFlag is re-read on every load, a value saved after the activity started
		// still keeps the banner hidden.
		this.activity.current_PaidFlag = this.activity.app_preferences.getBoolean("PaidFlag", false);
		// 8 is View.GONE and 0 is View.VISIBLE.
		if (this.activity.banner.getVisibility() != 8) {
		} else if (this.activity.current_PaidFlag) {
		} else if (BaseActivity.access$100(this.activity).getNonMarketCode() != 2) {
			this.activity.banner.setVisibility(0);
		}

	}
}
