/*
 * Shows the activity's banner once an ad loads, but only while the banner is hidden (visibility 8,
 * View.GONE), the paid flag is unset and the application's non-market code isn't 2.
 */
package com.v1.v1golf2.library;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BaseFragmentActivityBannerAdListener extends AdListener
{
  final BaseFragmentActivity activity;

  BaseFragmentActivityBannerAdListener(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded()
  {
    if (activity.banner.getVisibility() != 8) {
      return;
    }
    if (activity.current_PaidFlag) {
      return;
    }
    if (BaseFragmentActivity.access$000(activity).getNonMarketCode() == 2) {
      return;
    }

    activity.banner.setVisibility(View.VISIBLE);
  }
}
