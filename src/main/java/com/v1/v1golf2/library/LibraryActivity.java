/*
 * Shows a swipeable library of model and drill pages, with a search box in the action bar.
 * onCreate sets the theme, layout and preferences, shows a progress dialog and starts
 * SelectModelsTask. finishLoad, when called, dismisses that dialog, builds the fragment list,
 * attaches the pager adapter and tabs, and picks the opening page. Search text goes through
 * handleSearch to the fragment on the current page, and scrolling the pager or tapping the close
 * icon clears it. The shared fragments list fixes the page order, so the page indexes used in
 * handleSearch, getTab and finishLoad must stay in step.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.tasks.SelectModelsTask;
import com.v1.v1golf2.library.tasks.SelectV1GPModelsTask;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LibraryActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
	
	private ViewPager mViewPager;
	private SwipeyTabs mTabs;
	public SharedPreferences app_preferences;
	public String currentSwingID="";
	public String currentStatusID="";
	private SwipeyTabsPagerAdapter adapter;
	SharedPreferences.Editor editor;
	/**
	 * Both login strings are read from preferences in onCreate, with "0" when the key is absent;
	 * Login_String2 is passed to SelectModelsTask.
	 */
	static  String Login_String="0";
	static  String Login_String2="0";
	FragmentManager fm;
	/**
	 * Filled only by finishLoad, and the pager adapter keeps this same list, so instantiateItem's
	 * replacements are what handleSearch casts.
	 */
	List<Fragment> fragments = new Vector<Fragment>();
	private ImageView mCancel;
	private EditText mSearch;
	private V1GolfLib application;
	Boolean paidFlag;
	private ProgressDialog myProgressDialog = null;

	public LibraryActivity() {
		super();
		myProgressDialog=null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

		// Before Honeycomb the theme is left alone; from Honeycomb on, Holo is applied unless the
		// package is listed in Consts.appsWithCutomTheme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){

		}
		else{
			if (Consts.appsWithCutomTheme.contains(getPackageName()))
			{

			}
			else
				setTheme(android.R.style.Theme_Holo);
		}


		//Make sure we have permission to write to the disk
		checkWriteStoragePermission();

		application=(V1GolfLib) getApplication();
		setContentView(R.layout.library_fragment);


		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);

		app_preferences=PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		Login_String=app_preferences.getString("LoggedInUser", "0");
		Login_String2=app_preferences.getString("LoggedInUser_ISA", "0");
		// Defaults to true when the preference has never been written.
		paidFlag=app_preferences.getBoolean("PaidFlag",true);
		TextView tv= (TextView) findViewById(R.id.title_text);

		// Before Honeycomb there is no action bar, so the library name goes into the title text
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//do nothing
		}
		else {

			String ss=tv.getText()+getString(R.string.space_dash) + getString(R.string.library);
			tv.setText(ss);


		}


		//set the loader to loading the library
		loader(getString(R.string.library));

		bannerLayoutUpdate();
		// If the action bar or its custom view is unavailable, mSearch stays null and every later
		// search step is skipped by its null check.
		try {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.search_bar);
			mSearch = (EditText) actionBar.getCustomView().findViewById(R.id.etSearch);
			mCancel = (ImageView) actionBar.getCustomView().findViewById(R.id.closeButton);


		}catch(Exception e){

		}
		if (mSearch!=null) {

			mSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					handleSearch(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {    
				}
			});




			// An empty box makes the close icon do nothing; otherwise it clears the text and the
			// filter.
			mCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mSearch.getText().toString().equals(""))
						return;

					cancelSearch();
				}
			});

			mSearch.clearFocus();
			mViewPager.requestFocus();
		}


		//Query the local models table

		Cursor c=null;

		if (getPackageName().equals("com.v1.v1golf2")) {
			c = new CursorLoader(this, Uri.parse("content://" + getPackageName() + ".library.db/" +
					"fetch_models_nonv1gp" + "/" +
					"$" + "/" +
					"0"), null, null, null, null).loadInBackground();
		} else {
			c = new CursorLoader(this, Uri.parse("content://" + getPackageName() + ".library.db/" +
					"fetch_models" + "/" +
					"$" + "/" +
					"0"), null, null, null, null).loadInBackground();
		}

		if (c != null) {
			c.getCount();
			c.close();
		}

		try {
			myProgressDialog=new ProgressDialog(LibraryActivity.this);
			myProgressDialog.setMessage(getResources().getString(R.string.Library1));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCanceledOnTouchOutside(false);

			// Cancelling only dismisses the dialog if it is still showing, so the later dismiss in
			// finishLoad and this one do not clash.
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (myProgressDialog==null)
						return;
					if (!myProgressDialog.isShowing())
						return;
					myProgressDialog.dismiss();

				}

			});
			myProgressDialog.show();



			//We need to download a fresh copy.
			SelectModelsTask selectModelsTask = new SelectModelsTask(LibraryActivity.this, Login_String2,app_preferences);
			try {
				selectModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The page index is mapped to a fragment type by package. With three pages (com.v1.v1golf2) 0
	 * is V1GP models, 1 is models and 2 is drills; otherwise 0 is models and 1 is drills. An empty
	 * query is sent as "$", the same token used in the startup models URI. Before finishLoad the
	 * list is empty, so fragments.get throws and the catch ignores it.
	 */
	private void handleSearch(String searchStr){
		try {
			if (fragments==null)
				return;

			if (getPackageName().equals("com.v1.v1golf2")) {
				if (mViewPager.getCurrentItem() == 0) {
					if (searchStr.toString().equals(""))
						((V1GP_ModelsFragment) fragments.get(0)).searchModels("$");
					else
						((V1GP_ModelsFragment) fragments.get(0)).searchModels(searchStr.toString());

					return;
				}

				if (mViewPager.getCurrentItem() == 1) {
					if (searchStr.toString().equals(""))
						((ModelsFragment) fragments.get(1)).searchModels("$");
					else
						((ModelsFragment) fragments.get(1)).searchModels(searchStr.toString());

					return;
				}

				if (mViewPager.getCurrentItem() != 2)
					return;

				if (searchStr.toString().equals(""))
					((DrillsFragment) fragments.get(2)).searchDrills("$");
				else
					((DrillsFragment) fragments.get(2)).searchDrills(searchStr.toString());
			}
			else{
				if (mViewPager.getCurrentItem() == 0) {
					if (searchStr.toString().equals(""))
						((ModelsFragment) fragments.get(0)).searchModels("$");
					else
						((ModelsFragment) fragments.get(0)).searchModels(searchStr.toString());

					return;
				}


				if (mViewPager.getCurrentItem() != 1)
					return;


				if (searchStr.toString().equals(""))
					((DrillsFragment) fragments.get(1)).searchDrills("$");
				else
					((DrillsFragment) fragments.get(1)).searchDrills(searchStr.toString());



			}

		}
		catch(Exception e){

		}
	}

	private void cancelSearch(){
		try {
			// Clearing the text already fires onTextChanged with an empty string; the explicit
			// handleSearch("") that follows resets the current page again.
			mSearch.setText("");
			handleSearch("");
			InputMethodManager inputManager = (InputMethodManager) getSystemService(LibraryActivity.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			mSearch.clearFocus();
			mViewPager.requestFocus();
		}
		catch(Exception e){

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so that each visible period counts as one analytics
		// session.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{

		Dialog dialog;
		AlertDialog.Builder builder= new AlertDialog.Builder(this);

		switch(id) 
		{
			// Dialog 1 is the upgrade prompt, and both buttons log the same "Upgrade Dialog" event
			// with Choice set to Yes or No. The com.v1.v1sports package buys through MyPayPal, and
			// every other package opens UpgradeActivity.
			case 1:
			{
				builder.setTitle(R.string.not_paid_title)
						.setMessage(R.string.not_paid)
						.setCancelable(false)
						.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, int id)
							{
								HashMap<String, String> articleParams = new HashMap<String, String>();
								articleParams.put("Feature", "Models");
								articleParams.put("Choice", "Yes");
								FlurryAgent.onEvent("Upgrade Dialog",articleParams);


								Intent upgrade;
								if (getPackageName().equals("com.v1.v1sports")) {
									upgrade = new Intent(LibraryActivity.this, MyPayPal.class);
								}
								else{
									upgrade = new Intent(LibraryActivity.this, UpgradeActivity.class);
								}
								startActivity(upgrade);
							}
						}) 
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, final int id)
							{
								HashMap<String, String> articleParams = new HashMap<String, String>();
								articleParams.put("Feature", "Models");
								articleParams.put("Choice", "No");
								FlurryAgent.onEvent("Upgrade Dialog",articleParams);
								dialog.dismiss();

							}
						});
				dialog = builder.create();
				break;
			}
			// Any other id yields null, which the platform treats as no dialog to show.
			default: 
			{
				dialog = null;
				break;
			}
		}
		return dialog;
	}


	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mSearch is null when the action bar setup failed.
		if (mSearch==null)
			return;
		mSearch.clearFocus();
		mViewPager.requestFocus();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		mTabs.onPageScrollStateChanged(position);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


		// Any scroll while a query is typed clears it, so a filter set on one page does not remain
		// once the pager moves.
		mTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
		if (mSearch==null)
			return;

		if (mSearch.getText().toString().equals(""))
			return;

		cancelSearch();
	}

	@Override
	public void onPageSelected(int position) {
		// Relies on adapter, which is set in finishLoad before this listener is registered.
		setPagerPage(position, adapter.getItem(position));
		mTabs.onPageSelected(position);
	}


	/**
	 * Page titles come from getTab, and the fragments come from the shared list passed in by
	 * finishLoad.
	 */
	private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {
		private List<Fragment> mFragments;
		private final Context mContext;



		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mContext = context;

			mFragments = fragments;

		}

		@Override

		public Fragment getItem(int position ) {
			Fragment frag=mFragments.get(position);

			return frag;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager may hand back an already attached fragment instead of the one in
			// the list, so the list entry is replaced to keep handleSearch working on the fragment
			// actually on screen.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			mFragments.set(position, f);
			return f;
		}

		@Override
		public TextView getTab(final int position, SwipeyTabs root) {
			String[] res;
			// Title order must match the fragment order added in finishLoad: V1GP models, models
			// and drills for com.v1.v1golf2, or models and drills otherwise.
			if (getPackageName().equals("com.v1.v1golf2")) {
				 res = new String[]{
						getString(R.string.v1gp_models).toUpperCase(),
						getString(R.string.models).toUpperCase(),
						getString(R.string.drills).toUpperCase()};

			}
			else {
				 res = new String[]{
						getString(R.string.models).toUpperCase(),
						getString(R.string.drills).toUpperCase()};


			}


			final TextView tabTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, root, false);
			tabTextView.setText(res[position]);

			tabTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reports the tapped page before moving the pager; the move then also reaches
					// onPageSelected through the listener.
					setPagerPage(position, adapter.getItem(position));


					mViewPager.setCurrentItem(position);

				}
			});
			return tabTextView;
		}

	}



	public void startV1GPModelsTask() {

		// Runs on the thread pool like SelectModelsTask; if starting it fails, the error is only
		// logged.
		SelectV1GPModelsTask selectV1GPModelsTask = new SelectV1GPModelsTask(LibraryActivity.this, app_preferences);
		try {
			selectV1GPModelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		catch(Exception e)
		{
			Log.e("V1", e.getMessage());
		}

	}

	public void finishLoad(){

		if (myProgressDialog!=null && myProgressDialog.isShowing())
		{
			try {
				myProgressDialog.dismiss();
			}
			catch(Exception e){

			}
		}

		//take the focus off the library search when finished loading
		if (mSearch!=null) {
			mSearch.clearFocus();
			if (mViewPager!=null)
				mViewPager.requestFocus();
		}

		// This page must come first, because every page index below and in handleSearch assumes it
		// is at 0 when present.
		if (getPackageName().equals("com.v1.v1golf2"))
		{
			//v1golf2 also gets a V1GP models tab in front
			fragments.add(Fragment.instantiate(this, V1GP_ModelsFragment.class.getName()));

		}

		fragments.add(Fragment.instantiate(this, ModelsFragment.class.getName()));

		fragments.add(Fragment.instantiate(this, DrillsFragment.class.getName()));

		FragmentManager fragmentManager=this.getSupportFragmentManager();

		adapter = new SwipeyTabsPagerAdapter(this, fragmentManager, fragments);

		mViewPager.setAdapter(adapter);

		mTabs.setAdapter(adapter);
		// The listener is set after both adapters, so the page changes below already reach
		// onPageSelected and mTabs.
		mViewPager.setOnPageChangeListener(this);
		Bundle extras = getIntent().getExtras();
		// The drills page index equals the number of models pages: 2 with the extra V1GP page and
		// 1 without, for example drills at index 2 of 3 pages.
		int subtrahend = 1;
		if (getPackageName().equals("com.v1.v1golf2"))
		{
			subtrahend=2;
		}

		// Only a true showDrills extra opens the drills page; a missing key reads as false and
		// falls to the models branch.
		if (extras!=null) {
			Boolean showDrills=extras.getBoolean("showDrills");
			if (showDrills) {
				mViewPager.setCurrentItem(subtrahend);
				setPagerPage(subtrahend,
						adapter.getItem(subtrahend));
			}
			else {

				// The pager first moves to page 1 and returns to page 0 after 50 ms, while
				// setPagerPage(0) is reported at once. Because the listener is registered, both
				// moves also go through onPageSelected.
				mViewPager.setCurrentItem(1);
				mViewPager.postDelayed(new Runnable() {
					public void run() {
						mViewPager.setCurrentItem(0);
					}
				},50);
				setPagerPage(0,
						adapter.getItem(0));


			}
		}
		else
		{
			// With no extras the same page 1 then page 0 sequence runs as in the models branch
			// above.
			mViewPager.setCurrentItem(1);
			mViewPager.postDelayed(new Runnable() {
				public void run() {
					mViewPager.setCurrentItem(0);
				}
			}, 50);

			setPagerPage(0,
					adapter.getItem(0));
		}

	}



}
