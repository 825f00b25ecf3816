/*
 * Shows the activity's banner when an ad loads, but only if the banner is GONE, the paid flag is
 * unset and the non-market code is not 2.
 */
package com.v1.v1golf2.library;

import com.google.android.gms.ads.AdListener;

class BaseActionBarActivityBannerAdListener extends AdListener {

	final BaseActionBarActivity activity;

	BaseActionBarActivityBannerAdListener(BaseActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		// 8 is View.GONE and 0 is View.VISIBLE; the empty branches leave the banner as it is.
		if (this.activity.banner.getVisibility() != 8) {
		} else if (this.activity.current_PaidFlag) {
		} else {
			if (BaseActionBarActivity.access$000(this.activity).getNonMarketCode() != 2) {
				this.activity.banner.setVisibility(0);
			}
		}
	}
}
