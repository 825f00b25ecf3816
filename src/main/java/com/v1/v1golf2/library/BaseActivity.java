/*
 * Base activity for the app's screens: it reads preferences and sets up the action bar once the
 * subclass has built its layout, builds the options menu and routes its items, and manages the
 * banner ad through the lifecycle. Screens coordinate through a "kill" broadcast: each instance
 * registers a receiver that finishes it, and navigation back to Dashboard sends that broadcast.
 * Capture requests from the menu, the title button or a permission grant all flow into
 * captureVideo. captureVideo checks permissions and storage, then starts an import, built-in
 * camera or connected-camera screen, chosen by the sonymode preference or a dialog. Further
 * helpers prepare the storage directory and marker files, route notification intents, and test
 * connectivity. Much behaviour branches on getLocalClassName, so each subclass gets its own menu
 * and back handling.
 */
package com.v1.v1golf2.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Implements the click and long-click listeners itself, so the title_icon and title_capture views
 * wired in onPostCreate route to onClick and onLongClick.
 */
public class BaseActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Assigned in onPostCreate, so methods that use editor, such as the write-error dialog in
	 * captureVideo, need onPostCreate to have run.
	 */
	SharedPreferences app_preferences = null;
	SharedPreferences.Editor editor;
	/**
	 * Registered once in onResume and unregistered in onDestroy.
	 */
	private KillReceiver mKillReceiver;
	/**
	 * "0" is the not-logged-in value, matching the checks in redirectFunction and the reset in
	 * createV1Directory.
	 */
	String Login_String = "0";
	String Login_String2 = "0";
	V1GolfLib application;
	/**
	 * Set only in bannerLayoutUpdate from the PaidFlag preference; captureVideo unboxes it on the
	 * baseball-app paths, so bannerLayoutUpdate must run before those paths.
	 */
	Boolean current_PaidFlag;
	/**
	 * Index of the checked row in the capture-method dialog: 0 import, 1 Sony, 2 GoPro. It keeps
	 * its value between showings and seeds the initial selection.
	 */
	private int selectedSelection = 0; //camera dialog
	AdView adView = null;
	Menu menu;
	MenuItem menuItem;
	MenuItem menuItem2;
	RelativeLayout banner;
	LinearLayout top;
	Display display;
	/**
	 * Dismissed in onDestroy if still showing.
	 */
	AlertDialog alert;
	/**
	 * True when the launching intent carried fromDash=true; onBackPressed then restarts Dashboard
	 * when Dashboard is not open.
	 */
	private Boolean fromDash = false;
	protected Boolean userHasPlus = false;
	protected Boolean userHasPrem = false;
	protected Boolean userHasPaidFeatures = false;
	Boolean hasInternets = true;

	static V1GolfLib access$100(BaseActivity activity) {
		return activity.application;
	}

	static int access$200(BaseActivity activity) {
		return activity.selectedSelection;
	}

	/**
	 * Writes selectedSelection and returns the written value, so the call can stand where an
	 * assignment expression is expected.
	 */
	static int access$202(BaseActivity activity, int selectedSelection) {
		activity.selectedSelection = selectedSelection;
		return selectedSelection;
	}

	public void setFromDash(Boolean fromDash) {
		this.fromDash = fromDash;
	}
	
	public Boolean getFromDash() {
		return fromDash;
	}

	/** Displays a toast on the UI thread */
	public void showToast(final String toast) {
		// Posting to the UI thread lets background threads request the toast.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing fromDash key reads as false.
		if(getIntent().getExtras() != null) {
			setFromDash(getIntent().getExtras().getBoolean("fromDash"));
		}
	}

	protected void onResume() {
		super.onResume();
		// The null check keeps registration to once per instance across repeated resumes. The
		// filter matches action kill with MIME type text/plain, so every sender must set that type
		// on its kill intent or it will not match.
		if (mKillReceiver == null) {
			mKillReceiver = new KillReceiver();
			IntentFilter killIntentFilter = IntentFilter.create("kill",
					"text/plain");
			this.registerReceiver(mKillReceiver, killIntentFilter);
		}
		// adView exists only after bannerLayoutUpdate; resume here pairs with pause in onPause.
		if (adView != null) {
			adView.resume();
		}
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the subclass's onCreate has finished, so the layout is in place
		// and the findViewById calls below can find the title views.
		application = ((V1GolfLib) getApplication());

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		// From API 11 the in-layout top_menu is hidden and the action bar shows the logo. Every
		// screen except Dashboard and SplashScreen also gets the up arrow, which arrives as
		// android.R.id.home in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= 11) {
			View v = findViewById(R.id.top_menu);

			if (v != null)
				((View) v).setVisibility(View.GONE);

			ActionBar b = getActionBar();
			if (b != null) {
				b.setDisplayUseLogoEnabled(true);
				if (getLocalClassName().contains("library.Dashboard")) {

				} else if (getLocalClassName().contains("library.SplashScreen")) {

				} else {

					b.setDisplayHomeAsUpEnabled(true);

				}

			}

		} else {

		}

		// Both title views are optional; a layout without them just leaves their listeners unset.
		try {
			ImageView iicon = (ImageView) findViewById(R.id.title_icon);
			if (iicon != null)
				iicon.setOnClickListener(this);

			ImageView icon = (ImageView) findViewById(R.id.title_capture);
			if (icon != null) {
				icon.setOnClickListener(this);
				icon.setOnLongClickListener(this);
			}
		} catch (Exception e) {
		}
	}

	/** Unbinds and recycles all drawables and views */
	protected void unbindDrawables(View view) {
		// Depth-first: each background's callback is cleared and all children are visited before
		// their parent's views are removed, so no child is skipped.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// not print screen, main menu, promax home, login, signup, contactme
		this.menu = menu;
		// Splash, login, contact and join screens get an empty menu; true is still returned so the
		// menu exists.
		if (getLocalClassName().contains("library.SplashScreen")) {
		}

		else if (getLocalClassName().contains("library.V1GALogin")) {

		}

		else if (getLocalClassName().contains("library.V1GAContactMe")) {

		}

		else if (getLocalClassName().contains("library.V1GAJoin")) {

		}

		else {
			// Item ids are the contract with onOptionsItemSelected: 0 settings, 1 home, 2 quit, 3
			// capture/import, 99 logout. Dashboard gets quit and logout instead of home.
			MenuItem item1 = menu.add(0, 0, 0, R.string.settings).setIcon(
					R.drawable.ic_menu_preferences);

			if (getLocalClassName().contains("library.Dashboard")) {

			} else {
				// home menu item
				MenuItem item3 = menu.add(0, 1, 0, R.string.home).setIcon(
						R.drawable.ic_menu_home);

			}

			if (getLocalClassName().contains("library.Dashboard")) {
				MenuItem item3 = menu.add(0, 2, 0, R.string.quit_button)
						.setIcon(R.drawable.ic_menu_close_clear_cancel);
			}

			if (getLocalClassName().contains("library.Dashboard")) {
				MenuItem item3 = menu.add(0, 99, 0, "Logout").setIcon(
						R.drawable.ic_menu_close_clear_cancel);
			}

			// capture menu option for actiobar
			if (Build.VERSION.SDK_INT < 11) {

			} else {
				if (getLocalClassName().contains("library.YouTubeDownloader")) {

				} else {
					if (getLocalClassName().contains("library.Dashboard")) {

					} else if (getLocalClassName()
							.contains("library.V1GALogin")) {

					} else {
						// setShowAsAction(5) is SHOW_AS_ACTION_IF_ROOM (1) plus
						// SHOW_AS_ACTION_WITH_TEXT (4): the item shows in the action bar with its
						// title when space allows. YouTubeDownloader, Dashboard and V1GALogin do
						// not get it.
						menuItem = menu.add(
								0,
								3,
								0,
								" " + getString(R.string.capture) + " / "
										+ getString(R.string.importer));
						menuItem.setIcon(R.drawable.new_capture_128_white)
								.setShowAsAction(5);
					}
				}

			}

		}
		return true;
	}

	/** What happens when a menu item gets selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		application = ((V1GolfLib) getApplication());
		Intent intent;
		switch (item.getItemId()) {
		// Opening settings from Dashboard first broadcasts kill, then tags the settings intent
		// with fromDash so its back press can bring Dashboard back.
		case 0:
			intent = new Intent(this, ApplicationSettings.class);
			if (getLocalClassName().contains("library.Dashboard")) {
				Intent killIntent = new Intent("kill");
				killIntent.setType("text/plain");
				sendBroadcast(killIntent);
				intent.putExtra("fromDash", true);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_top);

			return true;
		case 1:
			// CLEAR_TOP with SINGLE_TOP reuses an existing Dashboard and drops activities above
			// it. The kill broadcast then reaches every screen with a registered receiver,
			// including this one.
			intent = new Intent(this, Dashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			Intent killIntent = new Intent("kill");
			killIntent.setType("text/plain");
			sendBroadcast(killIntent);
			return true;
		case 2:
			exit();
			return true;
		case 3:
			captureVideo();
			return true;
		case 99:
			// This activity finishes after starting the logout screen, so it is not left on the
			// stack behind the logout screen.
			intent = new Intent(this, V1GALogout.class);
			intent.putExtra("forwardToLogin", "true");
			startActivity(intent);
			finish();
			return true;
		case android.R.id.home:
			// The soft keyboard is hidden first; on Dashboard the up button does nothing more.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			if (getLocalClassName().contains("library.Dashboard")) {

			} else {
				intent = new Intent(this, Dashboard.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				Intent killIntent1 = new Intent("kill");
				killIntent1.setType("text/plain");
				sendBroadcast(killIntent1);
			}

			return true;
		default:
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onBackPressed();
		String thisClass = getLocalClassName();
		if (thisClass == null) {
			super.onBackPressed();	
		} else {
			if (getLocalClassName().contains("library.Dashboard")) {
				// do not go to dash if you're in dash
				super.onBackPressed();
			} else if (thisClass.contains("library.CaptureAudio2")) {
			super.onBackPressed();	
			} else if (Dashboard.mainActivityIsOpen()) {
				super.onBackPressed();
			} else {

				// This path runs only when Dashboard.mainActivityIsOpen() returns false. Dashboard
				// is then restarted, and kill closes the other screens.
				if (getFromDash()) {
					// clear activity stack and head back to Dashboard
					Intent intent = new Intent(this, Dashboard.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);

					Intent killIntent = new Intent("kill");
					killIntent.setType("text/plain");
					sendBroadcast(killIntent);
				}else {
					super.onBackPressed();
				}
			}
		}

		// The slide animation applies to every back path.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void exit() {
		// Backs up the database, then counts rows from the count_downloading_video provider URI.
		// loadInBackground runs that query on the calling thread. Any active download blocks exit
		// with a toast.
		application.backupDatabase();
		int got_download_num = 0;
		final ContentResolver c = getContentResolver();
		Cursor checkDownloadList = new CursorLoader(this,
				(Uri.parse("content://" + getPackageName()
						+ ".library.db/count_downloading_video")),
				null, null, null, null).loadInBackground();
		if (checkDownloadList == null) {
		} else {
			got_download_num = checkDownloadList.getCount();
			checkDownloadList.close();
		}

		if (got_download_num > 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.cant_exit_downloading),
					Toast.LENGTH_LONG).show();
		} else {

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			// Below API 8 the notification counter is reset and NotifyingService is stopped; newer
			// versions skip this.
			if (Build.VERSION.SDK_INT >= 8) {

			} else {
				editor.putInt("currentNotifications", 0);
				Intent notifyService = new Intent(this,
						NotifyingService.class);
				stopService(notifyService);
			}
			editor.putString("Compare_FirstSwing", "");
			editor.commit();

			// Preferences are committed before this point because killProcess ends the process and
			// nothing after it runs.
			c.delete(Uri.parse("content://" + getPackageName()
					+ ".library.db/delete_all_queue/"), null, null);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/** Removes the ad */
	public void removeAd() {
		// Does nothing until adView exists. banner must already be looked up, as
		// bannerLayoutUpdate does before calling this.
		if (adView == null) {
			// do nothing
		} else {
			banner.removeView(adView);
			banner.setVisibility(View.GONE);
		}
	}

	/** Determines to show or not show the ad view */
	public void bannerLayoutUpdate() {
		// Each call re-reads preferences and views, drops the previous ad and builds a fresh
		// AdView. Pro apps then show the current student's name instead of an ad, and non-market
		// code 2 hides the banner. Other apps load an ad only for unpaid users on API 9 and up.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		banner = (RelativeLayout) findViewById(R.id.banner_layout);
		top = (LinearLayout) findViewById(R.id.tab_layout);
		current_PaidFlag = app_preferences.getBoolean("PaidFlag", false);
		display = getWindowManager().getDefaultDisplay();
		application = ((V1GolfLib) getApplication());
		removeAd();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Kindle Fire sizes come from the width in dp. Example: 1280 pixels at density 2.0 is 640
		// dp, which is at least 468 and below 728, so FULL_BANNER is used.
		if (V1GolfLib.isKindleFire()) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int screenWidthInDp = (int) (getWindowManager().getDefaultDisplay()
					.getWidth() / metrics.density);
			if (screenWidthInDp < 468) {
				adView.setAdSize(AdSize.LARGE_BANNER);
			} else if (screenWidthInDp < 728) {
				adView.setAdSize(AdSize.FULL_BANNER);
			} else {
				adView.setAdSize(AdSize.LEADERBOARD);
			}
		} else{
			adView.setAdSize(AdSize.SMART_BANNER);
		}
			// Colour 0 is fully transparent.
			adView.setBackgroundColor(0);
			 
		if (Utils.isProApp(this)) {
			// check for student
			banner.removeAllViews();
			String studentname = app_preferences.getString(
					"currentStudent_Name", "");

			if (!(studentname.equals(""))) {
				TextView tv = new TextView(this);
				// A banner carrying any tag keeps the default text size; an untagged one uses 24.
				if(banner.getTag() == null)
					tv.setTextSize(24);
				String coloredText = "<b>" + getString(R.string.current_student)
						+ studentname + "</b>";
				tv.setText(Html.fromHtml(coloredText));
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				banner.addView(tv);
				banner.setVisibility(View.VISIBLE);
			} else {

				banner.setVisibility(View.GONE);
				// have to change margin programmatically
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) top
						.getLayoutParams();
				marginParams.setMargins(0, 0, 0, 0);
			}
		}

		else if (application.getNonMarketCode() == 2) {
			banner.setVisibility(View.GONE);
			// have to change margin programmatically
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) top
					.getLayoutParams();
			marginParams.setMargins(0, 0, 0, 0);
		}

		else {
			// An ad is requested only while the banner is hidden, so a banner already showing is
			// not filled again; exceptions are printed and the banner is left as it was.
			if (Build.VERSION.SDK_INT <= 8) {
				// do nothing
			} else {

				if (current_PaidFlag) {
					// do nothing
				} else {

					// load banner

					if (banner.getVisibility() == View.GONE) {

						try {
							Log.d("V1", "creating ad");
							banner.addView(adView);


							com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
			            	AdRequest adRequest = builder.build();
							adView.setAdListener(new BaseActivityBannerAdListener(this));
							if (Utils.isProApp(this)) {
								return;
							}

							adView.loadAd(adRequest);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Paid users with a visible banner have it hidden and the top layout's margins zeroed.
			if (current_PaidFlag) {

				if (banner.getVisibility() == View.VISIBLE) {
					banner.setVisibility(View.GONE);

					// have to change margin programmatically
					ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) top
							.getLayoutParams();
					marginParams.setMargins(0, 0, 0, 0);

				} 
			}
		}
	}

	/** Which methods to call when user selects capture button */
	public void captureVideo() {
		// Capture needs CAMERA and RECORD_AUDIO, plus WRITE_EXTERNAL_STORAGE unless scoped storage
		// is in use. If any is missing, the final else requests them with code 103, and a grant
		// brings control back here.
		if (RuntimePermissionUtil.checkPermission(this, Manifest.permission.CAMERA)
				&& (StorageManager.usingScopedStorage() || RuntimePermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && RuntimePermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {

			// The positive button only sets UseInternal; capture is not retried, so the user has
			// to press capture again.
			if (!StorageManager.canWriteToStorage(this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.write_error_title));
				builder.setMessage(getString(R.string.write_error_body));
				builder.setNegativeButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int item) {
								dialog.cancel();
							}
						});
				builder.setPositiveButton(getString(R.string.write_error_use_internal),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int item) {
								editor.putBoolean("UseInternal", true);
								editor.commit();
							}
						});
				AlertDialog alert = builder.create();
				try {
					if (!isFinishing()) {
						alert.show();
					}
				} catch (Exception e) {

				}
				return;
			}

			// SD Card check
			app_preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// sonymode selects the source: 1 import or built-in camera, 2 Sony, 3 GoPro. Both a
			// missing value and "0" are treated as "1".
			String the_mode = app_preferences.getString("sonymode", "1");

			if (the_mode.equals("0"))
				the_mode = "1";

			if (!(application.getStorageMountedFlag())) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.unmount), Toast.LENGTH_LONG).show();
			}

			else {
				final PackageManager pm = this.getPackageManager();
				// no usable camera: import or pick a connected camera
				if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
						&& (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
								|| !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
								|| Build.PRODUCT.contains("NOOK"))) {

					// In mode 1 the import screen opens directly, except that unpaid users of the
					// baseball app are sent to the upgrade screen.
					if (the_mode.equals("1")) {
						if (Utils.isBaseballApp(this) ){
							if (current_PaidFlag) {
								Intent intent = new Intent(this, V1Importer.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(this, UpgradeActivity.class);
								startActivity(intent);
							}

						} else {
							Intent intent = new Intent(this, V1Importer.class);
							startActivity(intent);
						}
					} else {
						CharSequence[] items = {
								getString(R.string.v1_import),
								getString(R.string.sony_capture),
								getString(R.string.gopro_capture) };

						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						final BaseActivity context = this;
						builder.setTitle(getString(R.string.capture_method));
						// Always saves selectedSelection + 1 as sonymode: row 1 saves "2" (Sony),
						// row 2 saves "3" (GoPro), row 0 saves "1". A null intent means
						// UpgradeActivity was already started.
						builder.setPositiveButton(getString(R.string.always),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int item) {
										editor = app_preferences.edit();
										editor.putString("sonymode", selectedSelection + 1 + "");
										editor.commit();
										Intent intent;
										if (selectedSelection == 1) {
											intent = new Intent(context,SonyConnectCamera_New.class);
											intent.putExtra("whichOne", 0);
										} else if (selectedSelection == 2) {
											intent = new Intent(context, GoProConnectActivity.class);
											intent.putExtra("whichOne", 0);
										} else if(Utils.isBaseballApp(context)){
											if(current_PaidFlag){
												intent = new Intent(context, V1Importer.class);
											} else {
												intent = new Intent(context, UpgradeActivity.class);
												context.startActivity(intent);
												intent = null;
											}
										} else{
											intent = new Intent(context, V1Importer.class);
										}
										if (intent != null)
											context.startActivity(intent);
										dialog.cancel();
									}
								});
						// Just once starts the same target as Always without saving the choice.
						builder.setNegativeButton(
								getString(R.string.just_once),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int item) {
										Intent intent;
										if (selectedSelection == 1) {
											intent = new Intent(context, SonyConnectCamera_New.class);
											intent.putExtra("whichOne", 0);
										} else if (selectedSelection == 2) {
											intent = new Intent(context,GoProConnectActivity.class);
											intent.putExtra("whichOne", 0);
										}else if(Utils.isBaseballApp(context)){
											if(current_PaidFlag){
												intent = new Intent(context, V1Importer.class);
											} else {
												intent = new Intent(context, UpgradeActivity.class);
												context.startActivity(intent);
												intent = null;
											}
										} else {
											intent = new Intent(context, V1Importer.class);
										}
										if (intent != null)
											context.startActivity(intent);
										dialog.cancel();
									}
								});
						builder.setSingleChoiceItems(items, selectedSelection,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int item) {
										// Only records the checked row; nothing starts until a
										// button is pressed.
										selectedSelection = item;
									}
								});
						AlertDialog alert = builder.create();
						try {
							// isFinishing stops the dialog from being shown on a closing activity;
							// any exception from show is ignored.
							if (!isFinishing()) {
								alert.show();
							}
						} catch (Exception e) {

						}
					}
				}

				else {
					// With a camera present no dialog appears: mode 2 opens the Sony connection, 3
					// the GoPro one, anything else the built-in capture screen.
					if (the_mode.equals("2")) {
						Intent intent = new Intent(this, SonyConnectCamera_New.class);
						startActivity(intent);
					} else if (the_mode.equals("3")) {
						Intent intent = new Intent(this,
								GoProConnectActivity.class);
						startActivity(intent);
					} else {

						Intent intent = new Intent(this, CaptureVideo3.class);
						startActivity(intent);
					}

					CharSequence[] items;
					if (the_mode.equals("1")) {
						items = new CharSequence[] { getString(R.string.capture),
								getString(R.string.importer) };
					} else {
						items = new CharSequence[] {
								getString(R.string.v1_capture),getString(R.string.sony_capture),
								 getString(R.string.gopro_capture) };
					}

				}
			}
		} else {
			// The request has two entries under scoped storage and three otherwise;
			// onRequestPermissionsResult accepts both lengths.
			if (StorageManager.usingScopedStorage()) {
				RuntimePermissionUtil.requestPermission(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 103);
			} else{
				RuntimePermissionUtil.requestPermission(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO }, 103);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 103:
				// Granted means at least two results, the first two granted, and the third granted
				// when present. Example: under scoped storage two granted entries pass, and
				// captureVideo runs again and re-checks everything.
				if ((grantResults.length > 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
						&& (grantResults.length < 3 || grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
					// permission was granted, yay! Do the storage-related task you need to do.
					captureVideo();
				} else {
					// have to do request?
					if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						RuntimePermissionUtil.showRationaleMessage(this, getString(R.string.permission_rationale_message), (dialogInterface, i) -> {
							if (i == DialogInterface.BUTTON_POSITIVE) {
								RuntimePermissionUtil.requestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 103);
							}
						});
					} else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
						RuntimePermissionUtil.showRationaleMessage(this, getString(R.string.permission_rationale_message), (dialogInterface, i) -> {
							if (i == DialogInterface.BUTTON_POSITIVE) {
								RuntimePermissionUtil.requestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 103);
							}
						});
					} else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
						RuntimePermissionUtil.showRationaleMessage(this, getString(R.string.permission_rationale_message), (dialogInterface, i) -> {
							if (i == DialogInterface.BUTTON_POSITIVE) {
								RuntimePermissionUtil.requestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 103);
							}
						});
					} else{
						RuntimePermissionUtil.showSettingsMessage(this, getString(R.string.permission_rationale_settings_message), (dialogInterface, i) -> {
							if (i == DialogInterface.BUTTON_POSITIVE) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.parse("package:" + getPackageName());
								intent.setData(uri);
								startActivity(intent);
							}
						});
					}
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView == null) {
			// do nothing
		} else {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws when the receiver was never registered, for example if
			// onResume was never reached; the exception is ignored.
			unregisterReceiver(mKillReceiver);

		} catch (Exception e) {
		}

		try {
			// A layout without RootView gives null here and unbindDrawables throws; that exception
			// is also ignored.
			unbindDrawables(findViewById(R.id.RootView));
		} catch (Exception e) {

		}

		if (alert == null) {
		} else {
			if (!(alert.isShowing())) {

			} else {
				alert.dismiss();
			}
		}

		if (adView == null) {
			// do nothing
		} else {

			// The ad view's children are removed before destroy releases it.
			adView.removeAllViews();
			adView.destroy();
		}
		System.gc();
	}

	private final class KillReceiver extends BroadcastReceiver {
		/**
		 * Any kill broadcast that reaches the receiver finishes its activity; the context and
		 * intent are not inspected.
		 */
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	public void redirectFunction(Intent persistIntent) {
		Intent intej;
		// The NotifyRedirect extra picks the target: 1 downloads a video, 2 previews a swing for a
		// logged-in user, 3 downloads with Encoded set, 4 previews a swing found through a URI, 5
		// opens the locker. A missing key reads as 0 and does nothing.
		Bundle persistExtras = persistIntent.getExtras();
		if (persistExtras == null) {

		} else {
			Integer the_redirect = persistExtras.getInt("NotifyRedirect");

			if (the_redirect == null) {

			} else {

				switch (the_redirect) {
				case 1:
					String videoPath = persistExtras.getString("Path");
					String videoID = persistExtras.getString("SwingID");
					String videoDesc = persistExtras.getString("Description");
					String thumbPath = persistExtras.getString("AcademyID");
					int session_num = persistExtras.getInt("SwingType");
					// Extras are copied under the same keys; a missing string passes as null and a
					// missing SwingType as 0.
					intej = new Intent(this, DownloadEncodedVideo.class);
					intej.putExtra("Path", videoPath);
					intej.putExtra("SwingID", videoID);
					intej.putExtra("Description", videoDesc);
					intej.putExtra("AcademyID", thumbPath);
					intej.putExtra("SwingType", session_num);
					startActivity(intej);
					break;
				case 2:

					app_preferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					// check username
					Boolean validUser_flag = true;
					// A user counts as logged in when either LoggedInUser or LoggedInUser_ISA
					// differs from "0".
					String username = app_preferences.getString(
							"LoggedInUser", "0");
					if (username.equals("0")) {
						// check password

						username = app_preferences.getString(
								"LoggedInUser_ISA", "0");
						if (username.equals("0")) {
							validUser_flag = false;
						}

					}

					if (validUser_flag) {
						String swing = persistExtras.getString("SwingID");
						String thumb = persistExtras.getString("AcademyID");
						intej = new Intent(this, PreviewActivity.class);
						intej.putExtra("SwingID", swing);
						intej.putExtra("AcademyID", thumb);
						// ViewFeeder is 0 here and 2 on the URI path in case 4.
						intej.putExtra("ViewFeeder", 0);
						startActivity(intej);
					} else {
						Toast.makeText(this, getString(R.string.Notify1),
								Toast.LENGTH_LONG).show();
					}

					break;
				case 3:
					String videoPath2 = persistExtras.getString("Path");
					String videoID2= persistExtras.getString("SwingID");
					String videoDesc2 = persistExtras.getString("Description");
					String thumbPath2 = persistExtras.getString("AcademyID");
					int session_num2 = persistExtras.getInt("SwingType");
					Intent intent2 = new Intent(this, DownloadEncodedVideo.class);
					intent2.putExtra("Path", videoPath2);
					intent2.putExtra("SwingID", videoID2);
					intent2.putExtra("Description", videoDesc2);
					intent2.putExtra("AcademyID", thumbPath2);
					intent2.putExtra("SwingType", session_num2);
					intent2.putExtra("Encoded", "true");
					startActivity(intent2);
					break;
				case 4:
					// Uses the data URI of the activity's launching intent. The last segment is
					// parsed only to check id > 0 and is passed on as text, so "42" queries
					// .../fetch_swing/42. A non-numeric segment makes Integer.parseInt throw.
					Uri data = getIntent().getData();
					if (data != null) {
						String str = data.getLastPathSegment();
						int id = Integer.parseInt(str);

						if (id > 0) {
							CursorLoader cl = new CursorLoader(this,
									(Uri.parse("content://" + getPackageName()
											+ ".library.db/fetch_swing/"
											+ str)), null, null, null,
									null);
							Cursor cur = cl.loadInBackground();

							if (cur.getCount() > 0) {
								Intent intent1 = new Intent(this,
										PreviewActivity.class);

								int cola = cur.getColumnIndexOrThrow("SwingID");
								intent1.putExtra("SwingID",
										cur.getString(cola));
								int colb = cur
										.getColumnIndexOrThrow("AcademyID");
								intent1.putExtra("AcademyID",
										cur.getString(colb));
								intent1.putExtra("ViewFeeder", 2);
								startActivity(intent1);
							}
							cur.close();
						}
					}
					break;
				case 5:

					String refreshMessage = persistExtras.getString("Refresh");
					Intent lockerIntent = new Intent(this,
							LockerActivity.class);
					lockerIntent.putExtra("Refresh", refreshMessage);
					lockerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The data URI embeds elapsedRealtime, so each locker intent carries a
					// different URI; CLEAR_TOP with SINGLE_TOP reuses an existing LockerActivity.
					lockerIntent.setData((Uri.parse("foobar://"
							+ SystemClock.elapsedRealtime())));
					startActivity(lockerIntent);
					break;
				default:
					// do nothing
					break;
				}
			}

		}
	}

	/**
	 * Returning true consumes every trackball event, so none reach the default handling.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	// check if sd card or internal
	public void checkExternalSD() {
		// Derives a mount directory from the generic storage directory and records external_sd as
		// checked. If the entries directly inside it total more than 1000 bytes, UseInternal is
		// set as well.
		Log.d("V1", "checkExternalSD");
		application = ((V1GolfLib) getApplication());
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		String theString = StorageManager.getGenericDirectory();

		if (theString.contains("external_sd")) {
			// Removes a fixed count of trailing characters, 12 here and 4 for sdcard-ext, so a
			// 30-character path keeps its first 18. Any other path falls back to /mnt/sdcard.
			theString = theString.substring(0, theString.length() - 12);
		} else if (theString.contains("sdcard-ext")) {
			theString = theString.substring(0, theString.length() - 4);
		} else {
			theString = "/mnt/sdcard";
		}
		File f = new File(theString);
		if (!(f.exists())) {

		} else {
			long size = 0;
			File files[] = f.listFiles();
			// When the directory cannot be listed, nothing is saved and createV1Directory will run
			// the check again next time.
			if (files == null) {
				return;
			}

			for (File file : files) {
				// Only direct entries are summed; subdirectories are not walked.
				size += file.length();
			}

			if (size <= 1000) {
				// do nothing
			} else {
				editor.putBoolean("UseInternal", true);
			}

			editor.putBoolean("external_sd", true);

			editor.commit();
		}

	}

	public void createV1Directory() {
		application = ((V1GolfLib) getApplication());
		int CheckInternal = application.getHasInternalCode();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		Boolean haveCheckedForExternalSD = prefs.getBoolean("external_sd",
				false);
		// The external SD check runs only when getHasInternalCode is neither 1 nor 2 and
		// external_sd has not yet been stored.
		if (CheckInternal == 1) {
			// do nothing, already checked
		} else if (CheckInternal == 2) {
			// do nothing, already checked
		} else {
			if (haveCheckedForExternalSD) {
				// do nothing
			} else {
				checkExternalSD();
			}
		}

		Boolean removableFlag = application.getNonRemovableFlag();

		File f = new File(StorageManager.getGenericDirectory());
		Log.d("V1", "does screenshot directory exist? " + f.exists());
		// Everything below runs only when the storage directory is missing. Creation needs mounted
		// storage or a true getNonRemovableFlag; otherwise the method returns before any reset.
		if (f.exists()) {

		} else {
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				if (!removableFlag) {
					return;
				} else {
					Log.d("V1", "trying to create v1 directory - " + f.getPath());
					Boolean mkdirflag = f.mkdirs();
					Log.d("V1", "creation success? " + mkdirflag);
				}

			} else {
				Log.d("V1", "trying to create v1 directory - " + f.getPath());
				Boolean mkdirflag = f.mkdirs();
				Log.d("V1", "creation success? " + mkdirflag);
			}

			// After a creation attempt the content hashes drop to 0 and both login keys to "0",
			// the logged-out value tested by onPostCreate and redirectFunction.
			editor.putInt("lockerHash", 0);
			editor.putInt("modelsDrillsHash", 0);
			editor.putInt("tipsHash", 0);
			editor.putString("LoggedInUser", "0");
			editor.putString("LoggedInUser_ISA", "0");
			editor.commit();

			// Without scoped storage, the capture/import, model drill, swing and queue tables are
			// emptied through the provider.
			if (StorageManager.usingScopedStorage()) {
				// do nothing
			} else{
				// delete file system data in databases
				final ContentResolver c = getContentResolver();
				c.delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_capimp/"), null, null);

				c.delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_modeldrill/"), null,
						null);
				c.delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_swing/"), null,
						null);
				c.delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_queue/"), null, null);
			}
		}
	}

	/**
	 * Opening and closing a FileWriter leaves an empty .nomedia file. The step is skipped when the
	 * file exists, or when storage is unmounted and getNonRemovableFlag is false. Write errors are
	 * printed and ignored.
	 */
	public void createNoMedia() {
		application = ((V1GolfLib) getApplication());
		Boolean removableFlag = application.getNonRemovableFlag();
		File ff = new File(StorageManager.getProperFilePath(".nomedia"));
		if (ff.exists()) {
		} else {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {

			} else {
				if (!removableFlag) {
					return;
				}
			}

			try {
				FileWriter fw = new FileWriter(
						StorageManager.getProperFilePath(".nomedia"));
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes two one-line HTML pages, each centring one image at a fixed 480 by 800:
	 * screenshot.html shows screenshot.jpg and key_frames.html shows key_frames.jpg. Each page is
	 * written only when missing.
	 */
	public void createScreenshotHTML() {
		application = ((V1GolfLib) getApplication());
		Boolean removableFlag = application.getNonRemovableFlag();
		File ff = new File(StorageManager.getProperFilePath("screenshot.html"));
		File ff2 = new File(StorageManager.getProperFilePath("key_frames.html"));
		if (ff.exists()) {
		} else {
			String state = Environment.getExternalStorageState();
			// If storage is unmounted and the flag is false, only screenshot.html is skipped; for
			// key_frames.html the same condition returns from the method.
			if (state.equals(Environment.MEDIA_MOUNTED) || removableFlag) {
				try {
					FileWriter fw = new FileWriter(
							StorageManager.getGenericDirectory(this) + "screenshot.html");
					fw.write("<p align=\"center\"><img height=\"800\" width=\"480\" src=\"" + StorageManager.getProperFilePath("screenshot.jpg")
							+ "\"></p>");
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (ff2.exists()) {
		} else {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {

			} else {
				if (!removableFlag) {
					return;
				}
			}

			try {
				FileWriter fw = new FileWriter(
						StorageManager.getProperFilePath("key_frames.html"));
				fw.write("<p align=\"center\"><img height=\"800\" width=\"480\" src=\""  + StorageManager.getProperFilePath("key_frames.jpg")
						+ "\"></p>");
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// to support landscape mode
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static int getDisplayRotation(Activity activity) {
		// Returns 0 for devices whose natural orientation is landscape and 90 otherwise. Width and
		// height are swapped at 90 and 270 degrees to undo the rotation. Example: an upright phone
		// at ROTATION_0 reports 1080 by 1920, so w < h gives 90. A tablet at ROTATION_90 reports
		// 800 by 1280, swapped to 1280 by 800, which gives 0.
		Display display = activity.getWindowManager().getDefaultDisplay();
		// get rotation
		int rotation;
		// getRotation is not available below API 8, so getOrientation is used there.
		if (Build.VERSION.SDK_INT < 8) {
			rotation = ((WindowManager) activity.getWindowManager())
					.getDefaultDisplay().getOrientation();
		} else {
			rotation = ((WindowManager) activity.getWindowManager())
					.getDefaultDisplay().getRotation();
		}
		// find natural width/height
		int w, h;
		switch (rotation) {
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			w = display.getHeight();
			h = display.getWidth();
			break;
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			w = display.getWidth();
			h = display.getHeight();
			break;
		default:
			// An unknown rotation sets both sides to 0, which yields 90.
			w = 0;
			h = 0;
			break;
		}
		// naturally landscape devices get 0, others 90
		if (w > h)
			return 0;
		else
			return 90;
	}

	public boolean checkInternetConnection() {

		// True when the active network is available and connected; any exception from the
		// connectivity service gives false.
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() == null) {

			} else if (!cm.getActiveNetworkInfo().isAvailable()) {

			} else if (cm.getActiveNetworkInfo().isConnected()) {
				// if we pick up one of these, then we have internet
				return true;
			} else {

			}

			if (cm.getActiveNetworkInfo() == null) {
				return true;
			} else {

			}
		} catch (Exception e) {
			return false;
		}
		return false;

	}

	public boolean hasActiveInternetConnection(Context context) {
		return true;
	}




	/**
	 * Runs off the UI thread. After checkInternetConnection passes, it requests a fixed server
	 * with a 3000 ms connect timeout and reports true only on HTTP 200. Any exception or other
	 * code gives false.
	 */
	private class ActiveConnectionTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean gotInternets = true;
			if (checkInternetConnection()) {
				try {
					URL serverURL = new URL("https://203.0.113.10");
					HttpURLConnection serverConnection = (HttpURLConnection) serverURL
							.openConnection();
					serverConnection.setRequestProperty("User-Agent", "Test");
					serverConnection.setRequestProperty("Connection", "close");
					serverConnection.setConnectTimeout(3000);
					serverConnection.connect();
					if (serverConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						gotInternets = true;
					} else {
						gotInternets = false;
					}
				} catch (Exception e) {
					gotInternets = false;
				}
			} else {
				gotInternets = false;
			}
			Log.d("V1", "has internets = " + gotInternets);
			return gotInternets;
		}

	}

	@Override
	public void onClick(View v) {
		// The title icon opens the menu built in onCreateOptionsMenu; the capture icon runs the
		// same path as menu item 3.
		if(v.getId() == R.id.title_capture) {
			captureVideo();
		}else if(v.getId() == R.id.title_icon) {
			openOptionsMenu();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Registered only on title_capture; returning true consumes the long press, so onClick
		// does not also fire.
		Toast.makeText(getApplicationContext(), getString(R.string.dash_capture), Toast.LENGTH_SHORT).show();
		return true;
	}
	
	
	// add new mail button to ab
	public void fixMenu() {

				// capture menu option for actiobar
				try {
					// Needs the menu field set in onCreateOptionsMenu; if called earlier, menu is
					// null and the exception is caught and printed. Removing id 3 first replaces
					// the capture item instead of adding a second one.
					if (Build.VERSION.SDK_INT < 11) {

					} else {
						if (getLocalClassName().contains("library.V1GALogin")) {
							
						}  else if (getLocalClassName().contains("library.V1GAJoin")) {
							
						} else if (getLocalClassName().contains("library.V1GAContactMe")) {
							
						} else {
							menu.removeItem(3);
							menuItem = menu.add(0, 3, 0, " " + getString(R.string.capture) + " / " + getString(R.string.importer));
							menuItem.setIcon(R.drawable.new_capture_128_white).setShowAsAction(5);

							
							//also add the inbox button
							if (!Utils.isProApp(this)){
								
							} else {
								// Pro apps get the inbox item in place of capture, under the same
								// id 3, so onOptionsItemSelected handles it through case 3.
								menu.removeItem(3);
								menuItem2 = menu.add(0, 3, 0, " " + getString(R.string.v1pro_inbox));
								menuItem2.setIcon(R.drawable.new_inbox_small_white).setShowAsAction(5);
							}//else inbox
						}//else
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
	}//fixMenu

}//class
