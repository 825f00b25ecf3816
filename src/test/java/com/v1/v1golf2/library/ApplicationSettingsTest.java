package com.v1.v1golf2.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

	@SuppressWarnings("deprecation")
	private CheckBoxPreference wifiOnly(ApplicationSettings settings) {
		return (CheckBoxPreference) settings.findPreference("wifionly");
	}

	@SuppressWarnings("deprecation")
	@Test
	public void savesAndReadsBackAPreference() {
		ApplicationSettings settings = Robolectric.buildActivity(ApplicationSettings.class).setup().get();
		assertFalse(wifiOnly(settings).isChecked());
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Preference p = (Preference) list.getAdapter().getItem(i);
			if ("wifionly".equals(p.getKey()))
				shadowOf(list).performItemClick(i);
		}
		ApplicationSettings again = Robolectric.buildActivity(ApplicationSettings.class).setup().get();
		assertTrue(wifiOnly(again).isChecked());
	}
}
