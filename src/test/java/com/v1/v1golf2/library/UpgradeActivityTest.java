package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.v1.v1golf2.library.util.PaidFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	@Test
	public void offersTheUpgradeAndUnlocksNothingWithoutAPurchase() {
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		Button buy = (Button) upgrade.findViewById(R.id.buyButton);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();
		assertFalse(PaidFeatures.hasPaidFeaturesCached(PreferenceManager.getDefaultSharedPreferences(upgrade)));
	}
}
