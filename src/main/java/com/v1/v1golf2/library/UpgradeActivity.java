package com.v1.v1golf2.library;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.BillingUtils;

/**
 * Offers the V1 Golf Plus subscription through Play billing. What it unlocks is granted by the
 * server's licence check after a purchase, not by this screen.
 */
public class UpgradeActivity extends BaseFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Build.VERSION.SDK_INT >= 11 && !Consts.appsWithCutomTheme.contains(getPackageName()))
			setTheme(android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v1gp_purchase);
		loader(getString(R.string.header_app_upgrades));

		FlurryAgent.onPageView();

		new BillingUtils(this).initialize(this);
		BillingUtils.acknowledgePurchase(this);

		Button buyButton = (Button) findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BillingUtils.doPurchase(UpgradeActivity.this);
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
