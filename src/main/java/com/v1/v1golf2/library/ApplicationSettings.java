/*
 * Builds and runs the app's settings screen as a PreferenceActivity whose whole preference tree is
 * created in code. onCreate reads login and notification state from the default SharedPreferences,
 * then createPreferenceHierarchy assembles categories whose rows depend on the package name, the
 * platform level and flags from the V1GolfLib application object; most rows persist themselves
 * under their keys. Change listeners on the capture checkboxes add and remove sibling rows so that
 * only options relevant to the chosen mode are shown, and onResume refreshes the rows that other
 * activities can change. onBackPressed and a "kill" broadcast receiver close this screen and can
 * send the user back to Dashboard, while the Facebook helper, analytics and Intercom calls follow
 * the activity lifecycle.
 */
package com.v1.v1golf2.library;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;

import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.AccountPicker;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.tasks.LicenseCheckTask;
import com.v1.v1golf2.library.util.Utils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.Intercom.Visibility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("deprecation")
public class ApplicationSettings extends PreferenceActivity {
	private static final String TAG = "V1";
	
	final private static int PERMISSION_READ_CONTACTS_REQUEST_CODE = 5;

	/**
	 * Request code for the account picker, matched again in onActivityResult; it has to differ
	 * from BackupHelper.BACKUP_REQUEST_CODE and RestoreHelper.RESTORE_REQUEST_CODE, otherwise more
	 * than one result branch there would run for the same result.
	 */
	private static final int ACCOUNT_REQUEST_CODE = 0xCA;
	
	/**
	 * One editor over app_preferences, created in onCreate and shared by the listeners that write
	 * extra keys; each writer commits or applies its own changes.
	 */
	SharedPreferences.Editor editor;
	 
	/**
	 * Login markers read from "LoggedInUser" and "LoggedInUser_ISA". The string "0" means no user
	 * for that marker, and either marker holding anything else counts as logged in for the login
	 * row, the Intercom launcher and the notification service.
	 */
	String Login_String = "";
	String Login_String2 = "";
	/**
	 * Notification switch and frequency as they were when the screen opened; onBackPressed
	 * compares them with the stored values to decide whether the notification service must be
	 * stopped or restarted.
	 */
	Boolean currentNotify = true;
	Boolean currentLiveFolder = false;
	String currentTime = "";
	/**
	 * Stored "lastVersion" value, shown as the previous version in the support email body; it is
	 * empty when the key was never written.
	 */
	String lastVersion = "";
	SharedPreferences app_preferences = null;

	/**
	 * Capture rows are kept as fields because the change listeners add and remove them after
	 * createPreferenceHierarchy has returned. A field stays null when its branch was not built.
	 * togglePref444 ends up holding the teach-mode checkbox, the one the native-capture logic
	 * enables and disables.
	 */
	CheckBoxPreference togglePref5555, togglePref5555z, togglePref55,
			togglePref444, togglePref555, togglePrefRange;
	
	CheckBoxPreference togglePref5555zz, togglePref555x;
	CheckBoxPreference parentCheckBoxPref, togglePref5552, togglePref5555zzx, togglePrefXXX, togglePrefHitting, togglePrefPitching;
	/**
	 * listPref_Sport is a field so that its own change listener can update its summary. The
	 * togglePrefSony field is shadowed by a local variable of the same name in
	 * createPreferenceHierarchy.
	 */
	ListPreference listPref, listPref2, listPref_Sport, togglePrefSony;
	PreferenceCategory inlinePrefCat2, inlinePrefCat_Cap, inlinePrefCat_An;
	/**
	 * intentPref3x stays null unless the account-picker row is built, and onResume uses that null
	 * check to decide whether to refresh the account summary.
	 */
	PreferenceScreen intentPref4, intentPref22, intentPref88, intentPref222, intentPref3x = null;

	EditTextPreference editTextPref;
	
	private UiLifecycleHelper uiHelper;
	
	private KillReceiver mKillReceiver;

	/**
	 * Set from the "fromDash" extra, or by the logout row's click listener. When it is true,
	 * onBackPressed reopens Dashboard if that activity is not running and then broadcasts "kill".
	 */
	Boolean killtoDash = false;
	
	private V1GolfLib application;
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// From platform level 11 up, the Holo theme is applied unless the package is listed in
		// Consts.appsWithCutomTheme, and the action bar gets logo and up navigation. setTheme runs
		// before super.onCreate so that it applies to the window being created.
		if (Build.VERSION.SDK_INT < 11) {

		} else {
			if(!Consts.appsWithCutomTheme.contains(getPackageName())){		
				setTheme(android.R.style.Theme_Holo);
			}
			ActionBar actionBar = getActionBar();
	        if (actionBar == null) {
	            
	        } else {
	        	actionBar.setDisplayUseLogoEnabled(true);
	        	actionBar.setDisplayHomeAsUpEnabled(true);
	        }
		}
		
        super.onCreate(savedInstanceState);
		
		// The Facebook lifecycle helper is created with no status callback. The lifecycle methods
		// below forward onResume, onPause, onActivityResult, onSaveInstanceState and onDestroy to
		// it.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		
        Bundle extras = this.getIntent().getExtras();
        
        if (extras == null) {
        	
        } else {
        	// A missing extras bundle leaves killtoDash false. A present bundle without the key
        	// also yields false.
        	killtoDash = extras.getBoolean("fromDash");
        }

		FlurryAgent.onPageView();
		
		application = (V1GolfLib) getApplication();
		
		// Listens for the "kill" action with type text/plain. onBackPressed sends exactly that
		// broadcast, and onDestroy unregisters the receiver.
		mKillReceiver = new KillReceiver();
		IntentFilter intentFilter = IntentFilter.create("kill", "text/plain");
		registerReceiver(mKillReceiver, intentFilter);
				
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean useInternal = app_preferences.getBoolean("UseInternal", false);
		Log.d(TAG, "useInternal=" + useInternal);
		Log.d(TAG, "myDirectory on create=");
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		currentNotify = app_preferences.getBoolean("notify", true);
		// The default "300000" equals the default of the frequency list built for older platforms,
		// so an unset value compares equal in onBackPressed.
		currentTime = app_preferences
				.getString("notify_frequency", "300000");
		lastVersion = app_preferences.getString("lastVersion", "");
		
        // This call has to come last, because the hierarchy reads app_preferences, both login
        // strings, lastVersion and application, all of which are set above.
        setPreferenceScreen(createPreferenceHierarchy());
	}
	
	/**
	 * Returns the first raw line of /proc/meminfo as text, not a parsed number. If opening or
	 * reading fails, the stack trace is printed and null is returned. If only close fails, the
	 * line already read is returned.
	 */
	public static String getTotalRAM() {
		RandomAccessFile reader = null;
		String load = null;
		try {
		    reader = new RandomAccessFile("/proc/meminfo", "r");
		    load = reader.readLine();
		    reader.close();
		    // returning the total(first) value returned from the RandomAccessFile function
		    return load;
		} catch (IOException ex) {
		    ex.printStackTrace();
		    return load;
		}
	}

	/**
	 * Builds the preference tree top to bottom and returns its root, assigning along the way the
	 * row fields that the listeners and onResume use later. Before any rows are made, it composes
	 * two text bodies, one with device and settings details and one with this process's log lines;
	 * the feedback and debug email rows at the end carry them.
	 */
	@SuppressWarnings("deprecation") @SuppressLint("NewApi")
	private PreferenceScreen createPreferenceHierarchy() {

		PackageInfo packageInfo;
		PackageManager packageManager = getPackageManager();
		// If the package lookup fails, a new PackageInfo with version name "unknown" and a fixed
		// build code is used instead, so the version row and the email subjects can still be
		// built.
		try {
			packageInfo = packageManager.getPackageInfo(this
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			packageInfo = new PackageInfo();
			packageInfo.versionName = "unknown";
			packageInfo.versionCode = 699999;
		}

		String developerFeedback = "";
		// Device details are gathered only on platform level 8 and above; below that, the feedback
		// email body stays empty.
		if (Build.VERSION.SDK_INT < 8) {
			developerFeedback = "";
		} else {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy.MM.dd_HH.mm.ss_zzz");

			developerFeedback += "\n\n\n\n-------- The following information is used to aid our support technicians in helping you --------\n";
			developerFeedback += "Time\t= "
					+ sdf.format(date) + "\n";
			developerFeedback += "Device\t= "
					+ Build.FINGERPRINT + "\n";

			// MANUFACTURER is read through reflection and every failure is ignored, so on a
			// platform without that field the Make line is simply left out.
			try {
				Field android_MANUFACTURER = Build.class
						.getField("MANUFACTURER");
				
				developerFeedback += "Make\t=" + android_MANUFACTURER.get(null) + "\n";

			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			
			developerFeedback += "Model\t= " + Build.MODEL + "\n";
			developerFeedback += "Product\t= " + Build.PRODUCT + "\n";
			developerFeedback += "CPU type plus ABI convention 1\t= " + Build.CPU_ABI + "\n";
			developerFeedback += "CPU typeplus ABI convention 2\t= " + Build.CPU_ABI2 + "\n";
			
			// lastVersion comes from onCreate; it appears as an empty string here when nothing was
			// stored.
			developerFeedback += "App\t\t= " + this.getPackageName()
					+ ", version " + packageInfo.versionName + " (build "
					+ packageInfo.versionCode + "), previous version "
					+ lastVersion + "\n";
			developerFeedback += "Locale\t= "
					+ getResources().getConfiguration().locale
							.getDisplayName() + "\n";
			developerFeedback += "Res\t\t= "
					+ getResources().getDisplayMetrics().toString() + "\n";

			developerFeedback += "-------------------------------\n\n";
			developerFeedback += "--------- Firmware ---------\n";
			developerFeedback += "SDK: "
					+ Build.VERSION.SDK + "\n";
			developerFeedback += "Release: "
					+ Build.VERSION.RELEASE + "\n";
			developerFeedback += "Incremental: "
					+ Build.VERSION.INCREMENTAL + "\n";
			developerFeedback += "-------------------------------\n\n";

			developerFeedback += "--------- App ---------\n";
			developerFeedback += "Teach Mode: "
					+ app_preferences.getBoolean("teachmode",
							false) + "\n";
			developerFeedback += "High Quality Mode: "
					+ app_preferences.getBoolean(
							"hiqualitymode", false)
					+ "\n";
			
			// The stored "newTrim" value is used as an index into the trimmer_preference labels,
			// so "0" selects the first label. This needs the trimmer list's entry values to be
			// positions in that array.
			String[] trims = getResources().getStringArray(R.array.trimmer_preference);			
			int trimMethod = Integer.parseInt(app_preferences.getString("newTrim", "0"));
			developerFeedback += "Trimming Method: "
					+ trims[trimMethod]
					+ "\n";
			developerFeedback += "Use Camcorder App: "
					+ app_preferences.getBoolean(
							"override_native_capture",
							false)
					+ "\n";
			developerFeedback += "Use Internal Storage: "
					+ app_preferences.getBoolean("UseInternal",
							false) + "\n";
			developerFeedback += "Use Range Mode: "
					+ app_preferences.getBoolean("range_mode",
							false) + "\n";
			developerFeedback += "Skip Trimming: "
					+ app_preferences.getBoolean("skiptrim",
							false) + "\n";
			
			developerFeedback += "Paid Flag: "
					+ app_preferences.getBoolean("PaidFlag",
							false) + "\n";
			
			developerFeedback += "Unlocker Flag: "
					+ app_preferences.getBoolean("UnlockerFlag",
							false) + "\n";
			
			developerFeedback += "Legacy Capture: "
					+ app_preferences.getBoolean("legacy_capture",
							false) + "\n";
			
			// The storage and external directories come from StorageManager and the application
			// object at the moment the screen is built, not when the email is sent.
			developerFeedback += "Storage Directory: "
					+ StorageManager.getMovieDirectory() + "\n";
			
			
			developerFeedback += "External Directory: "
					+ application.getExternalDirectory() + "\n";
			
			developerFeedback += "-----------------------------\n\n";

		}
		
		// The debug section dumps the current log buffer with "logcat -d", which exits after
		// printing, and keeps only lines whose text contains this process's id. If starting or
		// reading the process fails, only the header and the footer remain.
		String stackTrace = "--------- Activity Stack Trace ---------\n";
		BufferedReader br = null;
		try
		{
			Process logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "AndroidRuntime:E *:V" });
			br = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
			StringBuilder log = new StringBuilder();
			String line;
			String separator = System.getProperty("line.separator");
			int myPid = android.os.Process.myPid();
			while ((line = br.readLine()) != null) {
				if (line.contains(myPid + ""))
				{
					log.append(line);
					log.append(separator);
				}
			}
			stackTrace += log;
		}
		catch (IOException e)
		{
		}
		finally
		{
			// The reader is closed in finally so the logcat output stream is released on both the
			// normal path and the failure path.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e){}
			}
		}

		stackTrace += "----------------------------------------\n\n";
		// debug report: this process's log lines followed by the device information
		String debugFeedback = stackTrace + developerFeedback;


		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		// Inline preferences
		PreferenceCategory inlinePrefCat1 = new PreferenceCategory(this);
		inlinePrefCat1.setTitle(R.string.app_prefs);
		root.addPreference(inlinePrefCat1);
		

		// Each checkbox persists its own boolean under its key. setDefaultValue only sets the
		// starting state when that key has never been written.
		CheckBoxPreference wifiOnlyPref = new CheckBoxPreference(this);
		wifiOnlyPref.setKey("wifionly");
		wifiOnlyPref.setTitle(R.string.wifionly_title);
		wifiOnlyPref.setSummary(R.string.wifionly_summary);
		wifiOnlyPref.setDefaultValue(false);
		wifiOnlyPref.setPersistent(true);
		inlinePrefCat1.addPreference(wifiOnlyPref);
		
		// The push-notification row appears only when checkPlayServices returns true.
		if(application.checkPlayServices()){		
			CheckBoxPreference pushNotificationsPref = new CheckBoxPreference(this);
			pushNotificationsPref.setKey("pushNotify");
			pushNotificationsPref.setTitle(R.string.title_notify);
			pushNotificationsPref.setSummary(R.string.summary_notify);
			pushNotificationsPref.setDefaultValue(true);
			pushNotificationsPref.setPersistent(true);
			inlinePrefCat1.addPreference(pushNotificationsPref);
		}
		
		// The tempo and HD-lesson rows are offered only when Utils.isProApp is true.
		if(Utils.isProApp(this)){
			CheckBoxPreference tempoPref = new CheckBoxPreference(this);
			tempoPref.setKey("display_tempo");
			tempoPref.setTitle(R.string.tempo_title);
			tempoPref.setSummary(R.string.tempo_summary);
			tempoPref.setDefaultValue(true);
			tempoPref.setPersistent(true);
			inlinePrefCat1.addPreference(tempoPref);
		}
		
		if(Utils.isProApp(this)){

			CheckBoxPreference hdPref = new CheckBoxPreference(this);
			hdPref.setKey("HDLesson");
			hdPref.setTitle(R.string.hd_lesson_title);
			hdPref.setSummary(R.string.hd_lesson_summary);
			hdPref.setDefaultValue(false);
			hdPref.setPersistent(true);
			inlinePrefCat1.addPreference(hdPref);

		}
		
		// Sport selection exists only for one package name. Its labels and values come from arrays
		// saved in preferences and read with loadArray, and each falls back to its resource array
		// when the saved size is zero.
		if(getPackageName().equals("com.v1.v1sports")){
			final String[] savedSportsNameArray = loadArray("v1sports_sportsNameArray");
			final String[] savedSportsStringArray = loadArray("v1sports_sportsStringArray");
			String[] finalTempGetSportName;
			String[] finalTempGetSportString;
			String currentSport;

			if(savedSportsNameArray.length != 0){
				finalTempGetSportName = savedSportsNameArray;

			}else{
				finalTempGetSportName = getResources().getStringArray(R.array.sport_preference);
			}
			if(savedSportsStringArray.length != 0){
				finalTempGetSportString = savedSportsStringArray;

			}else{
				finalTempGetSportString = getResources().getStringArray(R.array.entryvalues_sport_preference);
			}
			
			// currentSport is assembled in the same ID#Name#AccountID form as the entry values. As
			// a default, it takes effect only if "v1sports_SportID_String" has never been stored.
			currentSport = app_preferences.getString("v1sports_SportID", "") + "#" + app_preferences.getString("v1sports_SportID_Name", "") + "#" + app_preferences.getString("v1sports_SportID_AccountID", "");
			
			listPref_Sport = new ListPreference(this);
			listPref_Sport.setEntries(finalTempGetSportName);
			listPref_Sport.setDefaultValue(currentSport);
			listPref_Sport.setPersistent(true);
			listPref_Sport.setEntryValues(finalTempGetSportString);
			listPref_Sport
					.setDialogTitle(R.string.dialog_sportid_list_preference);
			listPref_Sport.setKey("v1sports_SportID_String");
			listPref_Sport
					.setTitle(getString(R.string.sportid_title));
			listPref_Sport.setSummary(getString(R.string.sportid_summary) + app_preferences.getString("v1sports_SportID_Name", "") );
			listPref_Sport
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

						@Override
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {
						
							// Changing the sport first deletes everything behind the
							// delete_all_modeldrill and delete_all_store content paths, then
							// stores the three parts of the new value.
							getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_modeldrill/"), null, null);
							
							getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_store/"), null, null);
							
							// value format: SportID#SportName#AccountID
							String[] stringSplit = ((String) newValue).split("#");
							// For the value "12#Baseball#7", the split gives index 0 "12", index 1
							// "Baseball" and index 2 "7", which go to the summary and the three
							// keys below.
							listPref_Sport.setSummary(getString(R.string.sportid_summary) + stringSplit[1]);
							editor.putString("v1sports_SportID", stringSplit[0]);
							
							editor.putString("v1sports_SportID_Name", stringSplit[1]);
							
							editor.putString("v1sports_SportID_AccountID", stringSplit[2]);
							
							editor.commit();
							// Returning true also lets the list persist the full joined string
							// under its own key, next to the three split keys.
							return true;
						}
					});
			inlinePrefCat1.addPreference(listPref_Sport);
		}
		
		// The notification category appears only below platform level 8, and onBackPressed reacts
		// to these two keys under the same condition.
		if (Build.VERSION.SDK_INT >= 8) {

		} else {
			inlinePrefCat2 = new PreferenceCategory(this);
			inlinePrefCat2.setTitle(R.string.notification_dependency);
			root.addPreference(inlinePrefCat2);

			parentCheckBoxPref = new CheckBoxPreference(this);
			parentCheckBoxPref.setKey("notify");
			parentCheckBoxPref.setDisableDependentsState(false);
			parentCheckBoxPref.setDefaultValue(true);
			parentCheckBoxPref.setPersistent(true);
			parentCheckBoxPref.setTitle(R.string.title_notification);			
			parentCheckBoxPref.setSummary(R.string.summary_notification);
			inlinePrefCat2.addPreference(parentCheckBoxPref);

			listPref = new ListPreference(this);
			listPref.setEntries(R.array.entries_list_preference);
			listPref.setDefaultValue("300000");
			listPref.setPersistent(true);
			listPref.setEntryValues(R.array.entryvalues_list_preference);
			listPref
					.setDialogTitle(R.string.dialog_title_list_preference);
			listPref.setKey("notify_frequency");
			listPref.setTitle(R.string.title_notification_settings);
			listPref.setSummary(R.string.summary_list_preference);

			inlinePrefCat2.addPreference(listPref);

		}
	
		// The analysis category is always shown; its rows vary with pro status and the non-market
		// code.
		inlinePrefCat_An = new PreferenceCategory(this);
		inlinePrefCat_An.setTitle(R.string.anal_pref);
		root.addPreference(inlinePrefCat_An);
		
		// In pro apps the logo checkbox is a local variable, so the togglePref444 field is not
		// assigned here. The checkbox is disabled when "V1Pro_AcademyMobile" is "1".
		if(Utils.isProApp(this)){
			CheckBoxPreference togglePref444 = new CheckBoxPreference(this);
			togglePref444.setKey("lesson_v1_logo");
			togglePref444.setTitle(R.string.lesson_v1_logo_title);
			togglePref444.setSummary(R.string.lesson_v1_logo);
			togglePref444.setDefaultValue(true);
			togglePref444.setPersistent(true);
			inlinePrefCat_An.addPreference(togglePref444);
			
			if(app_preferences.getString("V1Pro_AcademyMobile", "0").equals("1")){
				togglePref444.setEnabled(false);
			}
		}
		
		//Teach mode
		if(application.getNonMarketCode() == 2){
			
		}else{
			// Teach mode is offered unless the non-market code is 2. This assignment gives the
			// togglePref444 field the checkbox that the native-capture logic enables and disables.
			togglePref444 = new CheckBoxPreference(this);
			togglePref444.setKey("teachmode");
			togglePref444.setTitle(R.string.teachmode_title);
			togglePref444.setSummary(R.string.teachmode_summary);
			togglePref444.setDefaultValue(true);
			togglePref444.setPersistent(true);
			inlinePrefCat_An.addPreference(togglePref444);
		}
		
		CheckBoxPreference togglePref4442 = new CheckBoxPreference(this);
		togglePref4442.setKey("hiqualitymode");
		togglePref4442.setTitle(R.string.hiqualitymode_title);
		togglePref4442.setSummary(R.string.hiqualitymode_summary);
		togglePref4442.setDefaultValue(false);
		togglePref4442.setPersistent(true);
		inlinePrefCat_An.addPreference(togglePref4442);
		
		// The trimmer list defaults to "0", the same default the feedback text uses when it parses
		// "newTrim".
		ListPreference new_trim = new ListPreference(this);
		new_trim.setEntries(R.array.trimmer_preference);
		new_trim.setDefaultValue("0");
		new_trim.setPersistent(true);
		new_trim.setEntryValues(R.array.entryvalues_trimmer_preference);
		new_trim.setDialogTitle(R.string.dialog_trimmer_list_preference);
		new_trim.setKey("newTrim");
		new_trim.setTitle(R.string.trimmer_title);
		new_trim.setSummary(R.string.trimmer_summary);
		inlinePrefCat_An.addPreference(new_trim);
		
		CheckBoxPreference ignoretrim = new CheckBoxPreference(this);
		ignoretrim.setKey("ignoretrim");
		ignoretrim.setTitle(R.string.ignore_trim_title);
		ignoretrim.setSummary(R.string.ignore_trim_summary);
		ignoretrim.setDefaultValue(false);
		ignoretrim.setPersistent(true);
		inlinePrefCat_An.addPreference(ignoretrim);
		
		// The touch, back, degree and auto-hide checkboxes have no listeners; they only persist
		// their booleans for code elsewhere to read.
		CheckBoxPreference disableTouch = new CheckBoxPreference(this);
		disableTouch.setKey("disabletouch");
		disableTouch.setTitle(R.string.title_disabletouch);
		disableTouch.setSummary(R.string.summary_disabletouch);
		disableTouch.setDefaultValue(true);
		disableTouch.setPersistent(true);
		inlinePrefCat_An.addPreference(disableTouch);
		
		CheckBoxPreference disableBack = new CheckBoxPreference(this);
		disableBack.setKey("disableback");
		disableBack.setTitle(R.string.title_disableback);
		disableBack.setSummary(R.string.summary_disableback);
		disableBack.setDefaultValue(false);
		disableBack.setPersistent(true);
		inlinePrefCat_An.addPreference(disableBack);
		
		CheckBoxPreference disableDegree = new CheckBoxPreference(this);
		disableDegree.setKey("disabledegree");
		disableDegree.setTitle(R.string.title_disabledegree);
		disableDegree.setSummary(R.string.summary_disabledegree);
		disableDegree.setDefaultValue(false);
		disableDegree.setPersistent(true);
		inlinePrefCat_An.addPreference(disableDegree);
		
		CheckBoxPreference autoHide = new CheckBoxPreference(this);
		autoHide.setKey("autohide");
		autoHide.setTitle(R.string.title_autohide);
		autoHide.setSummary(R.string.summary_autohide);
		autoHide.setDefaultValue(false);
		autoHide.setPersistent(true);
		inlinePrefCat_An.addPreference(autoHide);
		
		// Inline preferences
		if (Build.VERSION.SDK_INT < 8) {

		}
		
		else if(application.getNonMarketCode() == 2){
			
		}
		
		else {

			// The capture category is built only on platform level 8 and above and when the
			// non-market code is not 2. Otherwise every capture field stays null and no capture
			// listener exists.
			inlinePrefCat_Cap = new PreferenceCategory(this);
			inlinePrefCat_Cap.setTitle(R.string.cap_pref);
			root.addPreference(inlinePrefCat_Cap);

			if(getPackageName().equals("com.v1.rightviewpro")
					|| getPackageName().equals("com.v1.v1golf2")
					|| Utils.isProApp(this)
					|| getPackageName().equals("com.v1.v1sports")){
				// The capture-mode list is offered for a fixed set of package names or for pro
				// apps. It is a local variable, so the field of the same name is not assigned.
				ListPreference togglePrefSony = new ListPreference(this);
				togglePrefSony.setEntries(R.array.sony_preference);
				togglePrefSony.setDefaultValue("1");
				togglePrefSony.setPersistent(true);
				togglePrefSony.setEntryValues(R.array.entryvalues_sony_preference);
				togglePrefSony.setDialogTitle(R.string.sonymode_title);
				togglePrefSony.setKey("sonymode");
				togglePrefSony.setTitle(R.string.sonymode_title);
				togglePrefSony.setSummary(R.string.sonymode_summary);
				inlinePrefCat_Cap.addPreference(togglePrefSony);
			}

			CheckBoxPreference beepsoundPref = new CheckBoxPreference(this);
			beepsoundPref.setKey("beep_sound");
			beepsoundPref.setTitle(R.string.sound_title);
			beepsoundPref.setSummary(R.string.sound_summary);
			beepsoundPref.setDefaultValue(false);
			beepsoundPref.setPersistent(true);
			inlinePrefCat_Cap.addPreference(beepsoundPref);

			// Checking "override_native_capture" swaps rows: the save-location field and the
			// gallery checkbox appear, the built-in capture rows disappear and teach mode is
			// disabled. Unchecking reverses all of this.
			togglePref55 = new CheckBoxPreference(this);
			togglePref55.setKey("override_native_capture");
			togglePref55.setDisableDependentsState(true);
			togglePref55.setTitle(R.string.native_capture_title);
			togglePref55.setSummary(R.string.native_capture_descc);
			togglePref55.setDefaultValue(false);
			togglePref55.setPersistent(true);
			togglePref55
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {
							// The listener reads the fields when the value changes, so rows
							// created further down, such as togglePref555 and listPref2, are
							// already assigned by then.
							boolean boolvalue = (Boolean) newValue;

							if (boolvalue) {
								inlinePrefCat_Cap.addPreference(editTextPref);

								inlinePrefCat_Cap.addPreference(togglePrefXXX);

								// togglePrefRange is built only for some packages, hence the null
								// check. The other rows this listener touches always exist once
								// the category exists.
								if (togglePrefRange != null) {
									inlinePrefCat_Cap.removePreference(togglePrefRange);
								}
								inlinePrefCat_Cap.removePreference(togglePref555);
								inlinePrefCat_Cap.removePreference(togglePref555x);
								
								inlinePrefCat_Cap.removePreference(togglePref5555z);
								inlinePrefCat_Cap.removePreference(togglePref5555zz);
								inlinePrefCat_Cap.removePreference(intentPref88);
								inlinePrefCat_Cap.removePreference(listPref2);

								togglePref444.setEnabled(false);
							} else {

								inlinePrefCat_Cap.removePreference(editTextPref);

								inlinePrefCat_Cap.removePreference(togglePrefXXX);

								if (togglePrefRange != null) {
									inlinePrefCat_Cap.addPreference(togglePrefRange);
								}
								inlinePrefCat_Cap.addPreference(togglePref555);
								inlinePrefCat_Cap.addPreference(togglePref555x);
								
								inlinePrefCat_Cap.addPreference(togglePref5555z);
								inlinePrefCat_Cap.addPreference(togglePref5555zz);
								inlinePrefCat_Cap.addPreference(intentPref88);
								inlinePrefCat_Cap.addPreference(listPref2);

								togglePref444.setEnabled(true);

							}
							return true;
						}
					});
			inlinePrefCat_Cap.addPreference(togglePref55);

			if(getPackageName().equals("com.v1.v1golf2") || Utils.isProApp(this)){
				// Range mode is offered only for one package name or for pro apps.
				togglePrefRange = new CheckBoxPreference(this);
				togglePrefRange.setKey("range_mode");
				togglePrefRange.setDisableDependentsState(true);
				togglePrefRange.setTitle(R.string.rangemode_title);
				togglePrefRange.setSummary(R.string.rangemode_summary);
				togglePrefRange.setDefaultValue(false);
				togglePrefRange.setPersistent(true);
				togglePrefRange
						.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {

								// Range mode hides the native-capture checkbox, the skip-trim
								// checkbox, the timer, legacy and invert rows, Bluetooth and the
								// recording time. Unlike the native-capture listener, it leaves
								// the capture notifier visible.
								boolean boolvalue = (Boolean) newValue;
								if (boolvalue) {
									inlinePrefCat_Cap.removePreference(togglePref55);
									inlinePrefCat_Cap.removePreference(togglePref5555);
									inlinePrefCat_Cap.removePreference(togglePref555x);
									
									inlinePrefCat_Cap.removePreference(togglePref5555z);
									inlinePrefCat_Cap.removePreference(togglePref5555zz);
									inlinePrefCat_Cap.removePreference(intentPref88);
									inlinePrefCat_Cap.removePreference(listPref2);
								} else {
									inlinePrefCat_Cap.addPreference(togglePref55);
									inlinePrefCat_Cap.addPreference(togglePref5555);
									inlinePrefCat_Cap.addPreference(togglePref555x);
									
									inlinePrefCat_Cap.addPreference(togglePref5555z);
									inlinePrefCat_Cap.addPreference(togglePref5555zz);
									inlinePrefCat_Cap.addPreference(intentPref88);
									inlinePrefCat_Cap.addPreference(listPref2);
									
								}
								return true;
							}
						});
				inlinePrefCat_Cap.addPreference(togglePrefRange);
			}
			
			if(Utils.isBaseballApp(this)){
				// The hitting and pitching checkboxes exist only in baseball apps. Each hides the
				// same rows as range mode and also hides the other one, so while either is
				// checked, only one of the two is visible.
				togglePrefHitting = new CheckBoxPreference(this);
				togglePrefHitting.setKey("hitting_mode");
				togglePrefHitting.setDisableDependentsState(true);
				togglePrefHitting.setTitle(R.string.hitting_title);
				togglePrefHitting.setSummary(R.string.hittingmode_summary);
				togglePrefHitting.setDefaultValue(false);
				togglePrefHitting.setPersistent(true);
				togglePrefHitting
						.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
	
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
	
								boolean boolvalue = (Boolean) newValue;
								if (boolvalue) {
									inlinePrefCat_Cap.removePreference(togglePref55);
									inlinePrefCat_Cap.removePreference(togglePref5555);
									inlinePrefCat_Cap.removePreference(togglePref555x);
									
									inlinePrefCat_Cap.removePreference(togglePref5555z);
									inlinePrefCat_Cap.removePreference(togglePref5555zz);
									inlinePrefCat_Cap.removePreference(intentPref88);
									inlinePrefCat_Cap.removePreference(listPref2);
									
									inlinePrefCat_Cap.removePreference(togglePrefPitching);
								} else {
									inlinePrefCat_Cap.addPreference(togglePref55);
									inlinePrefCat_Cap.addPreference(togglePref5555);
									inlinePrefCat_Cap.addPreference(togglePref555x);
									
									inlinePrefCat_Cap.addPreference(togglePref5555z);
									inlinePrefCat_Cap.addPreference(togglePref5555zz);
									inlinePrefCat_Cap.addPreference(intentPref88);
									inlinePrefCat_Cap.addPreference(listPref2);
									
									inlinePrefCat_Cap.addPreference(togglePrefPitching);
	
								}
								return true;
							}
						});
				inlinePrefCat_Cap.addPreference(togglePrefHitting);
			}
			
			if(Utils.isBaseballApp(this)){
				togglePrefPitching = new CheckBoxPreference(this);
				togglePrefPitching.setKey("pitching_mode");
				togglePrefPitching.setDisableDependentsState(true);
				togglePrefPitching.setTitle(R.string.pitching_title);
				togglePrefPitching.setSummary(R.string.rangemode_summary);
				togglePrefPitching.setDefaultValue(false);
				togglePrefPitching.setPersistent(true);
				togglePrefPitching
						.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
	
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
	
								boolean boolvalue = (Boolean) newValue;
								if (boolvalue) {
									inlinePrefCat_Cap.removePreference(togglePref55);
									inlinePrefCat_Cap.removePreference(togglePref5555);
									inlinePrefCat_Cap.removePreference(togglePref555x);
									
									inlinePrefCat_Cap.removePreference(togglePref5555z);
									inlinePrefCat_Cap.removePreference(togglePref5555zz);
									inlinePrefCat_Cap.removePreference(intentPref88);
									inlinePrefCat_Cap.removePreference(listPref2);
									
									inlinePrefCat_Cap.removePreference(togglePrefHitting);
									
								} else {
									inlinePrefCat_Cap.addPreference(togglePref55);
									inlinePrefCat_Cap.addPreference(togglePref5555);
									inlinePrefCat_Cap.addPreference(togglePref555x);
									
									inlinePrefCat_Cap.addPreference(togglePref5555z);
									inlinePrefCat_Cap.addPreference(togglePref5555zz);
									inlinePrefCat_Cap.addPreference(intentPref88);
									inlinePrefCat_Cap.addPreference(listPref2);
									
									inlinePrefCat_Cap.addPreference(togglePrefHitting);
	
								}
								return true;
							}
						});
				inlinePrefCat_Cap.addPreference(togglePrefPitching);
			}
			
			
			
			
			// The rows below are created after the listeners above but before the screen is shown.
			// Each is added now, and the block at the end of this category decides which ones
			// stay.
			togglePref5555z = new CheckBoxPreference(this);
			togglePref5555z.setKey("legacy_capture");
			togglePref5555z.setTitle(R.string.title_legacy_capture);
			togglePref5555z.setSummary(R.string.summary_legacy_capture);
			togglePref5555z.setDefaultValue(false);
			togglePref5555z.setPersistent(true);
			inlinePrefCat_Cap.addPreference(togglePref5555z);
			
			togglePref5555zz = new CheckBoxPreference(this);
			togglePref5555zz.setKey("invert_capture");
			togglePref5555zz.setTitle(R.string.title_invert_capture);
			togglePref5555zz.setSummary(R.string.summary_invert_capture);
			togglePref5555zz.setDefaultValue(false);
			togglePref5555zz.setPersistent(true);
			inlinePrefCat_Cap.addPreference(togglePref5555zz);

			togglePref5555 = new CheckBoxPreference(this);
			togglePref5555.setKey("skiptrim");
			togglePref5555.setTitle(R.string.skiptrim);
			togglePref5555.setSummary(R.string.skiptrim_summary);
			togglePref5555.setDefaultValue(false);
			togglePref5555.setPersistent(true);
			inlinePrefCat_Cap.addPreference(togglePref5555);
			
			togglePref555 = new CheckBoxPreference(this);
			togglePref555.setKey("capturenotify");
			togglePref555.setTitle(R.string.capture_notifier);
			togglePref555.setSummary(R.string.capture_notifier_text);
			togglePref555.setDefaultValue(true);
			togglePref555.setPersistent(true);
			inlinePrefCat_Cap.addPreference(togglePref555);

			togglePref555x = new CheckBoxPreference(this);
			togglePref555x.setKey("remembertimer");
			togglePref555x.setTitle(R.string.remembertimer);
			togglePref555x.setSummary(R.string.remembertimer_summary);
			togglePref555x.setDefaultValue(false);
			togglePref555x.setPersistent(true);
			inlinePrefCat_Cap.addPreference(togglePref555x);

			// The recording-time list defaults to "30000". Its listener only warns; it never
			// rejects a value.
			listPref2 = new ListPreference(this);
			listPref2.setEntries(R.array.capture_time_preference);
			listPref2.setDefaultValue("30000");
			listPref2.setPersistent(true);
			listPref2.setEntryValues(R.array.entryvalues_capture_time_preference);
			listPref2.setDialogTitle(R.string.dialog_title_list_preference);
			listPref2.setKey("recording_time");
			listPref2.setTitle(R.string.capture_time_title);
			listPref2.setSummary(R.string.capture_time_summary);
			listPref2
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

						@Override
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {
							Log.d(TAG, newValue + "");

							// The values 0, 60000 and 180000 each show the same warning dialog,
							// and any other value shows nothing. The value is saved in every case
							// because the listener returns true.
							int recordingTime = Integer.parseInt((String) newValue);
							// Any exception while building or showing the dialog is swallowed, so
							// the change still goes through.
							try {
								switch (recordingTime) {
								case 0:
									AlertDialog alertDialog = new AlertDialog.Builder(
											ApplicationSettings.this)
											.setTitle(
													ApplicationSettings.this
															.getString(R.string.warning))
											.setPositiveButton(
													R.string.ok,
													null)
											.setMessage(
													ApplicationSettings.this
															.getString(R.string.time_warning))
											.create();
									alertDialog.show();
									break;
								case 60000:
									alertDialog = new AlertDialog.Builder(
											ApplicationSettings.this)
											.setTitle(
													ApplicationSettings.this
															.getString(R.string.warning))
											.setPositiveButton(
													R.string.ok,
													null)
											.setMessage(
													ApplicationSettings.this
															.getString(R.string.time_warning))
											.create();
									alertDialog.show();
									break;
								case 180000:
									alertDialog = new AlertDialog.Builder(
											ApplicationSettings.this)
											.setTitle(
													ApplicationSettings.this
															.getString(R.string.warning))
											.setPositiveButton(
													R.string.ok,
													null)
											.setMessage(
													ApplicationSettings.this
															.getString(R.string.time_warning))
											.create();
									alertDialog.show();
									break;
								}
							} catch (Exception e) {

							}

							return true;
						}
					});
			inlinePrefCat_Cap.addPreference(listPref2);
			

			// The row opens the system Bluetooth settings through
			// Settings.ACTION_BLUETOOTH_SETTINGS instead of holding a value of its own.
			intentPref88 = getPreferenceManager()
					.createPreferenceScreen(this);
			intentPref88.setIntent(new Intent(
					Settings.ACTION_BLUETOOTH_SETTINGS));
			intentPref88.setTitle(R.string.bluetooth);
			intentPref88.setSummary(R.string.bluetooth_text);
			inlinePrefCat_Cap.addPreference(intentPref88);
			// The internal-storage checkbox appears only when getHasInternalCode is positive. Its
			// listener also writes the same key through the shared editor and commits at once.
			if (application.getHasInternalCode() <= 0) {

			} else {
				togglePref5552 = new CheckBoxPreference(this);
				togglePref5552.setKey("UseInternal");
				togglePref5552.setTitle(R.string.use_internal);
				togglePref5552.setSummary(R.string.use_internal_text);
				togglePref5552.setDefaultValue(false);
				togglePref5552.setPersistent(true);
				togglePref5552
						.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
								Log.d(TAG, newValue + "");
								editor.putBoolean("UseInternal",
										(Boolean) newValue);
								editor.commit();
								return true;
							}
						});
				inlinePrefCat_Cap.addPreference(togglePref5552);
			}

			// The save-location field and the gallery checkbox are created here but added only
			// when native capture is on, either just below or later by the native-capture
			// listener.
			editTextPref = new EditTextPreference(this);
			editTextPref
					.setDialogTitle(R.string.capture_save_location_dialog);
			editTextPref.setKey("capture_save_location");
			editTextPref.setTitle(R.string.capture_save_location_title);
			editTextPref.setSummary(R.string.capture_save_location);

			togglePrefXXX = new CheckBoxPreference(this);
			togglePrefXXX.setKey("savegallery");
			togglePrefXXX.setTitle(R.string.save_gallery_title);
			togglePrefXXX.setSummary(R.string.save_gallery);
			togglePrefXXX.setDefaultValue(false);
			togglePrefXXX.setPersistent(true);

			// Brings the category into line with the stored modes at build time, the same way the
			// listeners do on change. Native capture takes precedence, and range mode is applied
			// only when native capture is off.
			if (app_preferences
					.getBoolean("override_native_capture", false)) {
				inlinePrefCat_Cap.addPreference(editTextPref);

				inlinePrefCat_Cap.addPreference(togglePrefXXX);

				if (togglePrefRange != null) {
					inlinePrefCat_Cap.removePreference(togglePrefRange);
				}
				inlinePrefCat_Cap.removePreference(togglePref555);
				inlinePrefCat_Cap.removePreference(togglePref555x);
				
				inlinePrefCat_Cap.removePreference(togglePref5555z);
				inlinePrefCat_Cap.removePreference(togglePref5555zz);
				inlinePrefCat_Cap.removePreference(intentPref88);
				inlinePrefCat_Cap.removePreference(listPref2);
				// With native capture stored as on, teach mode starts disabled, just as the
				// listener leaves it after a change.
				togglePref444.setEnabled(false);

			} 
			else {

				inlinePrefCat_Cap.removePreference(editTextPref);

				inlinePrefCat_Cap.removePreference(togglePrefXXX);

				inlinePrefCat_Cap.addPreference(togglePref555);
				inlinePrefCat_Cap.addPreference(togglePref555x);
				
				inlinePrefCat_Cap.addPreference(togglePref5555z);
				inlinePrefCat_Cap.addPreference(togglePref5555zz);
				inlinePrefCat_Cap.addPreference(intentPref88);
				inlinePrefCat_Cap.addPreference(listPref2);
				togglePref444.setEnabled(true);
				
				if (app_preferences.getBoolean("range_mode", false)){

					inlinePrefCat_Cap.removePreference(togglePref55);
					inlinePrefCat_Cap.removePreference(togglePref5555);
					inlinePrefCat_Cap.removePreference(togglePref555x);
					
					inlinePrefCat_Cap.removePreference(togglePref5555z);
					inlinePrefCat_Cap.removePreference(togglePref5555zz);
					inlinePrefCat_Cap.removePreference(intentPref88);
					inlinePrefCat_Cap.removePreference(listPref2);
				} else {
					inlinePrefCat_Cap.addPreference(togglePref55);
					inlinePrefCat_Cap.addPreference(togglePref5555);
					inlinePrefCat_Cap.addPreference(togglePref555x);
					
					inlinePrefCat_Cap.addPreference(togglePref5555z);
					inlinePrefCat_Cap.addPreference(togglePref5555zz);
					inlinePrefCat_Cap.addPreference(intentPref88);
					inlinePrefCat_Cap.addPreference(listPref2);
				}
			}

		}

		// Inline preferences
		inlinePrefCat2 = new PreferenceCategory(this);
		inlinePrefCat2.setTitle(R.string.app_name);
		root.addPreference(inlinePrefCat2);

		PreferenceScreen subPref = getPreferenceManager()
				.createPreferenceScreen(this);
		// The version row has no intent or key; it only shows the version name read above.
		subPref.setTitle(getString(R.string.versionNumber) + " "
				+ packageInfo.versionName);
		inlinePrefCat2.addPreference(subPref);

		subPref = getPreferenceManager().createPreferenceScreen(this);
		subPref.setIntent(new Intent()
				.setAction(getPackageName() + ".About"));
		subPref.setTitle(R.string.about);
		inlinePrefCat2.addPreference(subPref);

		intentPref222 = getPreferenceManager().createPreferenceScreen(
				this);

		// Three cases: the first marker is set, so logout; neither marker is set, so login with a
		// "caller" extra of "Settings"; only the second marker is set, so logout. The logged-in
		// summary shows the email alone, or "FullName - email" when a full name is stored.
		if (!Login_String.equals("0")) {
			intentPref222.setIntent(new Intent()
					.setAction(getPackageName() + ".V1GALogout"));
			intentPref222.setTitle(R.string.logout);
			if (app_preferences.getString("FullName", "").equals("")){
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString(
								"emailAddress", ""));
			} else{
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString("FullName", "") + " - " + app_preferences.getString(
								"emailAddress", ""));
			}
		} else if (Login_String2.equals("0")) {
			intentPref222.setIntent(new Intent()
					.setAction(getPackageName() + ".V1GALogin").putExtra("caller", "Settings"));
			intentPref222.setTitle(R.string.log_in);
			intentPref222.setSummary("");

			intentPref222
					.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							Boolean backg = false;
							return backg;
						}
					});

		} else {
			intentPref222.setIntent(new Intent()
					.setAction(getPackageName() + ".V1GALogout"));
			intentPref222.setTitle(R.string.logout);
			if (app_preferences.getString("FullName", "").equals("")){
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString(
								"emailAddress", ""));
			} else{
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString("FullName", "") + " - " + app_preferences.getString(
								"emailAddress", ""));
			}

		}

		inlinePrefCat2.addPreference(intentPref222);

		// Account select
		if (application.getNonMarketCode() == 0) {
			// The account row exists only for non-market code 0. A stored account that contains
			// "@" or equals "anonymous" is shown as it is; a bare name has the gmail.com domain
			// added, matching onActivityResult, which strips that domain from picked accounts.
			final String tempuserAccount = app_preferences.getString("userAccount", "");
			String tempuserAccount2 = "";

			if (tempuserAccount.contains("@")) {
				tempuserAccount2 = tempuserAccount;
			}else if (tempuserAccount.equals("anonymous")){
				tempuserAccount2 = tempuserAccount;
			} else {
				tempuserAccount2 = tempuserAccount + "@gmail.com";
			}
			
			
			
			intentPref3x = getPreferenceManager().createPreferenceScreen(this);
			intentPref3x.setTitle(R.string.select_account_setting_title);
			intentPref3x.setSummary(getString(R.string.select_account_setting_desc) + getString(R.string.select_account_setting_desc2) + tempuserAccount2);
			intentPref3x.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        	@Override
	    		public boolean onPreferenceClick(Preference preference) {
	        		// The picker is limited to accounts of type com.google and is always shown,
	        		// even when there is only one account. Its result returns to onActivityResult
	        		// under ACCOUNT_REQUEST_CODE.
	        		Intent intent = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
	        									                             .setAllowableAccountsTypes(Arrays.asList("com.google"))
	        									                             .setAlwaysShowAccountPicker(true)
	        									                             .setTitleOverrideText(getResources().getString(R.string.select_account_title))
	        									                             .build());
	        		startActivityForResult(intent, ACCOUNT_REQUEST_CODE);
	        		return true;
	        	}
	        });
			inlinePrefCat2.addPreference(intentPref3x);
		}

		PreferenceScreen intentPref_SetBackup = getPreferenceManager()
				.createPreferenceScreen(this);
		intentPref_SetBackup
				.setTitle(R.string.set_backup);
		// Backup and restore each start a chooser intent through their helper, and the results
		// come back to onActivityResult under each helper's own request code.
		intentPref_SetBackup
				.setOnPreferenceClickListener(preference -> {
					AlertDialog dialog = new AlertDialog.Builder(ApplicationSettings.this)
							.setTitle(R.string.backup_restore)
							.setMessage(getString(R.string.backup_restore_message, "V1 Golf"))
							.setPositiveButton(R.string.backup, (dialogInterface, which) -> {
								BackupHelper.createChooserIntent(this);
							})
							.setNeutralButton(R.string.restore, (dialogInterface, which) -> {
								RestoreHelper.createChooserIntent(this);
							})
							.setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
								dialogInterface.dismiss();
							})
							.create();
					dialog.show();
					return true;
				});
		inlinePrefCat2.addPreference(intentPref_SetBackup);
		
		intentPref4 = getPreferenceManager().createPreferenceScreen(this);
		// The title chosen here reflects the Facebook state at build time, and onResume sets it
		// again after the connect screen returns.
		intentPref4.setIntent(new Intent().setAction(getPackageName() + ".FacebookConnect3"));
		if(application.isFacebookLoggedIn()){
			intentPref4.setTitle(R.string.disc_facebook);
		}else{
			intentPref4.setTitle(R.string.conn_facebook);
		}
		
		inlinePrefCat2.addPreference(intentPref4);

		// For one package name, paid state comes from "PaidFlag" and defaults to paid. Otherwise
		// it comes from runV1GolfPlusCheck. The unlock row is added only when the result is false.
		if(getPackageName().equals("com.v1.v1sports")){
			final Boolean payflag = app_preferences
					.getBoolean("PaidFlag", true);
			if (payflag){

			} else {
				intentPref22 = getPreferenceManager().createPreferenceScreen(this);
				intentPref22.setIntent(new Intent().setAction(getPackageName() + ".MyPayPal"));
				intentPref22.setTitle(R.string.unlock_premium);
				inlinePrefCat2.addPreference(intentPref22);

			}

		}else{
			Boolean payflag = application.runV1GolfPlusCheck(Login_String2, "0", "", "");

			if (payflag) {

			} else {
				intentPref22 = getPreferenceManager().createPreferenceScreen(this);
				intentPref22.setIntent(new Intent().setAction(getPackageName() + ".V1GP_PopUp"));
				intentPref22.setTitle(R.string.unlock_premium);
				inlinePrefCat2.addPreference(intentPref22);
			}
		}
		
		// Inline preferences
		PreferenceCategory infoPrefCat = new PreferenceCategory(this);
		infoPrefCat.setTitle(R.string.info);
		root.addPreference(infoPrefCat);

		subPref = getPreferenceManager().createPreferenceScreen(this);
		Intent in = new Intent();
		in.setAction(getPackageName() + ".Help");
		// "fromDash" is passed as false so the help screen knows it was opened from settings
		// rather than from the dashboard.
		in.putExtra("fromDash", false);
		subPref.setIntent(in);
		subPref.setTitle(R.string.help);
		infoPrefCat.addPreference(subPref);
		
		if(Utils.isProApp(this)){
			
		}else{
			// The FAQ row is offered only outside pro apps.
			subPref = getPreferenceManager().createPreferenceScreen(this);
			subPref.setIntent(new Intent().setAction(getPackageName() + ".FAQ"));
			subPref.setTitle(R.string.title_faq);
			subPref.setSummary(R.string.summary_faq);
			infoPrefCat.addPreference(subPref);
		}
		
		subPref = getPreferenceManager().createPreferenceScreen(this);
		subPref.setIntent(new Intent().setAction(getPackageName() + ".PrivacyPolicy"));
		subPref.setTitle("Privacy Policy");
		infoPrefCat.addPreference(subPref);
		
		if(getPackageName().equals("com.v1.v1golf2")
				|| Utils.isProApp(this)
				|| getPackageName().equals("com.v1.v1sports")){
			// Opens a fixed external link with FLAG_ACTIVITY_NO_HISTORY so the launched activity
			// does not stay in the back stack. Which link is used depends on the package name.
			subPref = getPreferenceManager().createPreferenceScreen(this);				
			Intent i = new Intent();  
			i.setAction(Intent.ACTION_VIEW);  
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			if(getPackageName().equals("com.v1.aline")){
				i.setData(Uri.parse("https://m.youtube.com/user/ExampleChannel")); 
			}else{
				i.setData(Uri.parse("https://m.youtube.com/playlist?list=EXAMPLEPLAYLIST")); 
			}
			
			subPref.setIntent(i);
			subPref.setTitle(R.string.youtubechannel);
			infoPrefCat.addPreference(subPref);
		}
		
		if(getPackageName().equals("com.v1.v1golf2")
				|| Utils.isProApp(this)
				|| getPackageName().equals("com.v1.v1sports")
				|| getPackageName().equals("com.v1.rightviewpro")){
			subPref = getPreferenceManager().createPreferenceScreen(this);				
			Intent i = new Intent();  
			i.setAction(Intent.ACTION_VIEW);  
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.setData(Uri.parse("https://touch.facebook.com/profile.php?id=" + getString(R.string.facebook_fanpage))); 
			
			subPref.setIntent(i);
			subPref.setTitle(R.string.facebookpage);
			infoPrefCat.addPreference(subPref);
		}
		
		// The feedback email goes to the support address from resources, with the app name and
		// version in the subject and the device details built above as its body.
		subPref = getPreferenceManager().createPreferenceScreen(this);				
		Intent i = new Intent();  
		i.setAction(Intent.ACTION_SENDTO);  
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.setData(Uri.parse("mailto:" + getString(R.string.support_sendto))); 
		i.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name) + " "
						+ packageInfo.versionName);
		i.putExtra(Intent.EXTRA_TEXT, developerFeedback);
		
		subPref.setIntent(i);
		subPref.setTitle(R.string.feedback);
		infoPrefCat.addPreference(subPref);
		

		subPref = getPreferenceManager().createPreferenceScreen(this);				
		i = new Intent();  
		i.setAction(Intent.ACTION_SENDTO);  
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// The mailto address lists two recipients separated by a semicolon, and the body carries
		// the log section followed by the device details.
		i.setData(Uri.parse("mailto:debug@support.example;" + getString(R.string.support_sendto))); 
		i.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name) + " "
						+ packageInfo.versionName + " - Debug");
		i.putExtra(Intent.EXTRA_TEXT, debugFeedback);

		subPref.setIntent(i);
		subPref.setTitle(R.string.send_debug);
		infoPrefCat.addPreference(subPref);

		
		// No recipient is set, so the user chooses one. Non-market codes 1 and 2 each use their
		// own share text, and every code except 2 appends the package name.
		subPref = getPreferenceManager().createPreferenceScreen(this);
		i = new Intent();
		i.setAction(Intent.ACTION_SENDTO);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.setData(Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) +" App");
		if (application.getNonMarketCode() == 1) {
			i.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.tellafriend1)
							+ getString(R.string.app_name)
							+ getString(R.string.tellafriend2_amazon)
							+ this.getPackageName());
		} else if(application.getNonMarketCode() == 2){
			
			i.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.tellafriend1)
							+ getString(R.string.app_name)
							+ getString(R.string.tellafriend2_nook));
			
			
		} else {
			i.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.tellafriend1)
							+ getString(R.string.app_name)
							+ getString(R.string.tellafriend2_google)
							+ this.getPackageName());
		}
		subPref.setIntent(i);
		subPref.setTitle(R.string.tellafriend);
		infoPrefCat.addPreference(subPref);

		return root;
	}
	
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Home returns to an existing Dashboard instance when one is in the task, clearing the
		// activities above it. Every item, handled or not, is reported as consumed.
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, Dashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.slide_out_to_bottom);
			break;
		}
		return true;
	}

	/**
	 * Refreshes the rows that other activities can change while this screen is paused: the
	 * Facebook title, the login row, the unlock row and the account summary. It also shows the
	 * Intercom launcher when a user is logged in, and onPause hides it again.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		
		uiHelper.onResume();
		
		if(application.isFacebookLoggedIn()){
			intentPref4.setTitle(R.string.disc_facebook);
		}else{
			intentPref4.setTitle(R.string.conn_facebook);
		}

		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		
		// The launcher is shown when either marker is set; with both at "0" it is left as it is.
		if (!Login_String.equals("0")) {
			Intercom.client().setLauncherVisibility(Visibility.VISIBLE);
		} else if (Login_String2.equals("0")) {
			
		} else {
			Intercom.client().setLauncherVisibility(Visibility.VISIBLE);
		}
			
		// Rebuilds the login row because the login and logout activities change the two markers
		// while this screen is in the background.
		if (Login_String.equals("0") && Login_String2.equals("0")) {
			intentPref222.setIntent(new Intent()
					.setAction(getPackageName() + ".V1GALogin").putExtra("caller", "Settings"));
			intentPref222.setTitle(R.string.log_in);
			intentPref222.setSummary("");

			intentPref222
					.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							Boolean backg = false;
							return backg;
						}
					});

		} else {
			intentPref222.setIntent(new Intent()
					.setAction(getPackageName() + ".V1GALogout"));
			intentPref222.setTitle(R.string.logout);
			if (app_preferences.getString("FullName", "").equals("")){
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString(
								"emailAddress", ""));
			} else{
				intentPref222.setSummary(getString(R.string.loggedin)
						+ app_preferences.getString("FullName", "") + " - " + app_preferences.getString(
								"emailAddress", ""));
			}

			intentPref222
					.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {

							// On logout, killtoDash is set for unpaid users and for paid users of
							// a pro app. Returning false still lets the framework start the row's
							// logout intent.
							Boolean payflag = app_preferences
									.getBoolean("PaidFlag", false);
							if(!payflag){
								killtoDash = true;
							}else{
								if(Utils.isProApp(ApplicationSettings.this)){
									killtoDash = true;
								}
							}
							return false;
						}
					});
		}
		
		// Here PaidFlag defaults to paid, so the unlock row is removed unless the flag is stored
		// as false. The try block covers the case where that row was never created.
		final Boolean payflag = app_preferences
				.getBoolean("PaidFlag", true);
		if (payflag) {
			try {
				inlinePrefCat2.removePreference(intentPref22);
			} catch (Exception e) {

				
			}
		}else{
			
		}
		
		
		if (intentPref3x == null) {
			
		}else{
			// Applies the same display rule as the account row built in createPreferenceHierarchy,
			// so a newly picked account shows up after the picker returns.
			final String tempuserAccount = app_preferences.getString("userAccount", "");
			String tempuserAccount2 = "";
				
			if (tempuserAccount.contains("@")) {
				tempuserAccount2 = tempuserAccount;
			}else if (tempuserAccount.equals("anonymous")){
				tempuserAccount2 = tempuserAccount;
			} else {
				tempuserAccount2 = tempuserAccount + "@gmail.com";
			}
			
			intentPref3x.setSummary(getString(R.string.select_account_setting_desc) + getString(R.string.select_account_setting_desc2) + tempuserAccount2);
		}

	}
	
	/**
	 * Reads an array stored as "<name>_size" plus one string per index. With size 2 it reads
	 * "<name>_0" and "<name>_1". A missing size gives an empty array, and a missing entry stays
	 * null.
	 */
	public String[] loadArray(String stringName){
        int size = app_preferences.getInt(stringName + "_size", 0);
        String array[] = new String[size];
        for (int i=0;i<size;i++)
            array[i] = app_preferences.getString(stringName + "_" + i, null);
        return array;
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session with the id from resources; onStop always ends it, so the
		// two calls stay paired.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search UI from opening on this screen.
		return false;
	}

	/**
	 * Every result goes to the Facebook helper first. A result with request code 0 and result code
	 * 0 stops there. Other results fall through to the account-picker, backup and restore
	 * branches, each matched by its own request code.
	 */
	@SuppressWarnings("deprecation") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    uiHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0) {
		} else {
			if (resultCode == 0) {
				return;
			}
		}
		
		if (requestCode == ACCOUNT_REQUEST_CODE) {
			// Cancelling the picker while no account is stored saves "anonymous", which the
			// account summary then shows as it is.
			if (resultCode == RESULT_CANCELED) {
				if (app_preferences.getString("userAccount", "").equals("")) {
					editor.putString("userAccount", "anonymous");
					editor.apply();
			        }
			}
			if (requestCode == ACCOUNT_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					// The picked name is split at "@". For a gmail.com address only the part
					// before "@" is kept, and any other domain keeps the full address. The name is
					// then set on the current user, and a license check runs on the thread-pool
					// executor with a callback that ignores its outcome.
					String[] accountnamesplit = accountName.split("@");
					if(accountnamesplit.length > 0){
						if (accountnamesplit[0] == null) {

				        } else if (accountnamesplit[1].equals("gmail.com")) {
				        	accountName = accountnamesplit[0];
				        }
					}
					
			        User currentUser = application.getCurrentUser();
			        currentUser.setGoogleAccount(accountName);
			        application.setCurrentUser(currentUser);
			        // Starting the task can throw; the failure is only logged and the account
			        // change stays in place.
			        try{
			            new LicenseCheckTask((licensed, checked) -> {
			            }, this, application.getCurrentUser()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			        }catch(Exception e){
			        	Log.e(TAG,"Failed license check");
			        }
				}
			}
		}

	    // A successful backup result goes to BackupHelper and the method ends. Restore results are
	    // handled the same way by RestoreHelper.
	    if(requestCode == BackupHelper.BACKUP_REQUEST_CODE) {
	        if(resultCode == RESULT_OK) {
	            BackupHelper.onResultReceived(this, requestCode, data);
	            return;
	        }
	    }

	    if(requestCode == RestoreHelper.RESTORE_REQUEST_CODE) {
	        if(resultCode == RESULT_OK) {
	            RestoreHelper.onResultReceived(this, requestCode, data);
	        }
	    }

	}
	
	@Override
	public void onPause() {
	    super.onPause();
	   
	    uiHelper.onPause();
	    
	    // Hides the Intercom launcher whenever this screen leaves the foreground; onResume decides
	    // again whether to show it.
	    Intercom.client().setLauncherVisibility(Visibility.GONE);
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    uiHelper.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Before closing, restarts the notification service on older platforms when its settings
	 * changed. When killtoDash is set, it also brings Dashboard back if it is not open and
	 * broadcasts "kill".
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (Build.VERSION.SDK_INT >= 8) {
		} else {
			// Example: the frequency changes from "300000" to another value with notifications on,
			// so the service is stopped and started again if either login marker is set. Turning
			// notifications off with the frequency unchanged only stops it.
			boolean currentNotify2 = app_preferences.getBoolean("notify",
					true);
			String currentTime2 = app_preferences.getString(
					"notify_frequency", "300000");
			Intent anIntent = new Intent(this, NotifyingService.class);
			// only touch the service when the notification settings have changed
			if (currentNotify != currentNotify2
					|| Integer.parseInt(currentTime2) != Integer
							.parseInt(currentTime)) {

				if (Integer.parseInt(currentTime2) != Integer
						.parseInt(currentTime)) {
					stopService(anIntent); // stop service if settings have
											// changed
				} else {
					if (currentNotify2) {

					} else {
						stopService(anIntent);
					}
				}
				if (currentNotify2) {
					if (!Login_String.equals("0")) {
						startService(anIntent);
					} else if (Login_String2.equals("0")) {

					} else {
						startService(anIntent);
					}

				}
			}
		}

		if (killtoDash) {
			if (Dashboard.mainActivityIsOpen()) {

			} else {
				Intent dashboard = new Intent(this, Dashboard.class);
				dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(dashboard);

				// The "kill" broadcast reaches every receiver registered for that action and type,
				// including this activity's own KillReceiver.
				Intent killIntent = new Intent("kill");
				killIntent.setType("text/plain");
				sendBroadcast(killIntent);
			}

		}
		
		
		super.onBackPressed();
		// The slide animation replaces the default exit transition; it has to follow
		// super.onBackPressed to apply to this finish.
		overridePendingTransition(R.anim.slide_in_from_top,
				R.anim.slide_out_to_bottom);

	}
	
	@Override
	protected void onDestroy() {
		
		// Unregistering is wrapped because unregisterReceiver throws when the receiver is not
		// registered. The Intercom launcher is hidden and a garbage collection is requested.
		super.onDestroy();
		uiHelper.onDestroy();
		Intercom.client().setLauncherVisibility(Visibility.GONE);
		
		try {
			unregisterReceiver(mKillReceiver);
		} catch (Exception e) {
		}
		System.gc();
	}
	
	/**
	 * Finishes this activity on any broadcast that matches the "kill" action and text/plain type
	 * registered in onCreate.
	 */
	private final class KillReceiver extends BroadcastReceiver {
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			finish();
		}
	}

}
