/*
 * Screen for drills. On creation it picks a theme, reads the logged-in user ids and the paid flag
 * from the default shared preferences, and sets the title to the layout's title text followed by a
 * separator and the drills label. It then calls loader with an empty argument and
 * bannerLayoutUpdate. onStart and onStop open and close a Flurry analytics session.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class DrillsActivity extends BaseFragmentActivity {
	private static transient boolean[] $jacocoData;

	/**
	 * Static, so the values are shared by every instance and stay set after the activity is gone.
	 */
	static String Login_String;
	static String Login_String2;

	static {
		boolean[] zArr = $jacocoInit();
		Login_String = "0";
		Login_String2 = "0";
		zArr[28] = true;
	}

	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	FragmentManager fm;

	/**
	 * Defaults to true when PaidFlag was never stored.
	 */
	Boolean paidFlag;

	/**
	 * Start empty; nothing in this class assigns them.
	 */
	String currentSwingID = "";
	String currentStatusID = "";
	
	private V1GolfLib application;
	
	public DrillsActivity() {
		boolean[] zArr = $jacocoInit();
		zArr[0] = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean[] zArr = $jacocoInit();
		super.onCreate(savedInstanceState);

		// Below API 11 the default theme is kept; from 11 up, Holo is applied unless the package
		// is listed in Consts.appsWithCutomTheme.
		if (Build.VERSION.SDK_INT < 11) {
			zArr[1] = true;
		} else {
			zArr[2] = true;
			if (Consts.appsWithCutomTheme.contains(getPackageName())) {
				zArr[3] = true;
			} else {
				zArr[4] = true;
				setTheme(android.R.style.Theme_Holo);
				zArr[5] = true;
			}
		}

		// The cast throws ClassCastException unless the application object is a V1GolfLib.
		application = (V1GolfLib) getApplication();
		zArr[6] = true;
		// Comes after setTheme so that the chosen theme applies to the inflated views.
		setContentView(R.layout.drill_fragment);
		zArr[7] = true;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		zArr[8] = true;
		editor = app_preferences.edit();
		zArr[9] = true;
		// Both ids fall back to "0" when the key is missing.
		Login_String = app_preferences.getString("LoggedInUser", "0");
		zArr[10] = true;
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		zArr[11] = true;
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		zArr[12] = true;

		// Read before the branch because both paths append to its current text.
		TextView tv_title = (TextView) this.findViewById(R.id.title_text);

		// From API 11 the in-layout top menu is hidden and the title goes to the action bar
		// instead; if getActionBar returns null, no title is set anywhere.
		if (Build.VERSION.SDK_INT >= 11) {
			zArr[13] = true;
			this.findViewById(R.id.top_menu).setVisibility(View.GONE);
			zArr[14] = true;
			ActionBar ab = getActionBar();
			if (ab == null) {
				zArr[15] = true;
			} else {
				zArr[16] = true;
				// For example, a title "A", a separator " - " and a label "Drills" give "A -
				// Drills".
				ab.setTitle(tv_title.getText() + getString(R.string.space_dash) + getString(R.string.drills));
				zArr[17] = true;
			}
			zArr[18] = true;
		} else
		{
			tv_title.setText(tv_title.getText() + getString(R.string.space_dash) + getString(R.string.drills));
			zArr[19] = true;
		}

		// Called last, once the layout and the preference fields are in place.
		loader("");
		zArr[20] = true;
		bannerLayoutUpdate();
		zArr[21] = true;
	}

	@Override
	public void onStart() {
		boolean[] zArr = $jacocoInit();
		super.onStart();
		zArr[22] = true;
		// The session is keyed by the flurry_id string resource and is closed in onStop, so each
		// start is paired with a stop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
		zArr[23] = true;
	}

	@Override
	public void onStop() {
		boolean[] zArr = $jacocoInit();
		super.onStop();
		zArr[24] = true;
		FlurryAgent.onEndSession(this);
		zArr[25] = true;
	}

	@Override
	public void onResume() {
		boolean[] zArr = $jacocoInit();
		Log.d("V1","Drills Activity OnResume");
		zArr[26] = true;
		super.onResume();
		zArr[27] = true;
	}

	/**
	 * The probe array has 29 slots, covering indexes 0 to 28 used above.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(772912734795831251L,
					"com/v1/v1golf2/library/DrillsActivity", 29);
			$jacocoData = probes;
		}
		return probes;
	}
}
