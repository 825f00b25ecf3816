/*
 * Lists ten help topic titles; tapping one opens Help_Item with that topic's index in the list.
 * The window title is replaced by a custom layout, found through a reflected internal view id,
 * that shows the app name with " - Help" on the left and the saved full name on the right.
 */
package com.v1.v1golf2;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

public class Help extends ListActivity {

	private String[] mStrings = { "Using a Locker", "Using the Stored Tab",
			"Capturing New Video", "Managing Stored Video",
			"Upload and Assign", "Video Analysis", "Drawing Illustration",
			"Video Comparison", "Notification", "Using Live Folders" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		setCustomTitle(R.layout.custom_title_1);

		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mStrings));
		// Typing filters the list, so row positions can differ from the indexes in mStrings.
		getListView().setTextFilterEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// ids are in same order as they are in the list

		Intent myIntent = new Intent(this, Help_Item.class);
		// Looks up the clicked title to find its index: if filtering leaves only "Video Analysis"
		// at position 0, index 5 is sent.
		myIntent.putExtra("index",
				Arrays.asList(mStrings).indexOf(l.getItemAtPosition(position)));
		startActivity(myIntent);
	}

	private void setCustomTitle(final int value) {
		try {
			// Reads the platform's internal title container id by reflection; the null instance
			// works because the field is static.
			final Class<?> idClass = Class
					.forName("com.android.internal.R$id");
			final Field field = idClass.getField("title_container");
			final Object fieldInstance = null;
			final int titleContainerId = (Integer) field.get(fieldInstance);
			ViewGroup parent = (ViewGroup) getWindow().findViewById(
					titleContainerId);
			// Removes the existing title views before setFeatureInt installs the custom layout.
			parent.removeAllViews();
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, value);
			TextView leftText = (TextView) findViewById(R.id.left_text);
			TextView rightText = (TextView) findViewById(R.id.right_text);

			String currentTitle = getString(R.string.app_name);

			leftText.setText(currentTitle + " - Help");
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Empty when no full name has been saved.
			String savedFullName = sharedPreferences.getString("FullName", "");
			rightText.setText(savedFullName);

		} catch (final Exception e) {
		}
	}

}
