/*
 * Shows a swing preview screen. Each context value (swing, academy, origin, and the parent list's
 * position, sort, filter and query) is read first from saved state and then, if still null, from
 * the launching intent's extras. A PreviewFragment is then added to the preview_fragment container
 * unless one is already there. Back press first dismisses a visible CaptureAudioFragment or
 * PreviewFragment_Comments overlay, and only otherwise finishes the activity. On large screens
 * restored in landscape, the same context is passed to a stored or locker detail activity and this
 * one finishes.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

public class PreviewActivity extends BaseFragmentActivity {
	/**
	 * Passed on unchanged to the detail activity when the screen hands over in landscape.
	 */
	String SwingID = null;
	String Academy = null;
	String FromWhere = null;
	/**
	 * Filled by getInt, so it becomes 0, not null, when extras exist but lack the key.
	 */
	Integer ViewFeeder = null;
	Integer parentSelectedPosition = null;
	String parentOrganizeKeyName = null;
	Integer parentStoredSort = null;
	Integer parentLockerSort = null;
	String parentKeyStatus =  null;
	String parentKeyStatusName = null;
	String parentLockerQuery = null;
	
	/**
	 * Static, so every instance shares one value, and each onCreate overwrites it.
	 */
	static Integer parentOrganizedID = null;
	ProgressBar mProgressBar;
	PreviewPagerFragment pagerFragment;

	/**
	 * Bundle key for the pager position written in onSaveInstanceState.
	 */
	private static final String CURRENT_VIEWPAPER_ITEM_TAG = "currentViewPagerItemTag";
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView, or the inflated views would not use it.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			// before Honeycomb
		} else {
			// Honeycomb
			if (Consts.appsWithCutomTheme.contains(getPackageName())) {
				//don't setTheme
			}else {
				setTheme(android.R.style.Theme_Holo); 

			}
		}
		
		
		
		setContentView(R.layout.preview_fragment);
		mProgressBar = (ProgressBar) findViewById(R.id.preview_frag_progressbar);


		// Saved state wins over the intent. On first launch it is null, so SwingID starts null and
		// the extra "SwingID" is used instead.
		if (savedInstanceState == null) {
			SwingID = null;
		} else {
			SwingID = (String) savedInstanceState.getSerializable("SwingID");
		}


		if (SwingID != null) {



		} else {


			// Reached on first launch, or when the saved bundle had no value under this key.
			Bundle extras = getIntent().getExtras();

			if (extras != null) {


				SwingID = extras.getString("SwingID");

			} else {


			}

		}

		if (savedInstanceState == null) {
			Academy = null;
		} else {
			Academy = (String) savedInstanceState.getSerializable("AcademyID");
		}


		if (Academy != null) {



		} else {


			Bundle extras = getIntent().getExtras();

			if (extras != null) {


				Academy = extras.getString("AcademyID");

			} else {


			}

		}

		if (savedInstanceState == null) {
			ViewFeeder = null;

		} else {
			ViewFeeder = (Integer) savedInstanceState
					.getSerializable("ViewFeeder");
		}

		if (ViewFeeder != null) {


		} else {


			Bundle extras = getIntent().getExtras();

			if (extras != null) {

				// For example, if extras hold only "SwingID", this gives ViewFeeder = 0, because
				// getInt falls back to 0 for a missing key.
				ViewFeeder = extras.getInt("ViewFeeder");
			} else {


			}

		}


		if (savedInstanceState == null) {
			FromWhere = null;

		} else {
			FromWhere = (String) savedInstanceState.getSerializable("From");
		}

		if (FromWhere != null) {


		} else {


			Bundle extras = getIntent().getExtras();

			if (extras != null) {


				FromWhere = extras.getString("From");

			} else {


			}

		}



		if (savedInstanceState == null) {
			parentSelectedPosition = null;

		} else {
			// The cast requires the saved value to be an Integer. A missing key gives null, which
			// falls through to the extras below.
			parentSelectedPosition = ((Integer) savedInstanceState
					.getSerializable("parentSelectedPosition"));

		}

		if (parentSelectedPosition != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentSelectedPosition = extras.getInt("parentSelectedPosition");
			} else {

			}

		}

		if (savedInstanceState == null) {
			parentOrganizeKeyName = null;

		} else {
			parentOrganizeKeyName = ((String) savedInstanceState
					.getSerializable("parentOrganizedKeyName"));

		}

		if (parentOrganizeKeyName != null) {

		} else {

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentOrganizeKeyName = extras.getString("parentOrganizedKeyName");
			} else {

			}

		}

		if (savedInstanceState == null) {
			parentOrganizedID = null;

		} else {
			// Writes the shared static field, so a saved value here replaces whatever another
			// instance set.
			parentOrganizedID = ((Integer) savedInstanceState
					.getSerializable("parentOrganizedID"));

		}

		if (parentOrganizedID != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentOrganizedID = extras.getInt("parentOrganizedID");
			} else {

			}

		}

		if (savedInstanceState == null) {
			parentKeyStatus = null;

		} else {
			parentKeyStatus = ((String) savedInstanceState
					.getSerializable("parentKeyStatus"));

		}

		if (parentKeyStatus != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentKeyStatus = extras.getString("parentKeyStatus");
			} else {

			}

		}


		if (savedInstanceState == null) {
			parentKeyStatusName = null;

		} else {
			parentKeyStatusName = ((String) savedInstanceState
					.getSerializable("parentKeyStatusName"));

		}

		if (parentKeyStatusName != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentKeyStatusName = extras.getString("parentKeyStatusName");
			} else {

			}

		}

		if (savedInstanceState == null) {
			parentStoredSort = null;

		} else {
			parentStoredSort = ((Integer) savedInstanceState
					.getSerializable("parentStoredSort"));

		}

		if (parentStoredSort != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentStoredSort = extras.getInt("parentStoredSort");
			} else {

			}

		}

		if (savedInstanceState == null) {
			parentLockerSort = null;

		} else {
			parentLockerSort = ((Integer) savedInstanceState
					.getSerializable("parentLockerSort"));

		}

		if (parentLockerSort != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentLockerSort = extras.getInt("parentLockerSort");
			} else {

			}

		}
		if (savedInstanceState == null) {
			parentLockerQuery = null;

		} else {
			parentLockerQuery = ((String) savedInstanceState
					.getSerializable("parentLockerQuery"));

		}

		if (parentLockerQuery != null) {


		} else {


			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				parentLockerQuery = extras.getString("parentLockerQuery");
			} else {

			}

		}



		if (savedInstanceState == null) {
			//do nothing
		} else {
			savedInstanceState.getInt(CURRENT_VIEWPAPER_ITEM_TAG);
		}




		TextView titleText = (TextView) findViewById(R.id.title_text);

		if (android.os.Build.VERSION.SDK_INT < 11) {
			// before Honeycomb
			if (Utils.isProApp(this)) {
				titleText.setText(titleText.getText());
			} else {
				titleText.setText(titleText.getText());
			}

		} else {
			// Honeycomb
		}

		// Each branch passes the same preview string to loader, whatever the origin.
		if (FromWhere == null) {
			loader(getString(R.string.preview));

		} else {
			if (FromWhere.equals("Stored")) {

				loader(getString(R.string.preview));
			} else {

				loader(getString(R.string.preview));
			}
		}

		//only create the preview fragment if it is not already there
		Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.preview_fragment);
		// After recreation the FragmentManager has already restored the fragment. Returning early
		// keeps a second PreviewFragment from stacking on top of it.
		if (fragment == null) {

		} else {


			if (fragment instanceof PreviewFragment) {
				return; // we are good, just return

			}

		}

		// Tagged "pagerFragment" so it can later be found by tag.
		PreviewFragment previewFragment = new PreviewFragment();
		switchContent(previewFragment, "pagerFragment");




	}


	public String getFromWhere()
	{
		return FromWhere;
	}


	/**
	 * Uses add rather than replace, so the new fragment layers over any existing one. A null
	 * fragment is ignored.
	 */
	public void switchContent(Fragment fragment, String tag) {
		if (fragment == null) {
		} else {
			Log.d("V1", "in here 4");


			FragmentManager f = getSupportFragmentManager();



			FragmentTransaction  ft = f.beginTransaction();
			ft.add(R.id.preview_fragment, fragment, tag);

			// A back-stack entry lets the added fragment be popped later. commit is asynchronous,
			// so the fragment is not attached until the transaction runs.
			ft.addToBackStack(null);
			ft.commit();

		}
	}

	@Override
	public void onBackPressed() {

		// The fragment currently in the container decides whether back only dismisses an overlay
		// or closes the whole screen.
		Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.preview_fragment);

		FragmentManager f = getSupportFragmentManager();
		// The transaction is begun up front but committed only when an overlay is removed.
		FragmentTransaction  ft = f.beginTransaction();


		if (fragment == null)
		{}
		else
		{
			if (fragment instanceof CaptureAudioFragment)
			{
				if (fragment.isVisible())
				{
					// Removes only the overlay and returns, so the activity stays open.
					ft.remove(fragment);
					ft.commit();


					return;
				}

			}	

		}

		if (fragment == null)
		{

		}
		else
		{

			if (fragment instanceof PreviewFragment_Comments)
			{
				if (fragment.isVisible())
				{	

					ft.remove(fragment);
					ft.commit();


					return;
				}



			}	

		}

		// Reached when there is no fragment, a hidden overlay, or any other fragment type.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	// on large screens in landscape, hand over to the detail activity
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		// Runs only on recreation with saved state, which makes this the place to react to a
		// rotation.
		super.onRestoreInstanceState(savedInstanceState);

		boolean isTablet = getResources().getBoolean(R.bool.isSW600dp);
		boolean isXLarge = getResources().getBoolean(R.bool.isXLarge);

		Configuration config = getResources().getConfiguration();
		int orientation = config.orientation;
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

		// Example: a tablet turned to landscape with FromWhere "Stored" opens
		// StoredDetailActivity. A null FromWhere, or any other value, opens LockerDetailActivity.
		if (isTablet || isXLarge) {
			//rotate
			if (isLandscape)
			{

				if (FromWhere == null) {
					Intent i = new Intent(getApplicationContext(),
							LockerDetailActivity.class);



					//these 2 are filters to pass on value to the new activity
					i.putExtra("StatusID", parentKeyStatus);
					// The name extra is added only when a value exists, so the receiver sees it as
					// absent rather than null.
					if (parentKeyStatusName == null)
					{}
					else
					{
					i.putExtra("StatusIDName", parentKeyStatusName);
					}

					i.putExtra("SwingID", SwingID);
					i.putExtra("AcademyID", Academy);


					// The Integer matches the Serializable overload of putExtra, so it is sent
					// boxed and may be null.
					i.putExtra("selectedPosition", parentSelectedPosition);
					startActivity(i);
					finish();


				} else {
					// equals is called on FromWhere, which is already known to be non-null in this
					// branch.
					if (FromWhere.equals("Stored")) {
						Intent i = new Intent(getApplicationContext(),
								StoredDetailActivity.class);
						Log.d("V1", "asdf");
						i.putExtra("Organize", parentOrganizedID);
						if (parentOrganizeKeyName == null)
						{}
						else
						{
						i.putExtra("OrganizeName", parentOrganizeKeyName);
						}

						i.putExtra("SwingID", SwingID);
						i.putExtra("AcademyID", Academy);


						i.putExtra("selectedPosition", parentSelectedPosition);
						startActivity(i);
						finish();


					} else {
						Intent i = new Intent(getApplicationContext(),
								LockerDetailActivity.class);

						//these 2 are filters to pass on value to the new activity
						i.putExtra("StatusID", parentKeyStatus);
						if (parentKeyStatusName == null)
						{}
						else
						{
						i.putExtra("StatusIDName", parentKeyStatusName);
						}

						i.putExtra("SwingID", SwingID);
						i.putExtra("AcademyID", Academy);


						i.putExtra("selectedPosition", parentSelectedPosition);
						startActivity(i);
						finish();
					}

				}




				// Returns after handing over. Portrait and smaller screens fall through and keep
				// this activity.
				return;
			}
			else {



			}




		} else { //else for isTablet or isXLarge

		}

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The position is written only when both the pager fragment and its current position are
		// non-null.
		if (pagerFragment == null)
		{

		}
		else
		{
			Integer currentPosition = pagerFragment.getCurrentPosition();
			if (currentPosition == null){

			} else {
				outState.putInt(CURRENT_VIEWPAPER_ITEM_TAG, currentPosition);
			}

		} 


	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// Pairs with onEndSession in onStop, so the analytics session spans the visible lifetime.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}
	@Override
	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
