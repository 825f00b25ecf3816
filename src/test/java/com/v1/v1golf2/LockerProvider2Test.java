package com.v1.v1golf2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerProvider2Test {
	private static final Uri LOCKER = Uri.parse("content://com.v1.v1golf2.locker/locker");

	@Test
	public void liveFolderListsTheLoggedInUsersSwings() {
		Context context = RuntimeEnvironment.getApplication();
		V1GolfDbAdapter db = new V1GolfDbAdapter(context).open();
		db.createVideo("S1", "swing1.mp4", "Driver", "2", "Coach", 1300000000L, "7", "", 0, 9, "42", "0", 1);
		db.createVideo("S2", "swing2.mp4", "Other user", "0", "", 1300000000L, "7", "", 0, 9, "43", "0", 1);
		db.close();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LiveFolderUser", "42").commit();
		Robolectric.setupContentProvider(LockerProvider2.class, "com.v1.v1golf2.locker");

		Cursor cursor = context.getContentResolver().query(LOCKER, null, null, null, null);

		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Driver", cursor.getString(1));
		assertTrue(cursor.getString(2).startsWith("7 - ") && cursor.getString(2).endsWith(" - Accepted"));
		assertEquals("v1golf2://S1", cursor.getString(3));
		assertTrue(cursor.requery());
		assertEquals(1, cursor.getCount());
	}

	@Test
	public void nobodyLoggedInGivesTheErrorRows() {
		Robolectric.setupContentProvider(LockerProvider2.class, "com.v1.v1golf2.locker");
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(LOCKER, null, null, null, null);
		cursor.moveToFirst();
		assertEquals("No videos found", cursor.getString(1));
		assertEquals(2, cursor.getCount());
	}
}
