/*
 * Shows the list activity's banner once an ad loads, and only while it is hidden (visibility 8,
 * View.GONE), the paid flag is unset and the application's non-market code isn't 2.
 */
package com.v1.v1golf2.library;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class BaseListActivityBannerAdListener extends AdListener
{
  final BaseListActivity activity;

  BaseListActivityBannerAdListener(BaseListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded()
  {
    activity.banner = ((RelativeLayout)activity.findViewById(R.id.banner_layout));
    activity.top = ((LinearLayout)activity.findViewById(R.id.tab_layout));
    // Banner, tab layout and preferences are looked up again on every load, so the PaidFlag test
    // uses the stored value, which counts as unpaid when missing.
    activity.app_preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    activity.current_PaidFlag = activity.app_preferences.getBoolean("PaidFlag", false);

    if (activity.banner.getVisibility() != 8) {
      return;
    }

    if (activity.current_PaidFlag) {
      return;
    }

    if (BaseListActivity.access$100(activity).getNonMarketCode() == 2) {
      return;
    }

    activity.banner.setVisibility(View.VISIBLE);
  }
}
