/*
 * Tabbed locker screen with four tabs, Login, Stored, Models and Drills, each hosting
 * V1GALocker_Tabs with a StartMe extra naming its section. Every touch is passed to a
 * GestureDetector, whose fling callback moves one tab left or right. The tab-change listener
 * rewrites the custom title to the app name plus the tab label, with the saved AcademyID on the
 * right. Back sends the user to the home screen instead of closing this activity.
 */
package com.v1.v1golf2;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

public class V1GALocker extends TabActivity implements android.view.GestureDetector.OnGestureListener {
	String Login_String = "";
	SharedPreferences app_preferences = null;

	/**
	 * A fling needs more than 125 px of horizontal travel, no more than 300 px of vertical drift
	 * and more than 1000 px/s of horizontal speed.
	 */
	private static final int SWIPE_MIN_DISTANCE = 125;
	private static final int SWIPE_MAX_OFF_PATH = 300;
	private static final int SWIPE_THRESHOLD_VELOCITY = 1000;
	private GestureDetector gestureScanner;

	TabHost tabHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Activate horizontal listening
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// This activity acts as the detector's listener, so flings arrive in onFling below.
		gestureScanner = new GestureDetector(this);

		// Grab tabhost and add tabs
		tabHost = getTabHost();

		// Tab indices 0 to 3 follow insertion order; onFling treats 3 as the last tab.
		tabHost.addTab(tabHost.newTabSpec("Login").setIndicator("Login")
				.setContent(new Intent(this, V1GALocker_Tabs.class).putExtra("StartMe", "Login").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

		tabHost.addTab(tabHost.newTabSpec("Stored").setIndicator("Stored")
				.setContent(new Intent(this, V1GALocker_Tabs.class).putExtra("StartMe", "Stored").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

		tabHost.addTab(tabHost.newTabSpec("Models").setIndicator("Models")
				.setContent(new Intent(this, V1GALocker_Tabs.class).putExtra("StartMe", "Models").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

		tabHost.addTab(tabHost.newTabSpec("Drills").setIndicator("Drills")
				.setContent(new Intent(this, V1GALocker_Tabs.class).putExtra("StartMe", "Drills").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

		// Set the custom title bar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_1);

		// On layout change, adjust title accordingly
		TextView left = (TextView) findViewById(R.id.left_text);
		TextView right = (TextView) findViewById(R.id.right_text);
		// The initial title names Login because the first tab added is the one shown first.
		left.setText(getString(R.string.app_name) + " - Login");

		///
		//	Load Preferences
		///
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String savedAcademyID = app_preferences.getString("AcademyID", "");
		right.setText(savedAcademyID);

		// Add listener to tabs
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 	 
		{
			@Override
			public void onTabChanged(String arg0)
			{
				// Set Tab Name
				String currentTitle = getString(R.string.app_name);
				// Reads the label of the selected tab's indicator, so the title becomes, for
				// example, "<app name> - Models".
				TextView txt = (TextView) tabHost.getTabWidget().getChildTabViewAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);

				// Adjust layout
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_1);

				// On layout change, adjust title accordingly
				TextView left = (TextView) findViewById(R.id.left_text);
				TextView right = (TextView) findViewById(R.id.right_text);
				left.setText(currentTitle + " - " + txt.getText());
				
				// Update AcademyID
				app_preferences = PreferenceManager.getDefaultSharedPreferences(V1GALocker.this);
				String savedAcademyID = app_preferences.getString("AcademyID", "");
				right.setText(savedAcademyID);
				

			}
		});

		setContentView(tabHost);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// The detector sees every touch before normal dispatch, so flings over child tab content
		// still switch tabs; its return value is ignored.
		gestureScanner.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Login_String is carried across recreation through the state bundle and read back in
		// onRestoreInstanceState.
		outState.putSerializable("Login_String", Login_String);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Login_String = savedInstanceState.getString("Login_String");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try 
		{

			// Ignore mostly vertical swipes
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return true;

			// Example: a fling from x=400 to x=200 at -1500 px/s travels 200 px (> 125) fast
			// enough, so it moves to the next tab unless tab 3 is already selected.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				// Swipe right to left
				if ( tabHost.getCurrentTab() < 3 )
					tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);

			} 
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				// Swipe left to right
				if ( tabHost.getCurrentTab() > 0 )
					tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
			}

		} catch (Exception e) {
			// nothing
		}

		// Always reports the fling as unconsumed; any exception inside is swallowed.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// Trap back and go to the home screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {      
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back launches the home screen as a new task instead of finishing, so this activity
			// stays alive in its task; false is still returned.
			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
		}

		return false;
	}

}
