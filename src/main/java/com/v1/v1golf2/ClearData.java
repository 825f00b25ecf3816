/*
 * Asks the user, through a confirmation dialog shown as soon as the activity starts, whether to
 * wipe local data, and closes on No or back. On Yes, a background task deletes the files under the
 * app's external folder, sets three stored hash preferences to zero, empties four database tables,
 * then shows a toast and finishes. If the files folder is absent, the task skips all of that and
 * only the toast and finish happen.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;

public class ClearData extends Activity {

	private V1Golf application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		application = (V1Golf) getApplication();
		// The activity sets no layout, so this dialog is its only interface; the first showDialog
		// call builds it through onCreateDialog.
		showDialog(CLEAR_DATA);
		
	}

	// detect back button push
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mDialog was assigned by the showDialog call in onCreate; id 0 is the same value as
			// CLEAR_DATA.
			if (mDialog.isShowing()) {
				dismissDialog(0);
			}
			finish();
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	// Dialog
	static final int CLEAR_DATA = 0;
	/**
	 * Keeps the built confirmation dialog so the back-key handler can test whether it is still
	 * visible.
	 */
	AlertDialog mDialog;

	Boolean hide_flag = false;
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case CLEAR_DATA:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Would you like to clear all saved/downloaded data from your phone and reset V1 Golf?");
			builder.setTitle("Clear Save Data");
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// This is if the user presses back

				public void onCancel(DialogInterface dialog) {
					ClearData.this.finish();
				}
			});
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();
		
							// The task reads no arguments, so an empty array is passed.
							new ClearDataTask()
									.execute(new String[] {});

						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {
							ClearData.this.finish();
						}
					});

			mDialog = builder.create();
			dialog = mDialog;
			break;
		}
		return dialog;
	}

	/* Clears stored files and database records in the background */
	private class ClearDataTask extends AsyncTask<String, Void, String> {

		/**
		 * Built along with the task on the UI thread and tied to this activity's window.
		 */
		private final ProgressDialog mydialog = new ProgressDialog(
				ClearData.this);

		@Override
		protected void onPreExecute() {
			this.mydialog.setMessage("Clearing Data...");
			this.mydialog.show();
			// Non-cancelable, so back cannot close the progress dialog while deletion runs.
			this.mydialog.setCancelable(false);

		}

		@Override
		protected String doInBackground(String... args) {

			// Open folder
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/v1golf/Android/data/com.v1.v1golf2/files/");
			File fold = new File(Environment.getExternalStorageDirectory()
					+ "/v1golf/Android/data/com.v1.v1golf2/files/Models/");

			// Returning here leaves preferences and database as they are, yet onPostExecute still
			// runs and reports success.
			if (!f.exists()) {
				return null;
			}

			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {

				File[] list;

				// Delete Models files if it exists
				if (fold.exists()) {
					// Models is emptied first because File.delete removes a directory only when it
					// is empty; only then can fold.delete succeed.
					list = fold.listFiles();
					for (File file : list) {
						file.delete();
					}
					// Delete Models Folder
					fold.delete();
				}

				list = f.listFiles();
				
				// Loop Deleting files/folders
				for (File file : list) {
					// Deletes entries one level deep; a subfolder that still has content stays,
					// since delete returns false for it.
					file.delete();
				}


				// Reset the stored hashes in the shared prefs and clear the DB
				SharedPreferences app_preferences = PreferenceManager
						.getDefaultSharedPreferences(ClearData.this);
				SharedPreferences.Editor editor = app_preferences.edit();
				// Zero hashes are stored here; commit at the end writes all three together after
				// the table deletions.
				editor.putInt("lockerHash", 0);
				editor.putInt("modelsDrillsHash", 0);
				editor.putInt("tipsHash", 0);
				application.getDataHelper().deleteAllCapImp();
				application.getDataHelper().deleteAllModelsDrills();
				application.getDataHelper().deleteAllSwings();
				application.getDataHelper().deleteAllQueued();
				editor.commit();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (mydialog.isShowing()) {
				mydialog.dismiss();
			}

			Toast.makeText(getApplicationContext(), "Data Cleared",
					Toast.LENGTH_SHORT).show();
			// Closes the activity once the progress dialog is gone and the toast is queued.
			ClearData.this.finish();

		}
	}
}
