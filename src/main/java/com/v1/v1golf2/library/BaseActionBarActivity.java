/*
 * Base activity for the library screens. loader sets the action bar title, wires the title-bar
 * icons and caches preferences plus the login and paid state. onCreateOptionsMenu builds a menu
 * for each screen by matching getLocalClassName. onOptionsItemSelected routes each item id to a
 * fragment refresh or sort, to settings, to the Dashboard or to captureVideo. captureVideo picks a
 * capture or import screen from the stored "sonymode" preference, or shows a chooser that can save
 * the pick back. bannerLayoutUpdate shows either a current-student banner or an ad, and a "kill"
 * broadcast registered in onResume finishes each registered screen.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.v1.v1golf2.library.util.Utils;

public class BaseActionBarActivity extends AppCompatActivity {
	Display display;
	/**
	 * Container found by R.id.banner_layout in loader. bannerLayoutUpdate fills it with a student
	 * label or an AdView, or hides it.
	 */
	RelativeLayout banner;
	/**
	 * If this is set and still showing when the activity is destroyed, onDestroy dismisses it.
	 */
	AlertDialog alert;
	/**
	 * Tab layout whose margins bannerLayoutUpdate sets to zero whenever it hides the banner. Its
	 * layout params are cast to MarginLayoutParams there, so its parent must supply margin params.
	 */
	LinearLayout top;
	/**
	 * Application object cast to V1GolfLib in loader. It is null until loader runs, so
	 * captureVideo and the ad branch of bannerLayoutUpdate depend on loader having run first.
	 */
	V1GolfLib application;
	
	/**
	 * Pager page index, paired with myFragment by setPagerPage. onOptionsItemSelected uses it to
	 * decide which fragment class myFragment is cast to in LibraryActivity.
	 */
	private int pagerPage;
	private Fragment myFragment;
	
	/**
	 * Default shared preferences, cached by loader and fetched again by captureVideo. The dialog
	 * listeners read and write through this field.
	 */
	SharedPreferences app_preferences = null;
	/**
	 * Login ids read from "LoggedInUser" and "LoggedInUser_ISA" in loader. Each falls back to "0"
	 * when the key is absent.
	 */
	String Login_String="0";
	String Login_String2="0";
	SharedPreferences.Editor editor;
	/**
	 * Snapshot of the "PaidFlag" preference, taken in loader. bannerLayoutUpdate unboxes it, so
	 * loader must run before that method, and a later change to the preference is only seen after
	 * loader runs again.
	 */
	Boolean current_PaidFlag;

	/**
	 * Static accessor that returns the given activity's application field. The result is null
	 * until loader has run on that activity.
	 */
	static V1GolfLib access$000(BaseActionBarActivity activity)
	{
		return activity.application;
	}

	/**
	 * Per-screen setup that screens call with their title text once their layout is set, since
	 * every view here is found with findViewById. The first block hides the top menu view and
	 * shows myText as the action bar title. The second block wires the title icon to the options
	 * menu and the capture icon to captureVideo. An exception in either block returns at once. For
	 * example, if R.id.title_icon is absent, title_icon is null, setOnClickListener throws, and
	 * the capture icon stays unwired.
	 */
	public void loader(String myText)
	{
		application = (V1GolfLib) getApplication(); 
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		
		banner = (RelativeLayout) findViewById(R.id.banner_layout);
		top = (LinearLayout) findViewById(R.id.tab_layout);
		
		// These values are read only here. Later changes to the preferences are not seen until
		// loader runs again.
		current_PaidFlag = app_preferences.getBoolean("PaidFlag", false);
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        
		display = getWindowManager().getDefaultDisplay();

		// HONEYCOMB is API 11. On older devices the action bar block is skipped and the layout's
		// own top menu stays visible.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			try
			{
				// The layout's top menu view is hidden while the action bar shows the title. A
				// layout without that view returns null and is left as it is.
				View topMenu = (View) findViewById(R.id.top_menu);
				if (topMenu==null)
				{
					
				}
				else
				{
					topMenu.setVisibility(View.GONE);
				}
				
		        // The support action bar is null when the theme provides none, and then no title
		        // is set.
		        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		        if ( actionBar==null )
		        {
		        	
		        }
		        else
		        {
		        	Log.d("V1","myText="+myText);
					
		        	actionBar.setDisplayShowTitleEnabled(true);
		            actionBar.setTitle(myText);
		            actionBar.setDisplayUseLogoEnabled(true);
		    	}
			}
			catch(Exception e)
			{
				// Returning here also skips the title-bar wiring below, so an action bar failure
				// leaves both icons without listeners.
				return;
			}
		}
			
		// Title bar views; a missing view ends the setup here
		try
		{
	        ImageView title_icon = (ImageView) findViewById(R.id.title_icon);
			title_icon.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
			
			// The clicked view is passed to captureVideo. captureVideo routes only on preferences
			// and device features, so the menu path passes null and behaves the same.
			ImageView title_capture = (ImageView) findViewById(R.id.title_capture);
			title_capture.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					captureVideo(v);
				}
			});
			// Returning true consumes the long press, so the short-click capture action does not
			// also run; the user only sees the hint toast.
			title_capture.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Toast.makeText(getApplicationContext(), getString(R.string.dash_capture), Toast.LENGTH_SHORT).show();
					return true;
				}
			});
		}
		catch(Exception e)
		{
			return;
		}
        
	}
	/**
	 * Screens call this whenever the shown pager page changes, so refresh and sort reach the
	 * visible fragment. The number and the fragment must match the casts in onOptionsItemSelected.
	 * For example, with the package name matched there, page 1 must hold a ModelsFragment or the
	 * cast throws ClassCastException.
	 */
	protected void setPagerPage( int pagerNumber, Fragment pagerFragment ) 
	{
		pagerPage = pagerNumber;
		myFragment = pagerFragment;
	}
	
	/**
	 * Builds the menu by substring matching on getLocalClassName, so branch order and exact
	 * spelling matter. "library.LockerDetailActivity" does not contain "library.LockerActivity",
	 * so it falls to the final else. ViewVideo and AnalyzeActivity get no items. The ids are
	 * shared with onOptionsItemSelected: 0 is refresh or sort, 1 is sort or settings, 2 is
	 * settings or home, 3 is capture, 9 is new student. Returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		if (getLocalClassName().contains("library.ViewVideo"))
		{
			
		}
		else if (getLocalClassName().contains("library.AnalyzeActivity"))
		{
			
		}
		else
		{
			// LibraryActivity is the only screen where id 1 means sort and id 2 means settings.
			// onOptionsItemSelected mirrors this split.
			if (getLocalClassName().contains("library.LibraryActivity"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.sort).setIcon(R.drawable.ic_menu_sort_alphabetically);
				menu.add(0, 2, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
			}
			else if (getLocalClassName().contains("library.Fee"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				// Below API 11 there is no action bar home button, so a Home item with id 2 is
				// added instead.
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}
			else if (getLocalClassName().contains("library.ModelsActivity"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}
			else if (getLocalClassName().contains("library.LockerActivity"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}
			else if (getLocalClassName().contains("library.DrillsActivity"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}
			else if (getLocalClassName().contains("library.StoreListActivity"))
			{
				menu.add(0, 0, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}
			else
			{
		    	// Below API 11 the two detail screens get a plain sort item with id 0. From API 11
		    	// the action-bar sort item added further down reuses that id, so the handler works
		    	// for both.
		    	if (Build.VERSION.SDK_INT < 11)
		    	{
					if (getLocalClassName().contains("library.StoredDetailActivity"))
					{
						menu.add(0, 0, 0, R.string.sort).setIcon(R.drawable.ic_menu_sort_alphabetically);
					}
					else if (getLocalClassName().contains("library.LockerDetailActivity"))
					{
						menu.add(0, 0, 0, R.string.sort).setIcon(R.drawable.ic_menu_sort_alphabetically);
					}
		    	}
				// Every remaining screen gets settings as id 1, which onOptionsItemSelected opens
				// for any screen other than LibraryActivity.
				menu.add(0, 1, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
				if (Build.VERSION.SDK_INT < 11)
				{
					menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
				}           
			}

			// From API 11 the capture, detail-sort and new-student items are placed in the action
			// bar with their text when there is room. Otherwise they go to the overflow menu.
			if (Build.VERSION.SDK_INT >= 11)
			{
	        	// The capture item uses id 3 on every screen that reaches this point, which sends
	        	// it to captureVideo(null).
	        	menu.add(0, 3, 0, " "+getString(R.string.capture)+" / "+getString(R.string.importer)).setIcon(R.drawable.new_capture_128_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

				if ((getLocalClassName().contains("library.StoredDetailActivity"))
					|| (getLocalClassName().contains("library.LockerDetailActivity")))
				{
		        	menu.add(0, 0, 0, " "+getString(R.string.sort)).setIcon(R.drawable.ic_action_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				}

				if (getLocalClassName().contains("library.StudentsActivity"))
				{
			        // Id 9 has no case in onOptionsItemSelected below. It reaches the default
			        // branch there, which returns true.
			        menu.add(0, 9, 0, " "+getString(R.string.new_student)).setIcon(R.drawable.ic_action_add_person).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);					
				}
			}
		}

		return true;
	}

	/**
	 * Routes menu ids to actions, again keyed on getLocalClassName. Every path returns true, so
	 * each event is reported handled and the superclass handler is never reached, unknown ids
	 * included.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		Log.d("V1","base fragment options");
		switch (menuitem.getItemId()) 
		{
			case 0:
				// In LibraryActivity the target is myFragment from setPagerPage. When the package
				// name matches, page 0 is V1GP_ModelsFragment, page 1 is ModelsFragment and any
				// higher page is DrillsFragment. Otherwise page 0 is ModelsFragment and any other
				// page is DrillsFragment. A null fragment means nothing happens.
				if (getLocalClassName().contains("library.LibraryActivity"))
				{
					if (this.getPackageName().equals("com.v1.v1golf2"))
					{
						if (pagerPage==0)
						{
							V1GP_ModelsFragment lf = (V1GP_ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.refreshMe();
						}
						else if (pagerPage==1)
						{
							ModelsFragment lf = (ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.refreshMe();
						}
						else
						{
							DrillsFragment lf = (DrillsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.refreshMe();
						}
					}
					else
					{
						if (pagerPage==0)
						{
							ModelsFragment lf = (ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.refreshMe();
						}
						else
						{
							DrillsFragment lf = (DrillsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.refreshMe();
						}
						
					}
				}
				else if (getLocalClassName().contains("library.ModelsActivity"))
				{
					// Other screens look their fragment up by layout id. isInLayout is true only
					// for a fragment inflated from a fragment tag, so one added in code is
					// skipped.
					ModelsFragment lf = (ModelsFragment) getSupportFragmentManager ().findFragmentById (R.id.model_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.refreshMe();
				}
				else if (getLocalClassName().contains("library.DrillsActivity"))
				{
					DrillsFragment lf = (DrillsFragment) getSupportFragmentManager ().findFragmentById (R.id.drill_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.refreshMe();
				}
				else if (getLocalClassName().contains("library.LockerActivity"))
				{
					LockerFragment lf = (LockerFragment) getSupportFragmentManager ().findFragmentById (R.id.locker_activity_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.refreshMe();
				}
				else if (getLocalClassName().contains("library.StoreListActivity"))
				{
					StoreListFragment lf = (StoreListFragment) getSupportFragmentManager ().findFragmentById (R.id.store_list_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.refreshMe();
				}
				else if (getLocalClassName().contains("library.StoredDetailActivity"))
				{
					// On the two detail screens id 0 is the sort item, so it calls sortMe instead
					// of refreshMe.
					StoredDetailFragment lf = (StoredDetailFragment) getSupportFragmentManager ().findFragmentById (R.id.stored_detail_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.sortMe();
				}
				else if (getLocalClassName().contains("library.LockerDetailActivity"))
				{
					LockerDetailFragment lf = (LockerDetailFragment) getSupportFragmentManager ().findFragmentById (R.id.locker_detail_fragment);
					if (lf==null) return true;
					if (lf.isInLayout()==false) return true;
					lf.sortMe();
				}
				return true;		
				
			// Id 1 is sort in LibraryActivity, using the same page-to-fragment mapping as id 0. On
			// every other screen it is settings.
			case 1:
				if (getLocalClassName().contains("library.LibraryActivity"))
				{
					if (this.getPackageName().equals("com.v1.v1golf2"))
					{
						if (pagerPage==0)
						{
							V1GP_ModelsFragment lf = (V1GP_ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.sortMe();
						}
						else if (pagerPage==1)
						{
							ModelsFragment lf = (ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.sortMe();
						}
						else
						{
							DrillsFragment lf = (DrillsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.sortMe();
						}
					}
					else
					{
						if (pagerPage==0)
						{
							ModelsFragment lf = (ModelsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.sortMe();
						}
						else
						{
							DrillsFragment lf = (DrillsFragment) this.myFragment; 
							if (lf==null) return true;
							lf.sortMe();
						}
						
					}
				}
				else
				{
					// Not LibraryActivity - Go to Settings
					Intent mIntent = new Intent(this, ApplicationSettings.class);
					startActivity(mIntent);
					// Settings slides in from the bottom, unlike the side slides used for
					// Dashboard and the content chooser.
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				return true;
				
			// Id 2 is settings in LibraryActivity and the Home item on every other screen.
			case 2:
				if (getLocalClassName().contains("library.LibraryActivity"))
				{
					Intent mIntent = new Intent(this, ApplicationSettings.class);
					startActivity(mIntent);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				else
				{
					// Go home
					Intent killer = new Intent("kill");
					killer.setType("text/plain");
					this.sendBroadcast(killer);					
					Intent mIntent = new Intent(this, Dashboard.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				return true;

			case 3:
				// Same entry point as the capture title icon, but without a view.
				captureVideo(null);
				return true;
				
			// Shows a two-entry chooser. Index 0 opens LibraryActivity, any other index opens
			// YouTubeDownloader, and Cancel only closes the dialog.
			case 10:
				CharSequence[] tories = {getString(R.string.download_v1),getString(R.string.download_youtube)};
				AlertDialog.Builder miptz = new AlertDialog.Builder(this);
				miptz.setTitle(getString(R.string.add_new_content));
				miptz.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				       }
				    });
				miptz.setItems(tories, new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
						        dialog.dismiss();
						        Intent mintent;
						        if (which==0)
						        {
						        	mintent = new Intent(BaseActionBarActivity.this, LibraryActivity.class);
						        }
						        else
						        {
						        	mintent = new Intent(BaseActionBarActivity.this, YouTubeDownloader.class);
						        }
						        BaseActionBarActivity.this.startActivity(mintent);
						        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						   }
					});

				AlertDialog builter9 = miptz.create();
				try 
				{
					// show is skipped while the activity is finishing, and any exception from show
					// is swallowed.
					if (!isFinishing()) builter9.show();
				}  
				catch (Exception e) 
				{
				   return true;
				}
				
				return true;
				
			// The action bar home button hides the soft keyboard, starts Dashboard and then
			// broadcasts kill. This order is the reverse of id 2, where kill is sent first.
			case android.R.id.home:
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// Go home
				Intent mIntent = new Intent(BaseActionBarActivity.this, Dashboard.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
				// Close all
				Intent killer = new Intent("kill");
				killer.setType("text/plain");
				this.sendBroadcast(killer);
				
				return true;
			default:
				return true;
		}
		
	}

	
	/**
	 * Needs loader to have run, since banner, top, app_preferences, application and
	 * current_PaidFlag come from it. For a pro app the banner shows the stored current student
	 * name in bold, or is hidden when none is stored. Otherwise a fresh AdView is sized to the
	 * device and loaded only for unpaid users on API 9 or higher.
	 */
	public void bannerLayoutUpdate()
	{
		if ( Utils.isProApp(this) )
		{
        	banner.removeAllViews();
        	// An empty or missing name hides the banner and sets the tab layout's margins to zero.
        	String mcsn = app_preferences.getString("currentStudent_Name", "");
        	if (mcsn.equals(""))
        	{
        		banner.setVisibility(View.GONE);
        		android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) top.getLayoutParams();		
    			params.setMargins(0, 0, 0, 0);
        	}
        	else
        	{
        		TextView kids = new TextView(this);
        		String mTest = "<b>"+getString(R.string.current_student)+mcsn+"</b>";
        		kids.setText(Html.fromHtml(mTest));
        		// A banner that carries a tag in the layout keeps the default text size. An
        		// untagged banner gets 24sp text.
        		if (banner.getTag()!=null)
        		{
        		}
        		else
        		{
            		kids.setTextSize(24);
        		}
        		banner.addView( kids );
        		banner.setVisibility(View.VISIBLE);
        	}

		}
		else
		{
			// A new AdView is created on each call and replaces the previous reference. onPause,
			// onResume and onDestroy act on whichever AdView this field holds.
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");

			if (V1GolfLib.isKindleFire())
    		{
    	        DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
    	        // Screen width in dp picks a fixed size. For example, 800 px at density 1.5 gives
    	        // 533 dp: that is at least 468 and under 728, so FULL_BANNER is used.
    	        int screenwidth = (int) (this.getWindowManager().getDefaultDisplay().getWidth() / outMetrics.density);
    	        if ( screenwidth < 468 )
    	        {
    	        	adView.setAdSize(AdSize.LARGE_BANNER);
    	        }
    	        else if ( screenwidth < 728 )
    	        {
    	        	adView.setAdSize(AdSize.FULL_BANNER);
    	        }
    	        else
    	        {
    	        	adView.setAdSize(AdSize.LEADERBOARD);
    	        }
    		}
            else
            {
            	adView.setAdSize(AdSize.SMART_BANNER);
            }

			adView.setBackgroundColor(Color.TRANSPARENT);
	        
        	// A non-market code of 2 hides the banner and returns before any ad is loaded,
        	// whatever the paid flag is.
        	if (application.getNonMarketCode()==2)
        	{
            	banner.setVisibility(View.GONE);
        		android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) top.getLayoutParams();		
        		params.setMargins(0, 0, 0, 0);
        		return;
        	}
        	
        	// Ads are only loaded above API level 8 for unpaid users
        	if ( (Build.VERSION.SDK_INT > 8) && (!current_PaidFlag) )
        	{
    			// The ad is attached only while the banner is GONE. Repeated calls while the
    			// banner is visible therefore add no second ad, and the banner is not made visible
    			// here. Exceptions while adding or loading are ignored, and the method returns
    			// either way.
    			if (banner.getVisibility()==View.GONE)
    			{
    				try
    				{
    					banner.addView(adView);
        	            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        	            AdRequest adRequest = adRequestBuilder.build();

        	            adView.setAdListener(new BaseActionBarActivityBannerAdListener(this));
        	            
        	            // Start loading the ad.
        	            adView.loadAd(adRequest);
    				}
    				catch (Exception e){}
    				return;
    			}
        	}

        	// If paid, then turn off the banner
            if ( current_PaidFlag )
        	{
				// A banner that is already hidden is left alone, so the margins are reset only
				// when it was visible.
				if (banner.getVisibility()!=View.VISIBLE) return;
	        	banner.setVisibility(View.GONE);
        		android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) top.getLayoutParams();		
    			params.setMargins(0, 0, 0, 0);
	        }
		}
    }
	

	/**
	 * Null until bannerLayoutUpdate takes the ad branch. onPause, onResume and onDestroy check it
	 * before pausing, resuming or destroying the ad.
	 */
	AdView adView = null;
	@Override
	protected void onPause() {
	  super.onPause();
	  if ( adView != null )
	  {
	     adView.pause();
	  }
	}
	
	
	/**
	 * Routes to a capture or import screen. Storage must be mounted, otherwise only a toast
	 * appears. With a usable camera, "sonymode" "1" opens CaptureVideo3 on API 8+ when there is no
	 * override, "2" opens SonyConnectCamera_New and "3" opens GoProConnectActivity. Any other
	 * value shows a chooser; "1" with the override set shows a capture-or-import dialog instead.
	 * Without a camera, "1" opens V1Importer and other values show a three-way chooser.
	 */
	void captureVideo(View v)
	{
		// Preferences are fetched here again, so this works whether or not loader set them.
		// application, however, must already be set.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String sonyMode = app_preferences.getString("sonymode", "0");

		// Check to see if the storage is mounted
		if (application.getStorageMountedFlag())
		{
			PackageManager pm = getPackageManager();
			// A camera counts as usable when there is a rear camera, or when there is only a front
			// camera and the product name lacks "NOOK".
			if (
					(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
					|| ((!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
						&& (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
						&& (!android.os.Build.PRODUCT.contains("NOOK")))
				)
			{
				if ( (sonyMode.equals("1"))
						&& (Build.VERSION.SDK_INT >= 8)
						&& (!app_preferences.getBoolean("override_native_capture", false)) )
				{
					Intent myIntent = new Intent(BaseActionBarActivity.this,
							CaptureVideo3.class);
					startActivity(myIntent);
				}
				else if (sonyMode.equals("2"))
				{
					Intent myIntent = new Intent(BaseActionBarActivity.this,
							SonyConnectCamera_New.class);
					startActivity(myIntent);
				}
				else if (sonyMode.equals("3"))
				{
					Intent myIntent = new Intent(BaseActionBarActivity.this,
							GoProConnectActivity.class);
					startActivity(myIntent);
				}
				else
				{
					CharSequence[] tories;
					if (sonyMode.equals("1"))
					{
						tories = new CharSequence[]{getString(R.string.capture),getString(R.string.importer)};
					}
					else
					{
						// Entries are index-aligned with the saved mode: indexes 0, 1 and 2 are
						// stored as "1", "2" and "3".
						tories = new CharSequence[]{
								getString(R.string.v1_capture)
								,getString(R.string.sony_capture)
								,getString(R.string.gopro_capture)
						};
					}

					// Reaching here with "1" means the override is set or the API is below 8. The
					// dialog offers capture or import directly, and which 1 opens V1Importer. For
					// example, API 10 with the override set and capture chosen opens
					// CaptureVideo2.
					if (sonyMode.equals("1"))
					{
						CharSequence[] tories_plus = {getString(R.string.capture),getString(R.string.importer)};
						AlertDialog.Builder miptz_resume = new AlertDialog.Builder(this);
						miptz_resume.setTitle(getString(R.string.capture_method));

						miptz_resume.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						            dialog.cancel();
						       }
						    });
						miptz_resume.setItems(tories_plus, new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int which) {
								        dialog.dismiss();
								        Intent intent;
								        if (which==1)
								        {
								        	intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
								        }
								        else
								        {
								        	if (Build.VERSION.SDK_INT < 8)
								        	{
										        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
								        	}
								        	else if ( (app_preferences.getBoolean("override_native_capture", false)) || (Build.VERSION.SDK_INT < 8) )
								        	{
										        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
								        	}
								        	else
								        	{
										        Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
										        intent = new Intent(BaseActionBarActivity.this, CaptureVideo3.class);
								        	}
								        }
								        BaseActionBarActivity.this.startActivity(intent);
								   }
							});

						AlertDialog builter8_resume = miptz_resume.create();
						try {
							if (!isFinishing()) builter8_resume.show();
						}  
						catch (Exception e) {
						}

					}
					else
					{
						AlertDialog.Builder miptz = new AlertDialog.Builder(this);
						miptz.setTitle(getString(R.string.capture_method));

						// Always saves selectedSelection+1 as "sonymode", so the next call routes
						// without a dialog. For example, picking the Sony entry at index 1 stores
						// "2". Indexes 1 and 2 check for the importer label first, then start Sony
						// or GoPro with whichOne 0.
						miptz.setPositiveButton(getString(R.string.always), new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						    		editor = app_preferences.edit();
						    		editor.putString("sonymode", ""+(selectedSelection+1));
						    		editor.commit();

						    		if (selectedSelection==1)
									{
										if (tories[selectedSelection].equals(getString(R.string.importer)))
										{
											Intent intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
											BaseActionBarActivity.this.startActivity(intent);
										}
										else
										{
											Intent mIntent = new Intent(BaseActionBarActivity.this, SonyConnectCamera_New.class);
											mIntent.putExtra("whichOne", 0);
											BaseActionBarActivity.this.startActivity(mIntent);
										}
									}
						    		else if (selectedSelection==2)
									{
										if (tories[selectedSelection].equals(getString(R.string.importer)))
										{
											Intent intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
											BaseActionBarActivity.this.startActivity(intent);
										}
										else
										{
											Intent mIntent = new Intent(BaseActionBarActivity.this, GoProConnectActivity.class);
											mIntent.putExtra("whichOne", 0);
											BaseActionBarActivity.this.startActivity(mIntent);
										}
									}
									else
									{
										// Index 0 on API 8+ without the override opens
										// CaptureVideo3 at once. Otherwise a second
										// capture-or-import dialog opens, with the same routing as
										// the "1" dialog above.
										if ( (Build.VERSION.SDK_INT >= 8) && (!app_preferences.getBoolean("override_native_capture", false)))
										{
									        Intent intent = new Intent(BaseActionBarActivity.this, CaptureVideo3.class);
									        
											BaseActionBarActivity.this.startActivity(intent);
											dialog.cancel();
											return;
										}
										
										
										CharSequence[] tories_plus = {getString(R.string.capture),getString(R.string.importer)};
										AlertDialog.Builder miptz_inside = new AlertDialog.Builder(BaseActionBarActivity.this);
										miptz_inside.setTitle(getString(R.string.capture_method));

										miptz_inside.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
										       public void onClick(DialogInterface dialog, int id) {
										            dialog.cancel();
										       }
										    });
										miptz_inside.setItems(tories_plus, new DialogInterface.OnClickListener() {
												   public void onClick(DialogInterface dialog, int which) {
												        dialog.dismiss();
												        Intent intent;
												        
												        if (which==1)
												        {
												        	intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
												        }
												        else
												        {
												        	if (Build.VERSION.SDK_INT < 8)
												        	{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
												        	}
												        	else if ( app_preferences.getBoolean("override_native_capture", false) )
												        	{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
												        	}
															else
															{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo3.class);
														        
														        Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
															}
												        	
												        }
												        BaseActionBarActivity.this.startActivity(intent);
												   }
											});

										AlertDialog builter8_inside = miptz_inside.create();
										try {
											if (!isFinishing()) builter8_inside.show();
										}  
										catch (Exception e) {
											dialog.cancel();
											return;
										}
									}
						    		
						            // Reached after the inner dialog is shown, or after Sony,
						            // GoPro or import starts. The early returns above cancel
						            // before returning.
						            dialog.cancel();
						       }
						    });
						// Just once routes exactly as Always does but leaves "sonymode" unchanged,
						// so the chooser appears again next time.
						miptz.setNegativeButton(getString(R.string.just_once), new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						    		if (selectedSelection==1)
									{
										if (tories[selectedSelection].equals(getString(R.string.importer)))
										{
											Intent intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
											BaseActionBarActivity.this.startActivity(intent);
										}
										else
										{
											Intent mIntent = new Intent(BaseActionBarActivity.this, SonyConnectCamera_New.class);
											mIntent.putExtra("whichOne", 0);
											BaseActionBarActivity.this.startActivity(mIntent);
										}
									}
						    		else if (selectedSelection==2)
									{
										if (tories[selectedSelection].equals(getString(R.string.importer)))
										{
											Intent intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
											BaseActionBarActivity.this.startActivity(intent);
										}
										else
										{
											Intent mIntent = new Intent(BaseActionBarActivity.this, GoProConnectActivity.class);
											mIntent.putExtra("whichOne", 0);
											BaseActionBarActivity.this.startActivity(mIntent);
										}
									}
									else
									{
										if ( (Build.VERSION.SDK_INT >= 8) && (!app_preferences.getBoolean("override_native_capture", false)))
										{
									        Intent intent = new Intent(BaseActionBarActivity.this, CaptureVideo3.class);
											BaseActionBarActivity.this.startActivity(intent);
											dialog.cancel();
											return;
										}
										
										
										CharSequence[] tories_plus = {getString(R.string.capture),getString(R.string.importer)};
										AlertDialog.Builder miptz_inside = new AlertDialog.Builder(BaseActionBarActivity.this);
										miptz_inside.setTitle(getString(R.string.capture_method));

										miptz_inside.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
										       public void onClick(DialogInterface dialog, int id) {
										            dialog.cancel();
										       }
										    });
										miptz_inside.setItems(tories_plus, new DialogInterface.OnClickListener() {
												   public void onClick(DialogInterface dialog, int which) {
												        dialog.dismiss();
												        Intent intent;
												        
												        if (which==1)
												        {
												        	intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
												        }
												        else
												        {
												        	if (Build.VERSION.SDK_INT < 8)
												        	{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
												        	}
												        	else if ( app_preferences.getBoolean("override_native_capture", false) )
												        	{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo2.class);
												        	}
															else
															{
														        intent = new Intent(BaseActionBarActivity.this, CaptureVideo3.class);
														        
														        Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
															}
												        	
												        }
												        BaseActionBarActivity.this.startActivity(intent);
												   }
											});

										AlertDialog builter8_inside = miptz_inside.create();
										try {
											if (!isFinishing()) builter8_inside.show();
										}  
										catch (Exception e) {
											dialog.cancel();
											return;
										}
									}
						    		
							        dialog.cancel();
						       }
						    });
						
						// Preselects the last choice made in this activity instance, starting at
						// 0. A tap only records the index; nothing starts until Always or Just
						// once is pressed.
						miptz.setSingleChoiceItems
								(tories, selectedSelection, new DialogInterface.OnClickListener() {
								// indexSelected contains the index of the checked item
				        	@Override
				            public void onClick(DialogInterface dialog, int indexSelected) {
				            	BaseActionBarActivity.this.selectedSelection = indexSelected;
				            	}
							});

						AlertDialog builter8 = miptz.create();
						try {
							if (!isFinishing()) builter8.show();
						}  
						catch (Exception e) {
						}
					}		
				}
			}
			else
			{
				// No usable camera on the system
				if (sonyMode.equals("1"))
				{
					Intent intent = new Intent(this, V1Importer.class);
					this.startActivity(intent);
				}
				else
				{
					// Index 0 here is import rather than capture. Always still saves index+1, so
					// picking import stores "1", which later sends a camera-less device straight
					// to V1Importer.
					CharSequence[] tories = {
							getString(R.string.v1_import)
							,getString(R.string.sony_capture)
							,getString(R.string.gopro_capture)
					};

					AlertDialog.Builder miptz = new AlertDialog.Builder(this);
					miptz.setTitle(getString(R.string.capture_method));

					miptz.setPositiveButton(getString(R.string.always), new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    		editor = app_preferences.edit();
					    		editor.putString("sonymode", ""+(selectedSelection+1));
					    		editor.commit();

					    		Intent intent;
					    		// Sony and GoPro get whichOne 0, as in the camera chooser, and
					    		// every other index falls back to V1Importer.
					    		if (selectedSelection==1)
								{
									intent = new Intent(BaseActionBarActivity.this, SonyConnectCamera_New.class);
									intent.putExtra("whichOne", 0);
								}
					    		else if (selectedSelection==2)
								{
									intent = new Intent(BaseActionBarActivity.this, GoProConnectActivity.class);
									intent.putExtra("whichOne", 0);
								}
								else
								{
									intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
								}
								BaseActionBarActivity.this.startActivity(intent);
					            dialog.cancel();
					       }
					    });
					miptz.setNegativeButton(getString(R.string.just_once), new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    		Intent intent;
					    		if (selectedSelection==1)
								{
									intent = new Intent(BaseActionBarActivity.this, SonyConnectCamera_New.class);
									intent.putExtra("whichOne", 0);
								}
					    		else if (selectedSelection==2)
								{
									intent = new Intent(BaseActionBarActivity.this, GoProConnectActivity.class);
									intent.putExtra("whichOne", 0);
								}
								else
								{
									intent = new Intent(BaseActionBarActivity.this, V1Importer.class);
								}
								BaseActionBarActivity.this.startActivity(intent);
					            dialog.cancel();
					       }
					    });
					miptz.setSingleChoiceItems
							(tories, selectedSelection, new DialogInterface.OnClickListener() {
			        	@Override
			            public void onClick(DialogInterface dialog, int indexSelected) {
			            	BaseActionBarActivity.this.selectedSelection = indexSelected;
			            	}
						});

					AlertDialog builter7 = miptz.create();
					try {
						if (!isFinishing()) builter7.show();
					}    
					catch (Exception e)
					   {
					}
				}
			}
		}
		else
		{
			// Shown when V1GolfLib reports storage as not mounted. Nothing is started and no
			// preference changes.
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unmount), Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	// Choice selected in the capture method dialogs
	private int selectedSelection = 0;

	/**
	 * If Dashboard reports its main activity open, back behaves normally. Otherwise, a screen
	 * whose fromDash came from its launching intent starts Dashboard and broadcasts kill,
	 * finishing itself and every other registered screen. Any other screen falls back to normal
	 * back handling. The left slide transition is applied in every case.
	 */
	@Override
	public void onBackPressed() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		String temp = getLocalClassName();
		Log.d("V1",getLocalClassName()+" back pressed / getFromDash="+getFromDash());
		
		if (Dashboard.mainActivityIsOpen())
		{
			super.onBackPressed();
		}
		else
		{
			if (getFromDash())
			{
				Log.d("V1","base fragment on back killer");

				// Go home
				Intent mIntent = new Intent(BaseActionBarActivity.this, Dashboard.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mIntent);
				
				// Close all
				Intent killer = new Intent("kill");
				killer.setType("text/plain");
				this.sendBroadcast(killer);
			}
			else
			{
				super.onBackPressed();
				
			}
		}

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Calls the framework back handling directly, skipping the Dashboard check and the kill
	 * broadcast of onBackPressed.
	 */
	public void backy()
	{
		Log.d("V1","backy");
		super.onBackPressed();
	}
	
    /**************
     * Lock the screen rotation
     * 
     * @return None
     ***************/
    protected void mLockScreenRotation()
    {
        // Stop the screen orientation changing during an event
        switch (this.getResources().getConfiguration().orientation)
        {
        case Configuration.ORIENTATION_PORTRAIT:
            // Pins the current orientation, so a rotation during the event cannot recreate the
            // activity until mUnLockScreenRotation runs.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        // Square and undefined orientations leave the requested orientation as it was, so rotation
        // is not locked in those cases.
        case Configuration.ORIENTATION_SQUARE:
        		break;
        case Configuration.ORIENTATION_UNDEFINED:
        		break;
        }
    }
    
    /**************
     * Unlock the screen rotation
     * 
     * @return None
     ***************/
    protected void mUnLockScreenRotation()
    {
        // UNSPECIFIED hands the choice of orientation back to the system, undoing
        // mLockScreenRotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    
	   /**
	    * Walks the view tree depth first. It clears each background's callback so the drawable no
	    * longer points to its view, and empties each ViewGroup after its children are handled. A
	    * null view throws, which onDestroy's try block catches when R.id.RootView is absent.
	    */
	   private void unbindDrawables(View view)
	   {
		   if (view.getBackground() != null)
			   view.getBackground().setCallback(null);
		   if (view instanceof ViewGroup)
		    {
		        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
		        {
		            unbindDrawables(((ViewGroup) view).getChildAt(i));
		        }
		        ((ViewGroup) view).removeAllViews();
		    }
		}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The null check keeps each resume from adding another registration. The receiver stays
		// registered while paused and is removed only in onDestroy, so a kill broadcast also
		// finishes screens further back in the stack.
		if ( mKillReceiver == null)
		{
	    	mKillReceiver = new KillReceiver();
	    	// The filter matches only the "kill" action with MIME type "text/plain", which is why
	    	// every sender in this class sets that type on its intent.
	    	IntentFilter filter = IntentFilter.create("kill", "text/plain");
	    	this.registerReceiver(mKillReceiver, filter);
		}
		
		if ( adView != null )
		{
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver was never registered, for example when the
		// activity is destroyed before its first onResume, so the exception is swallowed.
		super.onDestroy();
		// Need to unregister the receiver - otherwise it will remain active when the activity is dismissed
		try
		{
			unregisterReceiver(mKillReceiver);
		}
		catch (Exception e)
		{
		}
		
		try
		{
			unbindDrawables(findViewById(R.id.RootView));
		}
		catch (Exception e)
		{
		}

		if (alert==null) {}
		else 
		{
			if (alert.isShowing()) alert.dismiss();
		}
		
		// The last AdView created by bannerLayoutUpdate is emptied and destroyed along with the
		// activity.
		if ( adView != null )
		{
            adView.removeAllViews();
            adView.destroy();
		}

		Log.d("V1",getLocalClassName()+" on destroy / getFromDash="+getFromDash());


		// Only a request to the VM; collection is not guaranteed to run.
		System.gc();
	}
	/**
	 * Trackball events are consumed without any action, since returning true reports them handled.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	private KillReceiver mKillReceiver;
	/**
	 * Finishes the enclosing activity on any matching broadcast, whichever activity sent it. The
	 * sender also finishes when its own receiver is registered.
	 */
	private final class KillReceiver extends BroadcastReceiver {
    	@Override
        public void onReceive(Context context, Intent intent) {
            BaseActionBarActivity.this.finish();
        }
    }

	/**
	 * Set from the "fromDash" extra in onCreate. It stays false when there are no extras, and
	 * getBoolean also gives false when the key is absent.
	 */
	private Boolean fromDash = false;
	public void setFromDash(Boolean myWay)
	{
		fromDash=myWay;
	}
	public Boolean getFromDash()
	{
		return fromDash;
	}
	
	/**
	 * Flag with a getter and setter, set by callers; it starts as false.
	 */
	private Boolean fromSonyApp = false;
	public void setFromSonyApp(Boolean myWay)
	{
		fromSonyApp=myWay;
	}
	public Boolean getFromSonyApp()
	{
		return fromSonyApp;
	}


    /**
     * Only the fromDash extra is read here. loader is not called, so views, preferences and
     * application stay unset until it is.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras(); 
	    if(extras ==null) 
	    { 
	      // No extra sent   
	    } 
	    else 
	    {
	    	setFromDash(extras.getBoolean("fromDash"));
	    }
    }
}
