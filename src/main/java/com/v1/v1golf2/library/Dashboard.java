package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.util.ArrayList;

/**
 * The home screen: a list of the main screens. Settings, Quit and Logout are in the menu.
 */
public class Dashboard extends BaseActivity implements AdapterView.OnItemClickListener
{
	private static boolean isOpen = false;

	/* the screens of the list, in its order; null is the capture */
	private final ArrayList<Class<?>> screens = new ArrayList<Class<?>>();

	public static boolean mainActivityIsOpen() {
		return isOpen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Build.VERSION.SDK_INT >= 11 && !Consts.appsWithCutomTheme.contains(getPackageName()))
			setTheme(android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		isOpen = true;
		setContentView(R.layout.dashboard);

		FlurryAgent.onPageView();

		ArrayList<String> labels = new ArrayList<String>();
		add(labels, R.string.my_locker, LockerActivity.class);
		add(labels, R.string.capture, null);
		add(labels, R.string.stored, StoredActivity.class);
		add(labels, R.string.library, LibraryActivity.class);
		add(labels, R.string.store, StoreListActivity.class);
		if (Utils.isProApp(this)) {
			add(labels, R.string.v1pro_inbox, InboxActivity.class);
			add(labels, R.string.v1pro_students, StudentsActivity.class);
		}
		add(labels, R.string.feed, FeedActivity.class);
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
	}

	private void add(ArrayList<String> labels, int label, Class<?> screen) {
		labels.add(getString(label));
		screens.add(screen);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		Class<?> screen = screens.get(position);
		if (screen == null) {
			captureVideo();
			return;
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra("fromDash", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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

	@Override
	protected void onDestroy()
	{
		isOpen = false;
		super.onDestroy();
	}
}
