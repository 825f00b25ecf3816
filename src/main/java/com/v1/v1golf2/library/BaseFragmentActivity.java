/*
 * Base activity for the library's screens that builds the top bar, the ad or student banner, the
 * options menu, back navigation and the capture entry point. Subclasses must call loader() after
 * their layout is set; it fills the preferences, views and application fields that
 * bannerLayoutUpdate(), captureVideo() and the menu handlers read later. Menu items are created
 * and dispatched by testing substrings of getLocalClassName(), so one item id means different
 * actions on different screens. Going back to the dashboard sends a "kill" broadcast, and every
 * instance whose KillReceiver was registered in onResume() finishes when it arrives.
 * captureVideo() first gates on permissions, storage and camera hardware, then picks a capture
 * activity from the "sonymode" preference.
 */
package com.v1.v1golf2.library;

import android.Manifest;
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
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;
import com.v1.v1golf2.library.util.Utils;

// Going to handle the top menu layout here

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Only dismissed in onDestroy; the menu dialogs below use their own locals, so this holds only
	 * what a subclass assigns.
	 */
	AlertDialog alert;
	/**
	 * This field and the views and preferences below stay null until loader() runs; methods that
	 * use them assume it already has.
	 */
	V1GolfLib application;
	RelativeLayout banner;
	LinearLayout top;
	Display display;
	SharedPreferences app_preferences = null;
	SharedPreferences.Editor editor;
	/**
	 * Both login strings fall back to "0" when the preference key is absent.
	 */
	String Login_String = "0";
	String Login_String2 = "0";
	
	/**
	 * Page index and its fragment come from setPagerPage(); LibraryActivity menu handlers cast
	 * myFragment by this index, so the pair must match or the cast throws ClassCastException.
	 */
	private int pagerPage;
	private Fragment myFragment;
	private int selectedSelection = 0;
	/**
	 * Created and registered once in onResume(), unregistered in onDestroy().
	 */
	private KillReceiver mKillReceiver;
	/**
	 * Set only on the non-pro banner path; lifecycle callbacks forward to it only when non-null.
	 */
	AdView adView = null;
	/**
	 * Filled from the launching intent's "fromDash" extra; decides in onBackPressed() whether back
	 * returns to the dashboard.
	 */
	private Boolean fromDash = false;
	private Boolean fromSonyApp = false;
	/**
	 * Cached from the "PaidFlag" preference in loader(); false when the key is missing.
	 */
	Boolean current_PaidFlag;
	
	/**
	 * Static accessor that reads the given activity's application field directly, so it returns
	 * null if loader() has not run on that activity.
	 */
	static V1GolfLib access$000(BaseFragmentActivity activity)
	{
		return activity.application;
	}
	
	public void setFromSonyApp(Boolean fromSonyApp)
	{
		this.fromSonyApp = fromSonyApp;		
	}
	
	public Boolean getFromSonyApp()
	{
		return this.fromSonyApp;
	}
	
	public void setFromDash(Boolean fromDash)
	{
		this.fromDash = fromDash;
	}
	public Boolean getFromDash()
	{
		return this.fromDash;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A builder with no detections enabled, so the VM policy set here reports nothing.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build()); 
		
        Bundle extras = this.getIntent().getExtras();
        // Without extras fromDash keeps its false default; getBoolean also yields false when the
        // key is missing from present extras.
        if(extras == null){
        	
        } else{
        	this.setFromDash(extras.getBoolean("fromDash"));
        }
		
	}
	
	/**
	 * Must be called after the content view is set, because it looks views up by id; myText
	 * becomes the action bar title.
	 */
	public void loader(String myText)
	{
		// common items used for all the activities
		application = (V1GolfLib) getApplication();		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);	
		editor = app_preferences.edit(); 
		banner = (RelativeLayout) findViewById(R.id.banner_layout);
		top = (LinearLayout) findViewById(R.id.tab_layout);		
		current_PaidFlag = app_preferences.getBoolean("PaidFlag",false);
		Login_String = app_preferences.getString("LoggedInUser","0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA","0");

		display = getWindowManager().getDefaultDisplay();
		// Below API 11 the old top menu layout stays visible and no action bar title is set.
		if(Build.VERSION.SDK_INT < 11) 
		{
		}
		else
		{
			View top_menu = findViewById(R.id.top_menu);
			if(top_menu != null)
			{
				// get rid of the old top menu
				top_menu.setVisibility(View.GONE);
			}
			
			ActionBar ab = getActionBar();
			if(ab != null)
			{
				Log.d("V1", "myText="+myText);
				ab.setDisplayShowTitleEnabled(true);		
				ab.setTitle(myText);
				ab.setDisplayUseLogoEnabled(true);
			}
		}		
		// If a layout lacks title_icon, the null view throws here and title_capture is left
		// unwired as well, since both share one try block.
		try {

			ImageView mTitleHome = (ImageView) findViewById(R.id.title_icon);
			mTitleHome.setOnClickListener(this);				
			
			ImageView mTitleCapture = (ImageView)findViewById(R.id.title_capture);
			mTitleCapture.setOnClickListener(this);
			mTitleCapture.setOnLongClickListener(this);
			
		}
		catch(Exception e)
		{
		}
		
	}
	
	/**
	 * Subclasses call this whenever the visible pager page changes so menu actions reach the
	 * fragment on screen.
	 */
	protected void setPagerPage(int pagerPage, Fragment myFragment)
	{		
		this.pagerPage = pagerPage;
		this.myFragment = myFragment;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// Ids chosen here must agree with onOptionsItemSelected(): on LibraryActivity 0 refresh, 1
		// sort, 2 settings; elsewhere 4 refresh, 1 settings, 2 home, 3 capture, 0 sort, 9 new
		// student.
		super.onCreateOptionsMenu(menu);
		Log.d("V1","create options menu base fragment activity = "+getLocalClassName());
		// Viewer and analysis screens get no items at all, not even settings.
		if (getLocalClassName().contains("library.ViewVideo"))
		{
			// don't have a menu to add
		}		
		else	if(getLocalClassName().contains("library.AnalyzeActivity"))
		{
			// don't add any menu options here
		}
		else
		{		
			if(getLocalClassName().contains("library.LibraryActivity"))
			{	
				MenuItem mRefresh = menu.add(Menu.NONE,0,Menu.NONE,R.string.refresh);
				mRefresh.setIcon(R.drawable.ic_menu_refresh);
					
				MenuItem mSort = menu.add(Menu.NONE,1,Menu.NONE,R.string.sort);
				mSort.setIcon(R.drawable.ic_menu_sort_alphabetically);
					
				MenuItem mSettings = menu.add(Menu.NONE,2,Menu.NONE,R.string.settings);
				mSettings.setIcon(R.drawable.ic_menu_preferences);	
			}
			else
			{
				if(getLocalClassName().contains("library.LibraryActivity")
						|| getLocalClassName().contains("library.FeedActivity")
						|| getLocalClassName().contains("library.ModelsActivity")
						|| getLocalClassName().contains("library.LockerActivity")
						|| getLocalClassName().contains("library.DrillsActivity")
						|| getLocalClassName().contains("library.StoreListActivity"))
				{		
					// List screens use id 4 for refresh so it cannot collide with sort or
					// settings, which reuse ids 0 and 1.
					MenuItem mRefresh = menu.add(Menu.NONE,4,Menu.NONE,R.string.refresh);
					mRefresh.setIcon(R.drawable.ic_menu_refresh);					
				}
				else	if(Build.VERSION.SDK_INT >= 11)
				{
					
				}				
				else if(getLocalClassName().contains("library.StoredDetailActivity"))
				{					
					MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE,R.string.sort);
					mSort.setIcon(R.drawable.ic_menu_sort_alphabetically);					
				}
				else if(getLocalClassName().contains("library.LockerDetailActivity"))
				{					
					MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE,R.string.sort);
					mSort.setIcon(R.drawable.ic_menu_sort_alphabetically);					
				}				
				// Every screen in this branch gets settings as id 1, which is why
				// onOptionsItemSelected() treats id 1 off LibraryActivity as settings.
				MenuItem mSettings = menu.add(Menu.NONE,1,Menu.NONE,R.string.settings);
				mSettings.setIcon(R.drawable.ic_menu_preferences);
			
				if(Build.VERSION.SDK_INT >= 11) 
				{
					
				}		
				else
				{
					// Home is only a menu item before API 11; later the action bar's home button
					// (android.R.id.home) takes its place.
					MenuItem mHome = menu.add(Menu.NONE,2,Menu.NONE,R.string.home);
					mHome.setIcon(R.drawable.ic_menu_home);
				}
			}
			
			if(Build.VERSION.SDK_INT < 11) 
			{
			}
			else
			{					
				// Capture is shown as an action-bar button with text when room allows, using id 3.
				MenuItem mCapture = menu.add(Menu.NONE,3,Menu.NONE," "+getString(R.string.capture)+" / "+getString(R.string.importer));
				mCapture.setIcon(R.drawable.new_capture_128_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}
				
			if(Build.VERSION.SDK_INT < 11) 
			{
			}
			else if(getLocalClassName().contains("library.StoredDetailActivity"))
			{
				// add a sort action
				MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE," "+getString(R.string.sort));
				mSort.setIcon(R.drawable.ic_action_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);			
			}
			else if(getLocalClassName().contains("library.LockerDetailActivity"))
			{
				// add a sort action
				MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE," "+getString(R.string.sort));
				mSort.setIcon(R.drawable.ic_action_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);			
			}
				
			// The locker list only gets sort when its detail fragment is part of the same layout,
			// that is, the two-pane case.
			if(Build.VERSION.SDK_INT >= 11 && getLocalClassName().contains("library.LockerActivity"))
			{
				LockerDetailFragment fragment = (LockerDetailFragment) getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);				       
				// isInLayout() is true only for fragments inflated from a layout tag, so a
				// fragment added in code does not count.
				if (fragment != null && fragment.isInLayout()) 
				{
					// add a sort action
					MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE," "+getString(R.string.sort));
					mSort.setIcon(R.drawable.ic_action_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);			
				}
			}
				
			if(Build.VERSION.SDK_INT >= 11 && getLocalClassName().contains("library.StoredActivity"))
			{
				StoredDetailFragment fragment2 = (StoredDetailFragment) getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);				       
				if (fragment2 != null && fragment2.isInLayout()) 
				{
					// add a sort action
					MenuItem mSort = menu.add(Menu.NONE,0,Menu.NONE," "+getString(R.string.sort));
					mSort.setIcon(R.drawable.ic_action_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);			
				}
			}
			if(Build.VERSION.SDK_INT >= 11 && getLocalClassName().contains("library.StudentsActivity"))
			{
				// Add a new student item here 
				MenuItem mAdd = menu.add(Menu.NONE,9,Menu.NONE," "+getString(R.string.new_student));
				mAdd.setIcon(R.drawable.ic_action_add_person).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);					   
			}
		}
				
		// Returning true makes the menu display even when no items were added.
		return true; 			
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		// handle button activities
		switch (item.getItemId()) 
		{
			case android.R.id.home:					
				// Students screen saves the current entry and refreshes its banner before leaving,
				// so edits are kept.
				if(getLocalClassName().contains("library.StudentsActivity"))
				{					
					((StudentsActivity) (this)).saveCurrent();	
					((StudentsActivity) (this)).bannerLayoutUpdate();
				}
				// hide the soft keyboard
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				Intent intent;
				intent = new Intent(this,Dashboard.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing dashboard instance forward and
				// drops activities above it instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);			 	                	    
		        	
				// Sent after the dashboard start so every registered instance, including this one,
				// finishes while the dashboard is already on its way.
				Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
		        killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);            
		        this.sendBroadcast(killIntent);	            
		        return true;				
			case 0: // refresh, or sort in the detail views
				if(getLocalClassName().contains("library.LibraryActivity"))
				{
					// This package has three pager pages (0 V1GP_ModelsFragment, 1 ModelsFragment,
					// otherwise DrillsFragment); other packages have two (0 ModelsFragment,
					// otherwise DrillsFragment).
					if(this.getPackageName().equals("com.v1.v1golf2"))
					{
						// tab
						if(pagerPage == 0)
						{
							V1GP_ModelsFragment myFrag0 = (V1GP_ModelsFragment) myFragment;
							// A null fragment means no page has been registered yet, so the action
							// is consumed and ignored.
							if(myFrag0 == null) return true;
							myFrag0.refreshMe();
						}
						else if(pagerPage == 1)
						{
							ModelsFragment myFrag1 = (ModelsFragment) myFragment;
							if(myFrag1 == null) return true;
							myFrag1.refreshMe();
						}
						else 
						{
							DrillsFragment myFrag3 = (DrillsFragment) myFragment;
							if(myFrag3 == null) return true;
							myFrag3.refreshMe();
						}
					}
					else
					{
						// tab
						if(pagerPage == 0)
						{
							ModelsFragment myFrag = (ModelsFragment) myFragment;
							if(myFrag == null) return true;
							myFrag.refreshMe();
						}
						else 
						{
							DrillsFragment myFrag2 = (DrillsFragment) myFragment;
							if(myFrag2 == null) return true;
							myFrag2.refreshMe();
						}
					}
				}
				else if(getLocalClassName().contains("library.StoredDetailActivity") || getLocalClassName().contains("library.StoredActivity"))
				{
					StoredDetailFragment fragment = (StoredDetailFragment) getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.sortMe();
					 }
				}
				else if(getLocalClassName().contains("library.LockerDetailActivity") || getLocalClassName().contains("library.LockerActivity"))
				{
					LockerDetailFragment fragment = (LockerDetailFragment) getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.sortMe();
					 }
				}
				return true;
			case 1: // sort
				// Same page-to-fragment mapping as refresh above, but calls sortMe().
				if(getLocalClassName().contains("library.LibraryActivity"))
				{
					if(this.getPackageName().equals("com.v1.v1golf2"))
					{
						// tab
						if(pagerPage == 0)
						{
							V1GP_ModelsFragment myFrag0 = (V1GP_ModelsFragment) myFragment;
							if(myFrag0 == null) return true;
							myFrag0.sortMe();
						}
						else if(pagerPage == 1)
						{
							ModelsFragment myFrag1 = (ModelsFragment) myFragment;
							if(myFrag1 == null) return true;
							myFrag1.sortMe();
						}
						else 
						{
							DrillsFragment myFrag3 = (DrillsFragment) myFragment;
							if(myFrag3 == null) return true;
							myFrag3.sortMe();
						}					
					}
					else
					{
						// tab
						if(pagerPage == 0)
						{
							ModelsFragment myFrag = (ModelsFragment) myFragment;
							if(myFrag == null) return true;
							myFrag.sortMe();
						}
						else 
						{
							DrillsFragment myFrag2 = (DrillsFragment) myFragment;
							if(myFrag2 == null) return true;
							myFrag2.sortMe();
						}					
						
					}
				}								
				else
				{
					// Off LibraryActivity id 1 is the settings item, so it opens the settings
					// screen sliding up from the bottom.
					Intent ApplicationS = new Intent(this, ApplicationSettings.class);						
		            startActivity(ApplicationS);
		            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				
				return true;
			case 2: // settings
				// On LibraryActivity id 2 is settings; on other screens it is the pre-API-11 home
				// item.
				if(getLocalClassName().contains("library.LibraryActivity"))
				{					
					Intent ApplicationS = new Intent(this, ApplicationSettings.class);						
		            startActivity(ApplicationS);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				else
				{										
					// Here the kill broadcast goes out before the dashboard starts, the reverse of
					// the action-bar home order.
					Intent killIntent2 = new Intent(KillReceiver.KILL_ACTION);
                    killIntent2.setType(KillReceiver.KILL_ACTIVITY_TYPE);
                    this.sendBroadcast(killIntent2);
					Intent dashIntent = new Intent(this,Dashboard.class);
					dashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
					startActivity(dashIntent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);				   
				}
				return true;
			case 3: 
				// Capture
				captureVideo();				
				return true;
			case 4: // new refresh
				// Unlike ids 0 and 1 this uses only the two-page mapping, 0 ModelsFragment and
				// otherwise DrillsFragment.
				if(getLocalClassName().contains("library.LibraryActivity"))
				{
					// tab
					if(pagerPage == 0)
					{
						ModelsFragment myFrag = (ModelsFragment) myFragment;
						if(myFrag == null) return true;
						myFrag.refreshMe();
					}
					else 
					{
						DrillsFragment myFrag2 = (DrillsFragment) myFragment;
						if(myFrag2 == null) return true;
						myFrag2.refreshMe();
					}					
				}
				else if (getLocalClassName().contains("library.ModelsActivity"))
				{
					// Each list screen finds its own fragment by layout id and refreshes it only
					// when it was inflated from the layout.
					ModelsFragment fragment = (ModelsFragment) getSupportFragmentManager().findFragmentById(R.id.model_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.refreshMe();
					 }
				}
				else if (getLocalClassName().contains("library.DrillsActivity"))
				{
					// refresh the library
					DrillsFragment fragment = (DrillsFragment) getSupportFragmentManager().findFragmentById(R.id.drill_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.refreshMe();
					 }
				}
				else if (getLocalClassName().contains("library.StoreListActivity"))
				{
					// refresh the library
					StoreListFragment fragment = (StoreListFragment) getSupportFragmentManager().findFragmentById(R.id.store_list_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.refreshMe();
					 }
				}
				else if (getLocalClassName().contains("library.LockerActivity"))
				{
					// refresh the library
					LockerFragment fragment = (LockerFragment) getSupportFragmentManager().findFragmentById(R.id.locker_activity_fragment);				       
					if (fragment == null) return true;
					if (fragment.isInLayout()) 
					 {
						 fragment.refreshMe();
					 }
				}
				return true;	
			case 9: // Add Student
				// Id 9 is only added on StudentsActivity, so the cast holds for the menu built in
				// this class.
				StudentsActivity myActivity = (StudentsActivity) this;
				// the items are Manual Add & Select Contact
                CharSequence[] itemOptions = {getString(R.string.create_student_manual),
                    getString(R.string.create_student_contact)};
				
                // Builder ->
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				// Cancel just closes the dialog; the item list decides between manual entry (index
				// 0) and contact pick (index 1).
				alertBuilder.setTitle(getString(R.string.add_new_student));			  
				alertBuilder.setNegativeButton(getString(R.string.cancel),
						  new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
							  }
					  });
				alertBuilder.setItems(itemOptions,new DialogInterface.OnClickListener() {
					
					    public void onClick(DialogInterface dialog, int which) 
					    {
					    	dialog.dismiss();
							// the items are 0 = Manual Add , or 1 = select contact
					    	
					    	if (which == 2) 
					    	{
							}
					    	else if (which == 1)
					    	{
					    		// get the contact list
					    		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					    		// Opens the system contact picker with request code 1, then hides
					    		// the preview and clears history on the students screen.
					    		startActivityForResult(intent, 1);				    	
								myActivity.hidePreview();
								myActivity.clearHistory();
					    	}				    	
					    	else
					    	{
					    		// create new student manually
								TextView holder = (TextView) findViewById(R.id.holder);
								if(holder != null) holder.setVisibility(View.GONE);							
								// reset values
								LinearLayout myList = (LinearLayout) findViewById (R.id.list_layout);
								// The list layout is only collapsed when it carries a tag, so
								// layouts without one keep the list visible.
								if(myList.getTag() != null)
								{
									if(myList.getVisibility() == View.VISIBLE) myList.setVisibility(View.GONE);
								}
								final StudentsFragment_Bio viewer5 = (StudentsFragment_Bio) myActivity.fragments.get(0);
								// Clears the bio fields; the "-1" argument is passed as the id of
								// the new, unsaved student.
								viewer5.popuplateFields("","","",0,"-1");	
								// Runs 200 ms later on the main-thread handler, then sends a
								// synthetic touch down and up at (0,0) on the name field to move
								// focus there.
								new Handler().postDelayed( new Runnable() 
								{
									   public void run() 
									   {
										   viewer5.nameText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
										   viewer5.nameText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
									   }
								}, 200 );  
					    	}	
					    	
					    	// set the bio to the first page always
					    	myActivity.setBio();
			        }
				});
	    		AlertDialog alert = alertBuilder.create();
				// Any exception from show(), such as a window that is no longer valid, is
				// swallowed and the dialog is skipped.
				try {
					alert.show();
				}
				catch(Exception e)
				{
				}
				return true;
			case 10:
				// video / other importer				
				final CharSequence[] items2 = {getString(R.string.download_v1), getString(R.string.download_youtube), getString(R.string.import_content)};
				
				AlertDialog.Builder builder2 = new AlertDialog.Builder(BaseFragmentActivity.this);  
				builder2.setTitle(getString(R.string.add_new_content));
				builder2.setNegativeButton(getString(R.string.cancel),
						  new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
							  }
					  });
				builder2.setItems(items2,new DialogInterface.OnClickListener() {
					
					    public void onClick(DialogInterface dialog, int which) 
					    {
					    	dialog.dismiss();
							// the items are 0 = V1 download, 1 = YouTube download, or 2 = import
					    	Intent newIntent = null;
					    	if(which == 0) 
					    	{
					    		// v1 download
					    		newIntent = new Intent(BaseFragmentActivity.this,LibraryActivity.class);
					    	}
					    	else if (which == 1)
					    	{
					    		// youtube download
					    		newIntent = new Intent(BaseFragmentActivity.this,YouTubeDownloader.class);					
					    	}
					    	else
					    	{
					    		// import
					    		newIntent = new Intent(BaseFragmentActivity.this,V1Importer.class);
					    		// The importer is told it was opened from the add-content dialog.
					    		newIntent.putExtra("fromAddContent", true);
					    	}
					    	startActivity(newIntent);
				            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			        }
				});
	    		AlertDialog alert2 = builder2.create();
				try {
					// Showing a dialog on a finishing activity throws, so it is skipped in that
					// case.
					if(!this.isFinishing()) alert2.show(); 
				}
				catch(Exception e)
				{
				}
				
				return true;
		}
		return true;	
	  }
	

	// update the banner
	public void bannerLayoutUpdate()
	{
		// Requires loader() to have run, since banner, top, app_preferences and application are
		// all read here.
		if (Utils.isProApp(this))
		{
			
			// The banner is emptied first so repeated calls replace the student label instead of
			// adding more.
			banner.removeAllViews();
			// if we are the pro version, don't show the ad banner.
			// instead, check the current student --> if we have one, show this student, else hide the banner
			String student_name = app_preferences.getString("currentStudent_Name", "");			
			// An empty stored name means no current student.
			if(!student_name.equals(""))
			{
				// we have a selected student... make a textview
				TextView myStudent = new TextView(this);
				// The label is bold HTML, "current student" text followed by the name, rendered
				// through Html.fromHtml.
				student_name = "<b>"+getString(R.string.current_student)+student_name+"</b>";	
				myStudent.setText(Html.fromHtml(student_name));
				// Text size is set to 24 only when the banner has no tag; tagged banners keep the
				// default size.
				if(banner.getTag() != null)
				{
				}
				else
				{
					myStudent.setTextSize(24);					
				}
				banner.addView(myStudent);
				banner.setVisibility(View.VISIBLE);
			}
			else
			{
				// no student, don't show any banner
				banner.setVisibility(View.GONE);
				// And set the margins to 0
				RelativeLayout.MarginLayoutParams tabLayout =  (RelativeLayout.MarginLayoutParams) top.getLayoutParams();
				tabLayout.setMargins(0, 0, 0, 0);

			}
			
			
			
		}
		else
		{
			// create the AdView and load a request.

			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// if kindle fire, pick the ad size from the screen width
			if(V1GolfLib.isKindleFire())
			{
		          DisplayMetrics dm = getResources().getDisplayMetrics();
		          // Width in dp is pixels divided by density, e.g. 1280 px at density 2.0 gives
		          // 640, which is at least 468 and under 728, so FULL_BANNER is used.
		          int widthPixels = (int) ((float)getWindowManager().getDefaultDisplay().getWidth()/(float)dm.density);
		          if(widthPixels < 468)
		          {
		        	  adView.setAdSize(AdSize.LARGE_BANNER);
		        		  
		          }
		          else if(widthPixels < 728)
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
			
			// Builds with non-market code 2 never show the banner and zero the tab margins
			// instead.
			if(application.getNonMarketCode() == 2)
			{
				// no ad banner for this build
				banner.setVisibility(View.GONE);
				RelativeLayout.MarginLayoutParams tabLayout =  (RelativeLayout.MarginLayoutParams)top.getLayoutParams();
				tabLayout.setMargins(0, 0, 0, 0);
			}
			else 
			{
			
				// API 8 and below and paid users get no ad request.
				if (Build.VERSION.SDK_INT <= 8)
				{
				}
				else if (current_PaidFlag)
				{
				}
				else if(banner.getVisibility() == View.GONE)
				{
					try
					{
						banner.addView(adView);
						
						AdRequest.Builder builder = new AdRequest.Builder();
						AdRequest adRequest = builder.build();
						
						// Loading is asynchronous; the listener handles what happens once the
						// request finishes.
						adView.setAdListener(new BaseFragmentActivityBannerAdListener(this));
						adView.loadAd(adRequest);
					}
					catch(Exception e)
					{
						// do nothing, as we will just hide it then...
					}
					// Returns so the paid-flag check below is not reached after an ad request.
					return;
				}
			
				// A paid user whose banner is still showing has it hidden and the tab margins
				// reset.
				if (current_PaidFlag)
				{
					if(banner.getVisibility() == View.VISIBLE)
					{
						banner.setVisibility(View.GONE);
						RelativeLayout.MarginLayoutParams tabLayout =  (RelativeLayout.MarginLayoutParams)top.getLayoutParams();
						tabLayout.setMargins(0, 0, 0, 0);
					}
				}
			}
			
		}

	}
		
	
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    // Pauses the ad view with the activity so it does not keep working in the background.
	    if (adView != null) {
	      adView.pause();
	    }
	 
	}

	
	public void captureVideo()
	{
		//first check permissions, and ask for the missing ones
		if (!RuntimePermissionUtil.checkPermission(BaseFragmentActivity.this, Manifest.permission.CAMERA)
				|| (!StorageManager.usingScopedStorage() && !StorageManager.canWriteToStorage(this))
				|| !RuntimePermissionUtil.checkPermission(BaseFragmentActivity.this, Manifest.permission.RECORD_AUDIO))
		{
			// Scoped storage does not ask for the write permission, since it is not requested
			// there; both requests use code 103.
			if (StorageManager.usingScopedStorage())
				RuntimePermissionUtil.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
			else
				RuntimePermissionUtil.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 103);
			// Returns after asking, so the user must trigger capture again once permissions are
			// granted.
			return;
		}

		// Reached only with permissions granted; a storage that still cannot be written leads to a
		// dialog instead of capture.
		if (!StorageManager.canWriteToStorage(this)) {
			AlertDialog.Builder builder3 = new AlertDialog.Builder(BaseFragmentActivity.this);
			builder3.setTitle(getString(R.string.write_error_title));
			builder3.setMessage(getString(R.string.write_error_body));

			builder3.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				} });

			builder3.setPositiveButton(getString(R.string.write_error_use_internal), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Choosing internal storage stores "UseInternal" true through the editor from
					// loader(), so loader() must have run.
					editor.putBoolean("UseInternal", true);
					editor.commit();
				} });

			AlertDialog alert3 = builder3.create();

			try {
				if (!this.isFinishing())
					alert3.show();
			}
			catch (Exception e) {
			}
			return;
		}

		// Preferences are read again here rather than relying on the copy from loader().
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		String sonyString = app_preferences.getString("sonymode","1");
		// A stored "0" is treated like the default "1".
		if(sonyString.equals("0")) sonyString = "1";
		
		// first check to see whether we have external storage mounted
		if(!application.getStorageMountedFlag())
		{
		}
		else
		{
			// look if supports cameras or not
			boolean hasCamera = false;
	        PackageManager packageManager = getPackageManager();
	        // Any device with the main camera feature counts; front-camera-only devices count
	        // unless Build.PRODUCT contains the excluded product string.
	        if(    packageManager.hasSystemFeature(
	                PackageManager.FEATURE_CAMERA)){
	        	hasCamera = true;
	        } 
	        else if(    packageManager.hasSystemFeature(
	        		PackageManager.FEATURE_CAMERA)){
	        	hasCamera = false;
	        } 
	        else if(    packageManager.hasSystemFeature(
	        		PackageManager.FEATURE_CAMERA_FRONT)){
	        	// a front camera only counts when this is not a nook
	        	hasCamera = !Build.PRODUCT.contains("NOOK");
	        } 
	        
			if(!hasCamera) return;
			
			// In mode "1" the built-in capture screen starts unless "override_native_capture" is
			// set.
			if(sonyString.equals("1"))
			{
				// Default interface
				if(!app_preferences.getBoolean("override_native_capture", false))
				{
					// capture video
					Intent newIntent = new Intent(BaseFragmentActivity.this,CaptureVideo3.class);
					// From the dashboard the capture screen is told so via "fromDash", and the
					// dashboard finishes after starting it.
					if(getLocalClassName().contains("library.Dashboard"))
					{
						newIntent.putExtra("fromDash", true);
					}
					
					startActivity(newIntent);
					if(getLocalClassName().contains("library.Dashboard"))
					{
						finish();
					}					
				}
			}
		
		// Modes "2" and "3" start SonyConnectCamera_New and GoProConnectActivity respectively.
		if(sonyString.equals("2"))
        {
			// sony		            
            Intent newIntent = new Intent(BaseFragmentActivity.this, SonyConnectCamera_New.class);
			startActivity(newIntent);
        }
		else if(sonyString.equals("3"))
        {
			// gopro
			Intent newIntent = new Intent(BaseFragmentActivity.this, GoProConnectActivity.class);
			startActivity(newIntent);
        }
		
		CharSequence[] items2;
		
		if(sonyString.equals("1"))
		{
			// not sony, show just import / capture
			items2 = new CharSequence[]{getString(R.string.capture), getString(R.string.importer)};
		}
		else
		{
			items2 = new CharSequence[]{getString(R.string.v1_capture), getString(R.string.sony_capture), getString(R.string.gopro_capture)};
		}
			
		}
		
	}

	
	/**
	 * Returns true only when storage is writable now; otherwise false, after requesting the
	 * permission with code 101 when not on scoped storage.
	 */
	public boolean checkWriteStoragePermission()
	{
		if(StorageManager.canWriteToStorage(this))
			return true;
		
		// Under scoped storage the legacy write permission is not requested, so false is returned
		// without asking.
		if(StorageManager.usingScopedStorage())
			return false;
		
		RuntimePermissionUtil.requestPermission(BaseFragmentActivity.this,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
		
		return false;
	}
	

	
	public void callPreviousActivity()
	{
		// Starts the dashboard without flags, so a new instance may be stacked, then finishes this
		// activity.
		Intent intent = new Intent(BaseFragmentActivity.this,Dashboard.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the storage request (101) is handled; results for the capture request (103) pass
		// through without action.
		if(requestCode == 101) // WRITE_EXTERNAL_STORAGE
		{
			if(StorageManager.usingScopedStorage() == false)
			{
				// Grant results are not read; rationale is only true after a denial that was not
				// permanent, so a grant or a permanent denial both end with nothing shown.
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch(which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									// Positive asks again with the same code, so this method can
									// run repeatedly until granted or permanently denied.
									RuntimePermissionUtil.requestPermission(BaseFragmentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Declining leaves this screen for the dashboard.
									callPreviousActivity();
									break;
							}
						}
					};
					
					RuntimePermissionUtil.showRationaleMessage(this, "V1 Sports need storage permission to save data ", onClickListener);
					
				}
			}
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		// hide the soft keyboard
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		// Each screen listed below follows the same rule: plain back if the main dashboard is
		// open, otherwise back to the dashboard plus a kill broadcast when launched from it,
		// otherwise plain back.
		String mLocalClassName = getLocalClassName();
		Log.d("V1", getLocalClassName()+" back pressed / getFromDash="+this.getFromDash());
		if(mLocalClassName != null)
		{
			// do this so we don't hit the dashboard going from some of the main libraries
			if(mLocalClassName.contains("library.StoredActivity")) 
			{
				// With the dashboard still open, normal back reaches it without recreating
				// anything.
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						// The dashboard is restarted with CLEAR_TOP and SINGLE_TOP, then the
						// broadcast finishes this and every other registered instance.
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}
			}
			else if(mLocalClassName.contains("library.LibraryActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{		
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
					}
					else
					{
						super.onBackPressed();						
					}
				}				
			}
			else if(mLocalClassName.contains("library.LessonReviewActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}							
			}
			else if(mLocalClassName.contains("library.LockerActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}								
			}
			else if(mLocalClassName.contains("library.FeedActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}						
			}
			else if(mLocalClassName.contains("library.UpgradeActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}									
			}
			else if(mLocalClassName.contains("library.StudentsActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}														
			}
			else if(mLocalClassName.contains("library.InboxActivity"))
			{
				if(Dashboard.mainActivityIsOpen())
				{
					super.onBackPressed();
				}
				else
				{
					if(this.getFromDash())
					{					
						Log.d("V1", "base fragment on back killer");
						Intent dIntent = new Intent(this,Dashboard.class);
						dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);			
						startActivity(dIntent);
						
						Intent killIntent = new Intent(KillReceiver.KILL_ACTION);
	                    killIntent.setType(KillReceiver.KILL_ACTIVITY_TYPE);
	                    this.sendBroadcast(killIntent);
						
					}
					else
					{
						super.onBackPressed();						
					}
				}														
			}
			else
			{
				// Screens not listed use the default back behavior.
				super.onBackPressed();									
			}			
		}
		else
		{
			super.onBackPressed();
		}
		
		// The slide transition applies to every path above, including plain back.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
	}
	
	/**
	 * Calls FragmentActivity's back handling directly, skipping the dashboard routing in
	 * onBackPressed().
	 */
	public void backy()
	{
		Log.d("V1","backy");
		// bypass the backpressed above
		super.onBackPressed();		
	}
	
	protected void mLockScreenRotation()
	{    
		// Pins the activity to its current orientation; an undefined or square orientation leaves
		// the request unchanged.
		switch (getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
				break;
		}
	}

	protected void mUnLockScreenRotation()
	{    
		// Hands orientation back to the system and sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Clears each background drawable's callback so drawables stop referencing the views, then
	 * empties every group after its children are walked.
	 */
	private void unbindDrawables(View view) 
	{
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if(view instanceof ViewGroup) 
        {
            // Children are visited before removeAllViews() so none are detached before their
            // drawables are cleared.
            for(int i=0; i<((ViewGroup) view).getChildCount(); i++) 
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	@Override
	protected void onResume() 
	{	
		super.onResume();
		// The null check keeps the receiver from being registered twice across repeated resumes.
		if (mKillReceiver == null) 
		{
            mKillReceiver = new KillReceiver();
            // The filter matches action "kill" with MIME type text/plain, so senders must set that
            // type, as the code here does with setType.
            IntentFilter killFilter = IntentFilter.create(KillReceiver.KILL_ACTION,KillReceiver.KILL_ACTIVITY_TYPE);
            this.registerReceiver(mKillReceiver, killFilter);
        }
		// Resumes the ad view paused in onPause().
		if (adView != null) {
		      adView.resume();
		    }

	}
	
	@Override
	protected void onDestroy() 
	{
			super.onDestroy();
			try{
				// unregisterReceiver throws if the receiver was never registered, for example when
				// the activity was destroyed before its first resume.
				this.unregisterReceiver(mKillReceiver);
			}catch(Exception ex){
				
			}
			
            try{           
                // Exceptions from the walk, such as AdapterView.removeAllViews throwing
                // UnsupportedOperationException or a missing RootView, stop it and are swallowed.
                unbindDrawables(findViewById(R.id.RootView));                        
            }catch(Exception ex){
                                
            }
            if(alert != null) if(alert.isShowing()) alert.dismiss();
            
            // The ad view's children are removed and the view destroyed so it releases its
            // resources with the activity.
            if(adView != null) {
                adView.removeAllViews();
                adView.destroy();
            }

			Log.d("V1", getLocalClassName()+" on destroy / getFromDash="+this.getFromDash());
			
			
			// Only requests a garbage collection; the runtime decides whether it runs.
			System.gc();			
	}
	
	
	/** Finishes the activity when the app's kill broadcast arrives */
    private final class KillReceiver extends BroadcastReceiver {
        /**
         * Action and type must match the filter built in onResume() and the intents sent by the
         * menu and back handlers.
         */
        protected static final String KILL_ACTION = "kill";
        protected static final String KILL_ACTIVITY_TYPE = "text/plain";
        private KillReceiver() {}
        @Override public void onReceive(Context context, Intent intent) {
            // Being an inner class, this finishes the enclosing activity, whichever screen sent
            // the broadcast, the sender included.
            finish();
        }
    }
    
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// Returning true consumes every trackball event so none reach the views.
		return true;		
	}
	
	@Override
	 public void onClick(View v) 
	  {
		 // The capture icon starts capture; the home icon opens the options menu.
		 if(v.getId() == R.id.title_capture)
		 {
			 captureVideo();			 
		 }		 
		 else if(v.getId() == R.id.title_icon || v.getId() == R.id.title_capture)
		 {
			 // open the options menu
			 openOptionsMenu();
		  }		 
	}	
	
	
	 @Override
	    public boolean onLongClick(View v) 
	    {
		 // show toast
		 Toast.makeText(getApplicationContext(), getString(R.string.dash_capture), Toast.LENGTH_SHORT).show();
		 // Returning true consumes the long press so a normal click does not also start capture.
		 return true;
	  }
		
}
