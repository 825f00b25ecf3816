/*
 * Base activity for the app's list screens. It configures the action bar, the options menu, back
 * and home navigation, the banner area (an ad, a current-student label or nothing), the
 * capture-source chooser, and routing from notification intents to other screens. onPostCreate
 * fills the shared application, app_preferences and editor fields, so it must run before
 * captureVideo or the menu handlers use them. Each instance registers for the "kill" broadcast
 * (type text/plain) in onResume and finishes when one arrives; the menu and back handlers send it
 * to close open screens when Dashboard is relaunched. selectedSelection carries the chosen row
 * from a chooser's single-choice list to its Always and Just once buttons.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.v1.v1golf2.library.util.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class BaseListActivity extends ListActivity
{  
	/**
	 * Application object cast to V1GolfLib; assigned in onPostCreate, onOptionsItemSelected and
	 * bannerLayoutUpdate, and null before the first of these runs.
	 */
	V1GolfLib application;
	/**
	 * Dismissed in onDestroy if it is still showing; nothing in this class assigns it.
	 */
	AlertDialog alert;
	RelativeLayout banner;
	LinearLayout top;
	Display display;
	/**
	 * Boxed copy of the "PaidFlag" preference, read in bannerLayoutUpdate; it is null until that
	 * method runs.
	 */
	Boolean current_PaidFlag;
	/**
	 * Created and registered once in onResume, then unregistered in onDestroy.
	 */
	private KillReceiver mKillReceiver;
	/**
	 * True when the launching intent carried "fromDash"; onBackPressed uses it to decide whether
	 * to reopen Dashboard.
	 */
	private Boolean fromDash = false;
	/**
	 * Result of the last hasActiveInternetConnection call; starts as true.
	 */
	Boolean hasInternets = true;
	SharedPreferences app_preferences = null;
	/**
	 * Editor from app_preferences, created in onPostCreate; captureVideo's storage dialog writes
	 * through it, so it needs onPostCreate to have run first.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Both login strings use "0" for no logged-in user, matching the default passed to getString.
	 */
	String Login_String = "0";
	String Login_String2 = "0";
	/**
	 * Index of the row picked in a chooser's single-choice list. It is a field, so it keeps its
	 * value between dialogs and preselects the last choice. The Always buttons save it plus one as
	 * "sonymode": index 0 gives "1", 1 gives "2", 2 gives "3".
	 */
	private int selectedSelection = 0;
	/**
	 * Created by bannerLayoutUpdate; onResume, onPause and onDestroy forward lifecycle calls to it
	 * only when it is non-null.
	 */
	AdView adView = null;

	/**
	 * Static accessor returning the activity's application field as it stands; it is null if
	 * neither onPostCreate nor bannerLayoutUpdate has run.
	 */
	static V1GolfLib access$100(BaseListActivity activity) {
		return activity.application;
	}
	
	public void setFromDash(Boolean fromDash) {
		this.fromDash = fromDash;
	}
	
	public Boolean getFromDash() {
		return fromDash;
	}
	
	/**
	 * Bundle.getBoolean returns false when "fromDash" is absent, so an extras bundle without that
	 * key also clears the flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle==null) {
			
		} else {
			setFromDash(bundle.getBoolean("fromDash"));
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The null check stops a second registration on later resumes; the receiver then stays
		// registered until onDestroy.
		if (this.mKillReceiver == null) {
            this.mKillReceiver = new KillReceiver();
            // The filter matches action "kill" only when its MIME type is text/plain, so every
            // sender below sets that type on its intent.
            IntentFilter localIntentFilter = IntentFilter.create("kill", "text/plain");
            registerReceiver(this.mKillReceiver, localIntentFilter);
        }
		if(adView!=null) adView.resume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(adView!=null) adView.pause();
	}
	
	/**
	 * Runs after the subclass onCreate has set its content view, so findViewById here sees that
	 * layout.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		 application = (V1GolfLib)getApplication();
		 app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 editor = app_preferences.edit();
		 Login_String = app_preferences.getString("LoggedInUser", "0");
		 Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		 // From API 11 the action bar takes over navigation, so the layout's own top_menu bar is
		 // hidden if present.
		 if(Build.VERSION.SDK_INT < 11) {
			 
		 } else {
			 View tabber = this.findViewById(R.id.top_menu);
			 if(tabber==null){
				 
			 } else {
				 tabber.setVisibility(View.GONE);
			 }
			 
			 final ActionBar actionBar = getActionBar();
		
			 if(actionBar==null) {
				 
			 } else {
				 actionBar.setDisplayUseLogoEnabled(true);
				 // Dashboard and SplashScreen get no Up arrow; every other screen shows one, which
				 // arrives as android.R.id.home in onOptionsItemSelected.
				 if(getLocalClassName().contains("library.Dashboard")) {
					 
				 } else if (getLocalClassName().contains("library.SplashScreen")) {
					 
				 } else {
					 actionBar.setDisplayHomeAsUpEnabled(true);
					 
				 }
			 }
				 
		 }
			// The title icons exist only in some layouts; missing views are skipped, and any
			// exception while wiring them is ignored.
			try {
				ImageView title_icon = (ImageView) findViewById(R.id.title_icon);
				if (title_icon == null) {

				} else {
					title_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openOptionsMenu();
						}
					});

				}
				ImageView title_icon2 = (ImageView) findViewById(R.id.title_capture);
				if (title_icon2 == null) {

				} else {
					title_icon2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							captureVideo(v);
						}
					});
					
					title_icon2.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							Toast.makeText(getApplicationContext(), getString(R.string.dash_capture), Toast.LENGTH_SHORT).show();
							      return true;
						}
					});

				}
			} catch (Exception e) {
			}
	}
	
	/**
	 * Recursive walk that clears each background drawable's callback and empties every ViewGroup.
	 * Children are handled before removeAllViews, because after that getChildCount would return
	 * zero and the subtree would be skipped.
	 */
	protected void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	Menu menu;
	MenuItem menuItem, menuItem2;
	/**
	 * Item ids: 0 Settings, 1 Home, 2 Quit and 3 Capture/Import, which onOptionsItemSelected
	 * switches on. SplashScreen, V1GALogin and V1GAJoin get no items. Dashboard gets Settings and
	 * Quit but no Home, and other screens get Settings and Home.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		this.menu = menu;
		if(getLocalClassName().contains("library.SplashScreen")) {
			
		} else if (getLocalClassName().contains("library.V1GALogin")) {
			
		} else if (getLocalClassName().contains("library.V1GAJoin")) {
			
		} else {
			menu.add(0, 0, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
			if(getLocalClassName().contains("library.Dashboard")) {
				
			} else {
				menu.add(0, 1, 0, R.string.home).setIcon(R.drawable.ic_menu_home);
			}
			if(!getLocalClassName().contains("library.Dashboard")) {
				
			} else {
				menu.add(0, 2, 0, R.string.quit_button).setIcon(R.drawable.ic_menu_close_clear_cancel);
			}
			// Item 3 is added only on API 11 and up, where it can show as an action-bar button
			// with text; YouTubeDownloader, Dashboard and V1GALogin never get it here.
			if(Build.VERSION.SDK_INT < 11){
				
			} else {
				if(getLocalClassName().contains("library.YouTubeDownloader")) {
					
				} else if (getLocalClassName().contains("library.Dashboard")) {
					
				} else if (getLocalClassName().contains("library.V1GALogin")) {
					
				} else {
					menuItem = menu.add(0, 3, 0, " " + getString(R.string.capture) + " / " + getString(R.string.importer));
					menuItem.setIcon(R.drawable.new_capture_128_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				}
			}

		}
		return true;
	}
	
	/**
	 * Returns true for every item, including ids it does not handle.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		application = (V1GolfLib)getApplication();
		Intent intent;
        switch (item.getItemId())
        {
                case 0:

                        intent = new Intent(BaseListActivity.this, ApplicationSettings.class);
                        // Leaving Dashboard for settings broadcasts kill, which also reaches
                        // Dashboard's own receiver and finishes it. The fromDash extra lets the
                        // settings screen return to Dashboard on back.
                        if(getLocalClassName().contains("library.Dashboard")){
                        	Intent kill = new Intent("kill");
    						kill.setType("text/plain");
    						this.sendBroadcast(kill);
    						intent.putExtra("fromDash", true);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
                        break;

                case 1:
                		
                        // CLEAR_TOP with SINGLE_TOP reuses a running Dashboard instead of stacking
                        // a new one. The kill broadcast that follows finishes every registered
                        // instance of this class, the current one included.
                        intent = new Intent(BaseListActivity.this, Dashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                        Intent kill = new Intent("kill");
						kill.setType("text/plain");
						this.sendBroadcast(kill);
                        break;
                
                case 2:
                		exit();
                		break;
                case 3:
                	captureVideo(null);
                	break;
                case android.R.id.home:
                	// The Up arrow behaves like Home, but on Dashboard itself it does nothing
                	// except hide the soft keyboard.
                	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                	if(getLocalClassName().contains("library.Dashboard")){
                		
                		
                	} else {
                		intent = new Intent(this,Dashboard.class);
                		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        		                 | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        				startActivity(intent);
        				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        				Intent kills = new Intent("kill");
        				kills.setType("text/plain");
        				this.sendBroadcast(kills);
                	}
         			
                        break;
               
        }
        return true;
	}
	
	/**
	 * The branches below choose between default back handling and relaunching Dashboard. Dashboard
	 * is relaunched only when this screen is neither Dashboard nor CaptureAudio2,
	 * Dashboard.mainActivityIsOpen() is false, and the screen was opened with fromDash.
	 */
	@Override
	public void onBackPressed(){
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onBackPressed();
		
		String mine = getLocalClassName();
		if(mine==null){
			super.onBackPressed();
		} else {
			if (getLocalClassName().contains("library.Dashboard")) {
				super.onBackPressed();
			} else {
				//check to see if we came from dash
				 if(mine.contains("library.CaptureAudio2")) {
					 super.onBackPressed();
					 
				 } else {
					 if(Dashboard.mainActivityIsOpen()){
						 super.onBackPressed();
					 } else {
						if (this.getFromDash()) {
							Log.d("V1", "killing stuff 1");
							Intent intent = new Intent(this, Dashboard.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							Intent kill = new Intent("kill");
							kill.setType("text/plain");
							this.sendBroadcast(kill);

						} else {
							super.onBackPressed();
						}
					 }
				
				 }
			}

		}
		// Applies the slide-left transition on every back press, whichever branch ran.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	/**
	 * Backs up the database, then refuses to quit while any video is downloading.
	 * CursorLoader.loadInBackground runs the query synchronously on the calling thread. A null
	 * cursor counts as zero rows.
	 */
	private void exit() {
		application.backupDatabase();
		Uri uri = Uri
				.parse(ContentResolver.SCHEME_CONTENT + "://" + getPackageName()
						+ ".library.db/count_downloading_video");
		
		CursorLoader loader = new CursorLoader(this, uri, null,null, null, null);
		
		Cursor countCursor = loader.loadInBackground();
		int count = (countCursor == null)?0:countCursor.getCount();
		if(countCursor!=null){
			countCursor.close();
		}
		if (count > 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.cant_exit_downloading), Toast.LENGTH_LONG).show();
		} else {
			
			SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = app_preferences.edit();
			// The notification counter reset and the NotifyingService stop run only on API levels
			// below 8.
			if(Build.VERSION.SDK_INT >= 8) {
				
			} else {
				editor.putInt("currentNotifications", 0);
				Intent intent = new Intent(BaseListActivity.this, NotifyingService.class);
                stopService(intent);
			}
			editor.putString("Compare_FirstSwing", "");
			editor.commit();
			// The queue is cleared and the saved compare swing is blanked before the process kills
			// itself, so these steps must finish before killProcess.
			Uri uri2 = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getPackageName() + ".library.db/delete_all_queue/");
			getContentResolver().delete(uri2,null,null);

			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Runs only once an AdView exists; banner must be non-null by then, since it is assigned in
	 * bannerLayoutUpdate just before removeAd is called.
	 */
	public void removeAd() {
		if(adView==null){
			
		} else {
			banner.removeView(adView);
			banner.setVisibility(View.GONE);
		}

	}
	 
	/**
	 * Rebuilds the banner area in three cases. A pro app shows the current student's name or hides
	 * the banner. A non-market code of 2 hides it. Otherwise an ad loads when the API level is
	 * above 8, the user has not paid and the banner is currently hidden. The previous ad view is
	 * detached before a new one is created.
	 */
	public void bannerLayoutUpdate() {
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		banner = (RelativeLayout) findViewById(R.id.banner_layout);
		top = (LinearLayout) findViewById(R.id.tab_layout);
		current_PaidFlag = app_preferences.getBoolean("PaidFlag", false);
		display = getWindowManager().getDefaultDisplay();
		application = ((V1GolfLib) getApplication());
		removeAd();
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		if (V1GolfLib.isKindleFire()) {
			// Width is converted from pixels to dp. For example, 1280 px at density 2.0 gives 640
			// dp, which is at least 468 and under 728, so FULL_BANNER is chosen.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = (int) (getWindowManager().getDefaultDisplay().getWidth() / dm.density);
			if (width < 468) {
				adView.setAdSize(AdSize.LARGE_BANNER);
			} else if (width < 728) {
				adView.setAdSize(AdSize.FULL_BANNER);
			} else {
				adView.setAdSize(AdSize.LEADERBOARD);
			}
		} else {
			adView.setAdSize(AdSize.SMART_BANNER);
		}

		adView.setBackgroundColor(Color.TRANSPARENT);
		
		if (Utils.isProApp(this)){
			banner.removeAllViews();
			//check if we have a current student
			String sName = app_preferences.getString("currentStudent_Name", "");
			// An empty "currentStudent_Name" means no student is selected; the banner is then
			// hidden and the tab layout's margins are zeroed.
			if(!sName.equals("")){
				TextView student = new TextView(this);
				String intro = "<b>" + getString(R.string.current_student) + sName + "</b>"; 
				student.setText(Html.fromHtml(intro));
				// A tag on the banner layout keeps the default text size; without a tag the label
				// is set to 24.
				if(banner.getTag()!=null){
					
				} else {
					student.setTextSize(24);
				}
				   
				 
				banner.addView(student);
				
				banner.setVisibility(View.VISIBLE);
			} else {
				top = (LinearLayout) findViewById(R.id.tab_layout);
				banner.setVisibility(View.GONE);
				if(top==null) {
					
				} else {
					
					final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)top.getLayoutParams();
		            params.setMargins(0, 0, 0, 0);
				}
			}
	
		} else if(application.getNonMarketCode() == 2){
			banner.setVisibility(View.GONE);
			final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)top.getLayoutParams();
	        params.setMargins(0, 0, 0, 0);
		} else {
			if (Build.VERSION.SDK_INT <= 8){
				
			} else if (current_PaidFlag) {
				
			} else {
				//ADS STUFF
				if (banner.getVisibility()==View.GONE) {
					try{
						banner.addView(adView);
						
		            AdRequest adRequest = new AdRequest.Builder().build();
		            adView.setAdListener(new BaseListActivityBannerAdListener(this));
		            adView.loadAd(adRequest);
				} catch (Exception e) {
					
					
				}
					return;
				}
			}
			
			// A paid user whose banner is still visible has it hidden, and the tab layout's
			// margins are reset to zero.
			if (current_PaidFlag == true) {
				if (banner.getVisibility() == View.VISIBLE) {
					banner.setVisibility(View.GONE);

					final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) top
							.getLayoutParams();
					params.setMargins(0, 0, 0, 0);
				}
			}
		}
	}
	
	/**
	 * Chooses a capture source. Unwritable storage shows a dialog offering internal storage and
	 * stops. Otherwise the "sonymode" preference decides: "2" and "3" open the matching
	 * external-camera activity directly. "1" opens CaptureVideo3 directly, or a capture/import
	 * dialog when override_native_capture is set. Any other value shows a three-way picker.
	 */
	public void captureVideo(View v){
		 if (StorageManager.canWriteToStorage(BaseListActivity.this)) {
			 } else {
				 AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			     alertbox.setTitle(getString(R.string.write_error_title));
			     alertbox.setMessage(getString(R.string.write_error_body));
			     alertbox.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			             //close 
			     		dialog.cancel();
			    }
			    });
			    alertbox.setPositiveButton(getString(R.string.write_error_use_internal), new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				     		// Sets "UseInternal" through the shared editor; choosing this does not
				     		// restart the capture flow.
				     		editor.putBoolean("UseInternal", true);
				     		editor.commit();
				    }
				    });
		         
	        	AlertDialog alert11 = alertbox.create();
			     try {
		        	if(isFinishing()){
		        		
		        	} else {
		        		alert11.show();
		        	}
					
				} catch (Exception e) {
				}
			     return;
			}
		//check Mount State of Video
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String current_sonyselected = app_preferences.getString("sonymode", "0");
		
		// The storage-mounted flag from the application gates all capture; without it only a toast
		// is shown.
		if (application.getStorageMountedFlag()) {
            PackageManager pm = getPackageManager();
			// A rear camera counts as usable, and so does a front camera when Build.PRODUCT does
			// not contain the excluded tag.
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) 
	                || (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) && !Build.PRODUCT.contains("NOOK"))) {
			
			//if select by default is 'capture video' go right in
			if (!current_sonyselected.equals("1")) {
				
			}else {				
				
				if (Build.VERSION.SDK_INT < 8){
					
				} else {
					if(app_preferences.getBoolean("override_native_capture",false)){
						
					} else {
						// From Dashboard the capture screen gets fromDash, and Dashboard finishes
						// itself, so back from capture relies on the fromDash handling in
						// onBackPressed.
						Intent intent = new Intent(this, CaptureVideo3.class);
						if(getLocalClassName().contains("library.Dashboard")) {
							intent.putExtra("fromDash", true);
						}
						startActivity(intent);
						if(getLocalClassName().contains("library.Dashboard")){
							finish();
						}
						return;
					}
				}
			}
				// Mode "1" reaches this point only when override_native_capture is set (or on API
				// below 8); it then falls to the two-item dialog below.
				if(current_sonyselected.equals("2")){
					Intent intent = new Intent(this, SonyConnectCamera_New.class);
					startActivity(intent);
				} else if(current_sonyselected.equals("3")){
					Intent intent = new Intent(this, GoProConnectActivity.class);
					intent.putExtra("whichOne", 0);
					startActivity(intent);
				} else {
				//display selection screen if more than one camera
				final CharSequence[] items2;
				// Mode "1" lists Capture and Import; every other mode lists the built-in camera
				// and the two external cameras.
				if(current_sonyselected.equals("1")){
					items2 = new CharSequence[]{getString(R.string.capture), getString(R.string.importer)};
				} else {
					items2 = new CharSequence[]{getString(R.string.v1_capture),getString(R.string.sony_capture),getString(R.string.gopro_capture)};
				}
				if(current_sonyselected.equals("1")){
				//handle 'capture' and 'importer' here
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
				alertDialog2.setTitle(getString(R.string.capture_method));
				alertDialog2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		             //close 
		     		dialog.cancel();
		    }
		    });
			
				// Row 1 opens V1Importer. Row 0 opens CaptureVideo3 with a touch-to-focus hint
				// unless override_native_capture is set, in which case it falls through to
				// CaptureVideo2.
				alertDialog2.setItems(items2, new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
						Intent intent;
						if (which==1) {
							intent = new Intent(BaseListActivity.this, V1Importer.class);
						} else {
							if (Build.VERSION.SDK_INT < 8){
								
							} else {
								if(app_preferences.getBoolean("override_native_capture",false)){
									
								} else {
									Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
									intent = new Intent(BaseListActivity.this, CaptureVideo3.class);
									startActivity(intent);
									return;
								}
							}
							intent = new Intent(BaseListActivity.this, CaptureVideo2.class);
						}
						startActivity(intent);
				}});
				
				AlertDialog alert11 = alertDialog2.create();
	        	try {
	        		if(isFinishing()){
	        			
	        		} else {
	        			alert11.show();
	        		}
				} catch (Exception e) {
				}
				
				} else {
				
				
				//HANDLE THE PICK
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
				
				alertDialog2.setTitle(getString(R.string.capture_method));
				// Saves the choice permanently. For example, picking row 2 stores "3", so the next
				// captureVideo call opens GoProConnectActivity without showing this picker.
				alertDialog2.setPositiveButton(getString(R.string.always), new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			    	    editor = app_preferences.edit();
						editor.putString("sonymode", selectedSelection+1+"");
						editor.commit();
			    	
			    	    // Row 1 opens SonyConnectCamera_New and row 2 opens GoProConnectActivity,
			    	    // each with whichOne 0, unless that row's text equals the importer label.
			    	    if(selectedSelection==1) {
			    	    	if (items2[selectedSelection].equals(getString(R.string.importer))) {
			    	    		Intent intent2 = new Intent(BaseListActivity.this, V1Importer.class);
			    	    		startActivity(intent2);
			    	    	} else {
			    	    		Intent intent2 = new Intent(BaseListActivity.this, SonyConnectCamera_New.class);
			    	    		intent2.putExtra("whichOne", 0);
			    	    		startActivity(intent2);
			    	    	}
						} else if (selectedSelection==2) {
							if (items2[selectedSelection].equals(getString(R.string.importer))) {
								Intent intent2 = new Intent(BaseListActivity.this, V1Importer.class);
								startActivity(intent2);
							} else {
								Intent intent2 = new Intent(BaseListActivity.this, GoProConnectActivity.class);
								intent2.putExtra("whichOne", 0);
								startActivity(intent2);
							}
						}else {
							// Row 0 goes straight to CaptureVideo3 when native capture is allowed;
							// otherwise a second dialog asks whether to capture or import.
							if (Build.VERSION.SDK_INT < 8){
								
							} else if (!app_preferences.getBoolean("override_native_capture",false)) {
								Intent intent2 = new Intent(BaseListActivity.this, CaptureVideo3.class);
								if(getLocalClassName().contains("library.Dashboard")) {
									intent2.putExtra("fromDash", true);
								}
								startActivity(intent2);
								if(getLocalClassName().contains("library.Dashboard")){
									finish();
								}
								dialog.cancel();
								return;
							}
							CharSequence[] items3 = new CharSequence[]{getString(R.string.capture), getString(R.string.importer)};
							AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(BaseListActivity.this);
							alertDialog4.setTitle(getString(R.string.capture_method));
							alertDialog4.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog2, int id2) {
									dialog2.cancel();
								}
							});
							alertDialog4.setItems(items3, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog2, int which){
									dialog2.dismiss();
									Intent intent;
									if (which==1) {
										intent = new Intent(BaseListActivity.this, V1Importer.class);
									} else {
										if (Build.VERSION.SDK_INT < 8){
											
										} else {
											if(app_preferences.getBoolean("override_native_capture",false)){
												
											} else {
												Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
												intent = new Intent(BaseListActivity.this, CaptureVideo3.class);
												startActivity(intent);
												return;
											}
										}
										intent = new Intent(BaseListActivity.this, CaptureVideo2.class);
									}
									startActivity(intent);
								}});
							AlertDialog alert12 = alertDialog4.create();
							try {
								if(isFinishing()){
									
								} else {
									alert12.show();
								}
							} catch (Exception e) {
							}
						}
			     		// Closes the picker after a non-returning branch; the early return above
			     		// cancels it itself.
			     		dialog.cancel();
			    }
			    });
			
				// Runs the same dispatch as Always but leaves "sonymode" unchanged, so the picker
				// appears again next time.
				alertDialog2.setNegativeButton(getString(R.string.just_once), new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			     		if(selectedSelection==1) {
			     			if (items2[selectedSelection].equals(getString(R.string.importer))) {
			     				Intent intent2 = new Intent(BaseListActivity.this, V1Importer.class);
			     				startActivity(intent2);
			     			} else {
			     				Intent intent2 = new Intent(BaseListActivity.this, SonyConnectCamera_New.class);
			     				intent2.putExtra("whichOne", 0);
			     				startActivity(intent2);
			     			}
						} else if (selectedSelection==2) {
							if (items2[selectedSelection].equals(getString(R.string.importer))) {
								Intent intent2 = new Intent(BaseListActivity.this, V1Importer.class);
								startActivity(intent2);
							} else {
								Intent intent2 = new Intent(BaseListActivity.this, GoProConnectActivity.class);
								intent2.putExtra("whichOne", 0);
								startActivity(intent2);
							}
						}else {
							if (Build.VERSION.SDK_INT < 8){
								
							} else if (!app_preferences.getBoolean("override_native_capture",false)) {
								Intent intent2 = new Intent(BaseListActivity.this, CaptureVideo3.class);
								if(getLocalClassName().contains("library.Dashboard")) {
									intent2.putExtra("fromDash", true);
								}
								startActivity(intent2);
								if(getLocalClassName().contains("library.Dashboard")){
									finish();
								}
								dialog.cancel();
								return;
							}
							CharSequence[] items3 = new CharSequence[]{getString(R.string.capture), getString(R.string.importer)};
							AlertDialog.Builder alertDialog4 = new AlertDialog.Builder(BaseListActivity.this);
							alertDialog4.setTitle(getString(R.string.capture_method));
							alertDialog4.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog2, int id2) {
									dialog2.cancel();
								}
							});
							alertDialog4.setItems(items3, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog2, int which){
									dialog2.dismiss();
									Intent intent;
									if (which==1) {
										intent = new Intent(BaseListActivity.this, V1Importer.class);
									} else {
										if (Build.VERSION.SDK_INT < 8){
											
										} else {
											if(app_preferences.getBoolean("override_native_capture",false)){
												
											} else {
												Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();
												intent = new Intent(BaseListActivity.this, CaptureVideo3.class);
												startActivity(intent);
												return;
											}
										}
										intent = new Intent(BaseListActivity.this, CaptureVideo2.class);
									}
									startActivity(intent);
								}});
							AlertDialog alert12 = alertDialog4.create();
							try {
								if(isFinishing()){
									
								} else {
									alert12.show();
								}
							} catch (Exception e) {
							}
						}
			     		dialog.cancel();
			    }
			    });
				
				// Tapping a row only records its index; nothing launches until Always or Just once
				// is pressed.
				alertDialog2.setSingleChoiceItems(items2, selectedSelection, new DialogInterface.OnClickListener() {
		           
					public void onClick(DialogInterface dialog, int which) {
						
						selectedSelection = which;
					}
				});
				
				AlertDialog alert11 = alertDialog2.create();
	        	try {
	        		if(isFinishing()){
	        			
	        		} else {
	        			alert11.show();
	        		}
					
				} catch (Exception e) {
				}
		 }}
		} else {
			
			//without a usable camera only the importer and external cameras are offered
			if (current_sonyselected.equals("1")){
				Intent intent = new Intent(this, V1Importer.class);
				startActivity(intent);
				return;
			}
			 CharSequence[] items;
			    items = new CharSequence[]{getString(R.string.v1_import),getString(R.string.sony_capture),getString(R.string.gopro_capture)};
				AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this);
				alertDialog3.setTitle(getString(R.string.capture_method));
				 
				// Without a camera, row 0 is the importer. Saving "Always" on it stores "1", which
				// the check above turns into a direct importer launch on later calls.
				alertDialog3.setPositiveButton(getString(R.string.always), new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			        	 	 Intent intent2;
			        	 	 editor = app_preferences.edit();
							 editor.putString("sonymode", selectedSelection+1+"");
							 editor.commit();
			        	     if(selectedSelection==1) {
			    	    	    intent2 = new Intent(BaseListActivity.this, SonyConnectCamera_New.class);
								intent2.putExtra("whichOne", 0);
							} else if (selectedSelection==2) {
								intent2 = new Intent(BaseListActivity.this, GoProConnectActivity.class);
								intent2.putExtra("whichOne", 0);
							}else {
								intent2 = new Intent(BaseListActivity.this, V1Importer.class);
							}
							startActivity(intent2);
						    dialog.cancel();
			    }
			    });
				// Same row dispatch as Always, without saving a preference.
				alertDialog3.setNegativeButton(getString(R.string.just_once), new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			        	 Intent intent2;
			     		if(selectedSelection==1) {
			    	    	intent2 = new Intent(BaseListActivity.this, SonyConnectCamera_New.class);
							intent2.putExtra("whichOne", 0);
						} else if (selectedSelection==2) {
							intent2 = new Intent(BaseListActivity.this, GoProConnectActivity.class);
							intent2.putExtra("whichOne", 0);
						}else {
							intent2 = new Intent(BaseListActivity.this, V1Importer.class);
						}
						startActivity(intent2);
			     dialog.cancel();
			    }
			    });
				
				alertDialog3.setSingleChoiceItems(items, selectedSelection, new DialogInterface.OnClickListener() {
		           
					public void onClick(DialogInterface dialog, int which) {
						
						selectedSelection = which;
					}
				});
				
				AlertDialog alert11 = alertDialog3.create();
				try {
		    		if(isFinishing()){
		    			
		    		} else {
		    			alert11.show();
		    		}
				} catch (Exception e) {
				}
			}
		} else {
			// Shown when the storage-mounted flag is false.
			Toast.makeText(getApplicationContext(), getString(R.string.unmount), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each cleanup step is wrapped separately, so a failure in one does not skip the others.
	 * Examples are a receiver that was never registered, or a layout without RootView, where
	 * findViewById returns null.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try {
			 unregisterReceiver(this.mKillReceiver);
		} catch (Exception e){
			
		}
		try {
			 unbindDrawables(findViewById(R.id.RootView));
		} catch (Exception e){
			
		}
		if(alert==null){
			
		} else {
			if(alert.isShowing()){
		    	alert.dismiss();
			}
		}
		if(adView==null){
			
		} else {
			adView.destroy();
		}
		System.gc();
	
	}
	
	/**
	 * Finishes the enclosing activity on any broadcast that matches the kill filter; the intent's
	 * contents are not read.
	 */
	private final class KillReceiver extends BroadcastReceiver
    {
        private KillReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
                BaseListActivity.this.finish();     
        }
    }

	/**
	 * Dispatches on the int extra "NotifyRedirect". A missing key reads as 0 and falls to the
	 * default case, which does nothing. A missing extras bundle returns at once.
	 */
	public void redirectFunction(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt("NotifyRedirect")) {
		// Cases 1 and 3 forward the same five extras to DownloadEncodedVideo; case 3 also adds
		// Encoded "true".
		case 1:
			String path = bundle.getString("Path");
			String swingID = bundle.getString("SwingID");
			String des = bundle.getString("Description");
			String academyID = bundle.getString("AcademyID");
			int type = bundle.getInt("SwingType");
			intent = new Intent(this, DownloadEncodedVideo.class);
			intent.putExtra("Path", path);
			intent.putExtra("SwingID", swingID);
			intent.putExtra("Description", des);
			intent.putExtra("AcademyID", academyID);
			intent.putExtra("SwingType", type);
			startActivity(intent);
			break;
		case 2:
			app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Needs either login preference to differ from "0"; with both still "0" it shows a
			// notice and opens nothing.
			if(app_preferences.getString("LoggedInUser", "0").equals("0")){
				if(app_preferences.getString("LoggedInUser_ISA", "0").equals("0")) {
					Toast.makeText(this, getString(R.string.Notify1), Toast.LENGTH_LONG).show();
					return;
				}
			}

			String swingID2 = bundle.getString("SwingID");
			String academyID2 = bundle.getString("AcademyID");
			intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("SwingID", swingID2);
			intent.putExtra("AcademyID", academyID2);
			intent.putExtra("ViewFeeder", 0);
			startActivity(intent);
			break;
		case 3:
			String path2 = bundle.getString("Path");
			String swingID3 = bundle.getString("SwingID");
			String des2 = bundle.getString("Description");
			String academyID3 = bundle.getString("AcademyID");
			int type2 = bundle.getInt("SwingType");
			intent = new Intent(this, DownloadEncodedVideo.class);
			intent.putExtra("Path", path2);
			intent.putExtra("SwingID", swingID3);
			intent.putExtra("Description", des2);
			intent.putExtra("AcademyID", academyID3);
			intent.putExtra("SwingType", type2);
			intent.putExtra("Encoded", "true");
			startActivity(intent);
			break;
		case 4:
			// Reads the data of the activity's own launching intent, not the intent passed in. Its
			// last path segment must parse as an int, or Integer.parseInt throws. Only positive
			// ids are looked up.
			Uri intent_data = getIntent().getData();
			if (intent_data == null) {
				return;
			}
			String uri_goal = intent_data.getLastPathSegment(); 
			if(Integer.parseInt(uri_goal)>0) {
				Uri uri = Uri
				.parse(ContentResolver.SCHEME_CONTENT + "://" + getPackageName()
						+ ".library.db/fetch_swing/" + uri_goal);
				CursorLoader loader = new CursorLoader(this, uri, null,
				null, null, null);
				Cursor cursor = loader.loadInBackground();
				// Only a non-empty result opens PreviewActivity, with ViewFeeder 2, passing the
				// row's SwingID and AcademyID columns.
				if (cursor.getCount() > 0) {
					intent = new Intent(this, PreviewActivity.class);
					int index = cursor
					.getColumnIndexOrThrow("SwingID");
					String SwingID = cursor.getString(index);
					intent.putExtra("SwingID", SwingID);
					index = cursor
					.getColumnIndexOrThrow("AcademyID");
					String AcademyID = cursor.getString(index);
					intent.putExtra("AcademyID", AcademyID);
					intent.putExtra("ViewFeeder", 2);
					startActivity(intent);
				}
				cursor.close();
			}
			
			break;
		case 5:
			String refresh_campaigns = bundle.getString("Refresh");
			intent = new Intent(this, LockerActivity.class);
			intent.putExtra("Refresh", refresh_campaigns);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			 | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// elapsedRealtime gives each launch a distinct data URI. With CLEAR_TOP and
			// SINGLE_TOP, a running LockerActivity is reused.
			Uri nuri = Uri.parse("foobar://" + SystemClock.elapsedRealtime());
			intent.setData(nuri);
			startActivity(intent);
			break;
		default:
			// do nothing
			return;
		}
	}
	
	/**
	 * Returning true marks every trackball event as handled, so the list's default trackball
	 * handling never runs.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		 //Allow the trackball to open dialog
		 return true;
		}
	
	/**
	 * Returns 0 when the display is wider than tall in its rotation-0 orientation, and 90
	 * otherwise. For 90 and 270 rotations, width and height are swapped back first. Example: a
	 * phone reporting 1920x1080 at ROTATION_90 becomes 1080 wide and 1920 high, so the result is
	 * 90. An unknown rotation leaves both at 0 and gives 90.
	 */
	public static int getDisplayRotation(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// compatibility check
		int height, width;
		if (Build.VERSION.SDK_INT < 8) {
			// yes, this is only returning 0, 1, 2, 3, but that's okay
			switch (activity.getWindowManager().getDefaultDisplay()
					.getOrientation()) {
			case Surface.ROTATION_0:
				width = display.getWidth();
				height = display.getHeight();
				break;
			case Surface.ROTATION_90:
				width = display.getHeight();
				height = display.getWidth();
				break;
			case Surface.ROTATION_180:
				width = display.getWidth();
				height = display.getHeight();
				break;
			case Surface.ROTATION_270:
				width = display.getHeight();
				height = display.getWidth();
				break;
			default:
				width = 0;
				height = 0;
			}
		} else {
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				width = display.getWidth();
				height = display.getHeight();
				break;
			case Surface.ROTATION_90:
				width = display.getHeight();
				height = display.getWidth();
				break;
			case Surface.ROTATION_180:
				width = display.getWidth();
				height = display.getHeight();
				break;
			case Surface.ROTATION_270:
				width = display.getHeight();
				height = display.getWidth();
				break;
			default:
				width = 0;
				height = 0;
			}
		}
		// width should still be bigger than the height in a TRUE landscape
		// configuration
		if (width > height) {
			return 0;
		} else {
			return 90;
		}
	}
	
	/**
	 * This method check if internet connection is available
	 * @return true or false
	 */
	public boolean checkInternetConnection() {
		// Java binds && tighter than ||, so the result is true when the active network is both
		// available and connected, or when there is no active network info. Any exception returns
		// false.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// missing network info is treated as connected
			if (connectivityManager.getActiveNetworkInfo() != null &&
					connectivityManager.getActiveNetworkInfo().isAvailable() &&
					connectivityManager.getActiveNetworkInfo().isConnected() ||
					connectivityManager.getActiveNetworkInfo() == null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Checks whether a test server answers over HTTP
	 * 
	 * @return boolean
	 *
	 */
	public boolean hasActiveInternetConnection(Context context) {
			// Runs the probe on the thread-pool executor and blocks in get() until it finishes, so
			// a call from the UI thread waits up to the connect timeout. An exception while
			// waiting returns true without updating hasInternets.
			try {
							hasInternets = new ActiveConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
						
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			return hasInternets;
	}
	
	/**
	 * Probes a fixed HTTP address only when checkInternetConnection passes. Only a 200 response
	 * counts as online; any exception, including a timeout, leaves the result false.
	 */
	private class ActiveConnectionTask extends AsyncTask<String, Void, Boolean> {
		@Override
	    protected void onPreExecute() {
		}
		
	    @Override
	    protected Boolean doInBackground(String... args) {
	    	Boolean networkok = false;
	    	if(checkInternetConnection()){
	    	try {
	    	    HttpURLConnection urlc = (HttpURLConnection) (new URL("http://203.0.113.10").openConnection());
	    	    urlc.setRequestProperty("User-Agent", "Test");
	    	    urlc.setRequestProperty("Connection", "close");
	    	    // Only the connect timeout is set, to 3000 ms; reading the response code has no
	    	    // timeout of its own here.
	    	    urlc.setConnectTimeout(3000);
	    	    urlc.connect();
	    	    networkok = (urlc.getResponseCode() == 200);
	    	  } catch (Exception e) {
	    	}
	    	}
			return networkok;
	    }
	  
	   }

	/**
	 * Rebuilds item 3 after onCreateOptionsMenu has stored menu; before that the null menu throws,
	 * and the exception is caught and logged. A pro app gets the inbox label instead, but the id
	 * stays 3, so selecting it still calls captureVideo in onOptionsItemSelected.
	 */
	public void fixMenu() {
		try {
			if(Build.VERSION.SDK_INT < 11) {

			} else {
				if(getLocalClassName().contains("library.V1GALogin")) {

				} else {
					menu.removeItem(3);
					menuItem = menu.add(0, 3, 0, " " + getString(R.string.capture) + " / " + getString(R.string.importer));
					menuItem.setIcon(R.drawable.new_capture_128_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

					if (Utils.isProApp(this)) {
						menu.removeItem(3);
						menuItem2 = menu.add(0, 3, 0, " " + getString(R.string.v1pro_inbox));
						menuItem2.setIcon(R.drawable.new_inbox_small_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
