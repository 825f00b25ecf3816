/*
 * Confirms with the user, then rebuilds the local video library from the files on storage, and
 * finishes when that is done or declined. onCreate prepares the app's storage folders and opens
 * the confirmation dialog. Yes starts SyncDataTask, which clears four content-provider tables,
 * imports a database file, and adds a synced-video row for each new .3gp file in the movie
 * directory. No, cancel and Back finish at once. setResult(RESULT_CANCELED) is only reached when
 * result_flag is true.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SyncData extends BaseActivity {

	static final int CLEAR_DATA = 0;
	/**
	 * Set in onCreateDialog; onKeyDown reads it to decide whether the dialog must be dismissed
	 * before finishing.
	 */
	AlertDialog mDialog;
	Boolean result_flag = false;
	private V1GolfLib application;
	
	public void onCreate(Bundle b) {

		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FlurryAgent.onPageView();

		application = (V1GolfLib) getApplication();
		
		createV1Directory();
		createNoMedia();
		createScreenshotHTML();
						
		// Shows the dialog right after the storage folders are prepared, so the user is asked
		// before anything is deleted.
		showDialog(CLEAR_DATA);
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(SyncData.this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(SyncData.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(mDialog.isShowing())
				dismissDialog(CLEAR_DATA);
			
			// The same result rule is used in the cancel listener and the No button: with
			// result_flag false, no result is set before finishing.
			if(!result_flag) {}
			else
				setResult(RESULT_CANCELED);
			finish();
			// Back always finishes the activity; any other key returns false without calling
			// super.
			return super.onKeyDown(keyCode, event);
		}

		return false;
	}

	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case CLEAR_DATA:
			AlertDialog.Builder builder = new AlertDialog.Builder(SyncData.this);

			builder.setMessage(getString(R.string.syncdata1))
					.setTitle(getString(R.string.syncdata2))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (!result_flag) {
                            } else {
                                setResult(RESULT_CANCELED);
                            }
                            finish();
                        }
                    })
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();

									try {
										
										// On platforms older than FROYO, the notification service
										// is stopped before the sync starts.
										if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
											Intent notificationService = new Intent(
													SyncData.this,
													NotifyingService.class);
											
											stopService(notificationService);
										}
										try {
											// Runs on the thread pool executor, so it is not
											// queued behind other AsyncTasks on the serial
											// executor.
											new SyncDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} catch (Exception ex) {
										}
									} catch (Exception e) {
									}
								}

							})
					.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if(!result_flag) {}
									else
										setResult(RESULT_CANCELED);
									finish();
								}
							});
			
			mDialog = builder.create();
			dialog = mDialog;

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private class SyncDataTask extends AsyncTask<String, String, String> {

		private final ProgressDialog mydialog;

		private SyncDataTask() {
			mydialog = new ProgressDialog(SyncData.this);
		}

		@Override
		protected void onPreExecute() {

			mydialog.setMessage(getString(R.string.syncdata3));
			// Not cancelable, so the user cannot dismiss the progress while rows are being deleted
			// and rebuilt.
			mydialog.setCancelable(false);
			try {
				mydialog.show();
			} catch (Exception e) {
			}
		}

		/**
		 * Every step runs in the order shown: deletion comes first, so the old rows are removed
		 * even when the movie directory is missing.
		 */
		@Override
		protected String doInBackground(String... values) {

			// first delete all our skill assessments/modeling/drills
			// account info/videos
			getContentResolver().delete(
					Uri.parse("content://" + getPackageName()
							+ ".library.db/delete_all_capimp/"), null, null);
			getContentResolver().delete(
					Uri.parse("content://" + getPackageName()
							+ ".library.db/delete_all_modeldrill/"), null, null);
			getContentResolver().delete(
					Uri.parse("content://" + getPackageName()
							+ ".library.db/delete_all_swing/"), null, null);
			getContentResolver().delete(
					Uri.parse("content://" + getPackageName()
							+ ".library.db/delete_all_queue/"), null, null);

			// read SD card, one by one go through the files, and make DB
			// entries for each
			// grab name, path, date modified
			File files = new File(StorageManager.getMovieDirectory());

			// With no movie directory, both the import and the scan are skipped, leaving the
			// tables empty.
			if (!files.exists()) {
			} else {
				try {
					
					// Imports the database file at the "v1android" path before scanning; its
					// result is only logged.
					Boolean hello = V1GolfDbContentProvider.mDbHelper
							.importDatabase(StorageManager
									.getProperFilePath("v1android"));
					
					Log.d("V1", "hello=" + hello);
				
					File[] allfiles = files.listFiles();

					// A null listing adds no rows.
					if (allfiles == null) {

					} else {

						int i = 0;

						int count = allfiles.length;

						// set up our resources to make sure we always get
						// english updates
	
						Locale locale_org = Locale.getDefault();
						// Keeps the first two letters of the device language in lower case, so the
						// configuration can be set back to it after the English lookup.
						String lang_org = locale_org.getLanguage().substring(0, 2).toLowerCase();

						Configuration conf = getResources()
								.getConfiguration();
						
						Locale locale_en = new Locale("en");
						
						conf.locale = locale_en;
						
						DisplayMetrics dm = new DisplayMetrics();

						getWindowManager().getDefaultDisplay().getMetrics(dm);

						// Resources built with the English locale, so the "Synced" match below
						// works whatever the device language is.
						Resources res = new Resources(getAssets(), dm, conf);
						
						String[] labels = res.getStringArray(R.array.labels);
						
						int split = 0;
						
						// split becomes the index after "Synced". For labels {"All", "Synced"},
						// split is 2. If no label matches, it stays 0. Each new row stores it as
						// Organize.
						for (int k = 0; k <= labels.length - 1; k++) {
							if (labels[k].equals("Synced")) {
								split = k + 1;
								break;
							}
						}
						
						conf = getResources().getConfiguration();

						Locale locale = new Locale(lang_org);

						conf.locale = locale;

						dm = new DisplayMetrics();

						getWindowManager().getDefaultDisplay().getMetrics(dm);

						res = new Resources(getAssets(), dm, conf);
						
						for (i = 0; i < count; i++) {

							String name = allfiles[i].getName();

							// Drops the last four characters, so "swing12.3gp" gives the id
							// "swing12".
							String id = name.substring(0, name.length() - 4);

							String thumb = StorageManager.getThumbnail(name);
							
							
							// grab date modified
							Date date = new Date(allfiles[i].lastModified());

							// Only names ending in "3gp" are inserted. The id and thumbnail worked
							// out for other files go unused.
							if (name.endsWith("3gp")) 
							{

								// check if a video already exists for this path, if not then this is a new synced video and we should add it
								
								Cursor c = getContentResolver()
										.query(Uri.parse("content://"
												+ getPackageName()
												+ ".library.db/fetch_swing_path/"
												+ URLEncoder
														.encode(name)),
												null, null, null, null);
								// No row with this URL-encoded path means the file is new, so it
								// is inserted. Files that already have a row are left unchanged.
								if (c.getCount() == 0) {

									try {
										ContentValues cv = new ContentValues();
										
										cv.put("SwingID", id);
										cv.put("Path", name);
										cv.put("Description", getString(R.string.synced_video));
										cv.put("StatusID", "0");
										cv.put("InstructorName", "1");
										// lastModified is in milliseconds and is stored as whole
										// seconds. For example, 90500 ms becomes 90.
										cv.put("Date", TimeUnit.SECONDS.convert(
												date.getTime(),
												TimeUnit.MILLISECONDS));
										
										// Pro builds use the saved academy and fall back to the
										// default academy. Other builds always use the default.
										if (Utils.isProApp(SyncData.this)) {
											SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SyncData.this);
					
											cv.put("AcademyID", pref.getString("V1Pro_AcademyID", getString(R.string.default_academy)));
										}
										else {
											cv.put("AcademyID", getString(R.string.default_academy));
										}
										
										cv.put("Thumb", thumb);
										cv.put("DeleteFlag", false);
										cv.put("Organize", split);
										cv.put("SwingType", 2); // swing type 2 is synced video
										cv.put("AccountID", "0");
										cv.put("AccountID_ISA",	"0");
										cv.put("Downloaded_Flag", 1);
										cv.put("Orientation", 0);
										cv.put("StoreID", 0);

										getContentResolver()
											.insert(Uri.parse("content://"
														+ getPackageName()
														+ ".library.db/create_video"),
													cv);
									} catch (Exception e) {
									}
								}
								// The cursor is closed after each query, whether or not a row was
								// inserted.
								c.close();
							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Resources.NotFoundException e)
				{
					e.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Runs even when nothing was scanned: it dismisses the progress dialog, shows the
		 * completion toast and finishes.
		 */
		protected void onPostExecute(final String result) {
			if (mydialog != null && mydialog.isShowing()) {
				mydialog.dismiss();

			}

			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.syncdata4), Toast.LENGTH_SHORT);
			toast.show();

			finish();
		}
	}
}
