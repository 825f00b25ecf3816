/*
 * Asks the user to confirm, then wipes the app's local data. On Yes, a background task deletes app
 * folders under two storage roots, clears database tables through the app's content provider, and
 * resets stored hashes in the default preferences. The confirmation dialog is opened through
 * showDialog in onCreate, and its buttons and cancel listener lead to every finish. When launched
 * with UseInternal set to true, the activity returns a result. After a completed wipe it first
 * recreates the base folders and returns 1. On No or cancel it returns RESULT_CANCELED, and on
 * Back it returns 0.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;

public class ClearData extends BaseActivity {
	/**
	 * The application object, used by the background task for the second storage root.
	 */
	private V1GolfLib application;
	static final int CLEAR_DATA = 0;
	/**
	 * True only when the launching intent carried UseInternal=true. It decides whether a result
	 * code is set before finishing.
	 */
	Boolean result_flag = false;
	/**
	 * Assigned when the dialog is built, so that the Back handler can check whether it is showing.
	 */
	AlertDialog mDialog;

	public ClearData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FlurryAgent.onPageView();
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// do nothing
		} else {
			// getBoolean returns false when the key is absent, so a bundle without UseInternal
			// leaves the flag false.
			result_flag = extras.getBoolean("UseInternal");
		}
		application = (V1GolfLib) getApplication();
		// The managed-dialog call routes through onCreateDialog with CLEAR_DATA, which builds the
		// confirmation dialog.
		showDialog(CLEAR_DATA);
	}

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Dismisses the dialog if it is visible, then finishes. A caller that asked for a
			// result receives 0.
			if (mDialog.isShowing())
				dismissDialog(CLEAR_DATA);

			if (result_flag == false) {
			} else {
				setResult(0);
			}
			finish();

			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case CLEAR_DATA:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.cleardata1));
			builder.setTitle(getString(R.string.cleardata2));
			// Cancelling the dialog ends the activity the same way as No does.
			builder.setOnCancelListener(new Dialog.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (result_flag == false) {
					} else {
						setResult(RESULT_CANCELED);
					}
					finish();
				}
			});
			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// On API 8 and above nothing is stopped here. Below API 8,
							// NotifyingService is stopped before the wipe starts. The task runs on
							// the thread pool executor.
							try {
								if (Build.VERSION.SDK_INT >= 8) {

								} else {
									Intent intent = new Intent(
											ClearData.this,
											NotifyingService.class);
									ClearData.this.stopService(intent);
								}
								new ClearDataTask()
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} catch (Exception e) {
							}

						}
					});
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (result_flag == false) {
							} else {
								setResult(RESULT_CANCELED);
							}
							finish();
							
						}
					});
			// Stored in mDialog as well as returned, so that onKeyDown can query its visibility.
			mDialog = builder.create();
			dialog = mDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Performs the wipe off the main thread while a non-cancelable progress dialog is shown.
	 * doInBackground returns null, so onPostExecute does not read its argument.
	 */
	private class ClearDataTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog mydialog;

		private ClearDataTask() {
			mydialog = new ProgressDialog(ClearData.this);
		}

		@Override
		protected void onPreExecute() {
			mydialog.setMessage(getString(R.string.cleardata3));
			mydialog.setCancelable(false);

			try {
				mydialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			// Six candidate folders are built: three under the primary external storage root and
			// three under application.getExternalDirectory(). Under each root there is the Android
			// data folder for this package, the SAVE_PATH_1 package folder, and that path followed
			// by SAVE_PATH_2. Each folder is checked with exists first, so a missing folder is
			// only logged.
			File internalAndroidDirectory = new File(Environment
					.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName());
			File internalAndroidDirectory2 = new File(Environment
					.getExternalStorageDirectory().getPath() + StorageManager.SAVE_PATH_1 + getPackageName());
			File internalV1GolfDirectory = new File(Environment
					.getExternalStorageDirectory().getPath() + StorageManager.SAVE_PATH_1 + getPackageName() + StorageManager.SAVE_PATH_2);
			File sdAndroidDirectory = new File(
					application.getExternalDirectory() + "/Android/data/" + getPackageName());
			File sdAndroidDirectory2 = new File(
					application.getExternalDirectory() + StorageManager.SAVE_PATH_1 + getPackageName());
			File sdV1GolfDirectory = new File(
					application.getExternalDirectory() + StorageManager.SAVE_PATH_1 + getPackageName() + StorageManager.SAVE_PATH_2);

			if (internalAndroidDirectory.exists()) {
				android.util.Log.d("V1",
						"internalAndroidDirectory exists");
				DeleteRecursive(internalAndroidDirectory);
			} else {
				android.util.Log.d("V1",
						"internalAndroidDirectory doesn't exist");
			}

			if (internalAndroidDirectory2.exists()) {
				android.util.Log.d("V1",
						"internalAndroidDirectory2 exists");
				DeleteRecursive(internalAndroidDirectory2);
			} else {
				android.util.Log.d("V1",
						"internalAndroidDirectory2 doesn't exist");
			}

			if (internalV1GolfDirectory.exists()) {
				android.util.Log.d("V1",
						"internalV1GolfDirectory exists");
				DeleteRecursive(internalV1GolfDirectory);
			} else {
				android.util.Log.d("V1",
						"internalV1GolfDirectory doesn't exist");
			}

			if (sdAndroidDirectory.exists()) {
				android.util.Log.d("V1", "sdAndroidDirectory exists");
				DeleteRecursive(sdAndroidDirectory);
			} else {
				android.util.Log.d("V1",
						"sdAndroidDirectory doesn't exist");
			}

			if (sdAndroidDirectory2.exists()) {
				android.util.Log.d("V1", "sdAndroidDirectory2 exists");
				DeleteRecursive(sdAndroidDirectory2);
			} else {
				android.util.Log.d("V1",
						"sdAndroidDirectory2 doesn't exist");
			}

			if (sdV1GolfDirectory.exists()) {
				android.util.Log
						.d("V1", "sdV1GolfDirectory exists");
				DeleteRecursive(sdV1GolfDirectory);
			} else {
				android.util.Log.d("V1",
						"sdV1GolfDirectory doesn't exist");
			}

			// Each URI names a delete_all path on the provider authority formed from the package
			// name plus .library.db. Selection and arguments are null, so the provider decides
			// what each path removes.
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_capimp/"),
							null, null);
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_modeldrill/"),
							null, null);
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_swing/"),
							null, null);
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_queue/"),
							null, null);
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_store/"),
							null, null);
			getContentResolver()
					.delete(Uri.parse("content://"
							+ getPackageName()
							+ ".library.db/delete_all_beam/"),
							null, null);

			// The inbox, accept and lessons tables are cleared only when Utils.isProApp reports a
			// pro build.
			if (Utils.isProApp(ClearData.this)) {
				getContentResolver().delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_inbox/"),
						null, null);
				getContentResolver().delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_accept/"),
						null, null);
				getContentResolver().delete(
						Uri.parse("content://" + getPackageName()
								+ ".library.db/delete_all_lessons/"),
						null, null);
			}

			// Zeroes the four stored hashes and sets lockerChanged to true. These edits are
			// written only by the commit further down, which runs after the optional service stop.
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(ClearData.this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("lockerHash", 0);
			editor.putInt("modelsDrillsHash", 0);
			editor.putInt("tipsHash", 0);
			editor.putInt("storeHash", 0);
			editor.putBoolean("lockerChanged", true);

			if (Build.VERSION.SDK_INT >= 8) {

			} else {
				try {
					Intent intent = new Intent(ClearData.this,
							NotifyingService.class);
					ClearData.this.stopService(intent);
				} catch (Exception e) {
				}
			}
			// commit writes synchronously, which happens here on the background thread rather than
			// the main thread.
			editor.commit();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed only if it is still showing, because show may have
			// thrown and been ignored in onPreExecute.
			if (mydialog == null) {

			} else if (mydialog.isShowing()) {
				mydialog.dismiss();
			} else {

			}

			Toast.makeText(getApplicationContext(),
					getString(R.string.cleardata4), Toast.LENGTH_SHORT).show();

			// For callers that asked for a result, createV1Directory, createNoMedia and
			// createScreenshotHTML run again before the activity reports 1.
			if (result_flag == false) {
			} else {
				// reset directories on device
				createV1Directory();
				createNoMedia();
				createScreenshotHTML();
				setResult(1);
			}
			finish();
		}

	}

	/**
	 * Deletes depth-first, removing children before their parent, because File.delete removes only
	 * empty directories. If listFiles returns null, the loop throws and the exception is caught.
	 * That folder then stays in place while the rest of the wipe continues.
	 */
	void DeleteRecursive(File fileOrDirectory) {
		try {
			if (fileOrDirectory.isDirectory()) {
				for (File child : fileOrDirectory.listFiles()) {
					DeleteRecursive(child);
				}
			}
			fileOrDirectory.delete();
		} catch (Exception e) {
		}
	}
}
