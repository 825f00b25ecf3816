package com.v1.v1golf2;

import static org.junit.Assert.assertEquals;

import android.app.ExpandableListActivity;
import android.app.ListActivity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = V1Golf.class)
public class V1GALocker_TabsTest {
	private final V1Golf app = (V1Golf) RuntimeEnvironment.getApplication();

	@Test
	public void storedAndDrillsTabsListTheSwingsOfTheDatabase() {
		app.getDataHelper().createVideo("S1", "swing1.mp4", "Driver", "0", "Coach", 1300000000L, "7", "", 9, 9, "42", "0", 1);
		app.getDataHelper().createVideo("D1", "drill1.mp4", "Hip turn", "0", "1", 1300000000L, "7", "", 0, 4, "0", "0", 0);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("modelsDrillsChanged", false).commit();

		ExpandableListActivity stored = (ExpandableListActivity) tab("Stored");
		assertEquals("All (1)", ((TextView) stored.getExpandableListAdapter().getGroupView(0, false, null, null)
				.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Driver", ((TextView) stored.getExpandableListAdapter().getChildView(0, 0, true, null, null)
				.findViewById(R.id.firstLine)).getText().toString());

		ListActivity drills = (ListActivity) tab("Drills");
		assertEquals(1, drills.getListAdapter().getCount());
		assertEquals("Hip turn", ((TextView) drills.getListAdapter().getView(0, null, drills.getListView())
				.findViewById(R.id.firstLine)).getText().toString());
	}

	@Test
	public void refreshListsASwingStoredSinceTheStoredTabOpened() {
		app.getDataHelper().createVideo("S1", "swing1.mp4", "Driver", "0", "Coach", 1300000000L, "7", "", 9, 9, "42", "0", 1);
		ExpandableListActivity stored = (ExpandableListActivity) tab("Stored");
		assertEquals(1, stored.getExpandableListAdapter().getChildrenCount(0));
		app.getDataHelper().createVideo("S2", "swing2.mp4", "Wedge", "0", "Coach", 1300000001L, "7", "", 9, 9, "42", "0", 1);
		stored.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
		assertEquals(2, stored.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void theDrillsTabFetchesTheDrillsOfTheServersList() throws Exception {
		com.v1.v1golf2.server.V1Server server = com.v1.v1golf2.server.V1Server.start();
		// the tab's parent is the tab host (an ActivityGroup), which Robolectric's LocalActivityManager does not set
		org.robolectric.android.controller.ActivityController<V1GALocker_Drills> controller = Robolectric.buildActivity(V1GALocker_Drills.class);
		org.robolectric.Shadows.shadowOf(controller.get()).setParent(Robolectric.buildActivity(android.app.ActivityGroup.class).setup().get());
		ListActivity drills = controller.setup().get();
		for (int i = 0; i < 100 && drills.getListAdapter() == null; i++) {
			Thread.sleep(100);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals(server.library.stream().filter(item -> !item.model).count(), drills.getListAdapter().getCount());
		assertEquals("Half Swing Drill", ((TextView) drills.getListAdapter().getView(0, null, drills.getListView())
				.findViewById(R.id.firstLine)).getText().toString());
	}

	private android.app.Activity tab(String startMe) {
		// the tabs start inside the ActivityGroup through ActivityThread, whose SDK-sandbox check Robolectric can't answer
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((flag, value) -> false));
		Intent intent = new Intent(app, V1GALocker_Tabs.class).putExtra("StartMe", startMe);
		return Robolectric.buildActivity(V1GALocker_Tabs.class, intent).setup().get().getLocalActivityManager().getActivity(startMe);
	}
}
