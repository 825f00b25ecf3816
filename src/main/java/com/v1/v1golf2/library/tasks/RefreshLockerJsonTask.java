/*
 * Refreshes the signed-in user's locker of swing videos. The task shows a progress dialog, then
 * works in the background: it marks swing videos already on the device through a content provider
 * and flags every stored locker item for deletion. It then downloads the locker JSON and saves
 * each entry as a LockerItem, reusing a stored row matched by its video file name, and finally
 * sweeps the items still flagged. A timeout or any other failure posts an error alert to the UI
 * thread, and onPostExecute then dismisses the dialog and calls the listener.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v1.v1golf2.library.API.LockerService;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.dao.AppDatabase;
import com.v1.v1golf2.library.dao.AppDatabaseFactory;
import com.v1.v1golf2.library.dao.LockerItem;
import com.v1.v1golf2.library.dao.LockerItemDao;
import com.v1.v1golf2.library.util.RFC3339DateTime;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;

/**
 * Instances are built with an Activity because the task needs it for preferences, the content
 * resolver, dialogs and runOnUiThread.
 */
public class RefreshLockerJsonTask extends AsyncTask<String, String, String> {

    private V1GolfLib application;
	private Activity context;
	private ProgressDialog myProgressDialog;
	/**
	 * Both account ids are read once in the constructor, defaulting to "0"; they go into the
	 * provider URIs, and the second one is the id passed to LockerService.getLocker.
	 */
	String Login_String, Login_String2;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	protected RefreshLockerJsonListener cb;

	@Override
	protected void onPreExecute() {
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.Locker1));
		myProgressDialog.setIndeterminate(true);
		myProgressDialog.setCanceledOnTouchOutside(false);
		// Cancelling only dismisses the dialog; the background work keeps running and
		// onPostExecute still fires.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (myProgressDialog == null)
					return;

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
			}
		});
		// Any exception from show is swallowed, so the task proceeds even if the dialog cannot be
		// displayed.
		try {
			myProgressDialog.show();
		}
		catch (Exception ex){}
	}

	// Pass the context in while initializing the class
    public RefreshLockerJsonTask(Activity context, final RefreshLockerJsonListener cb) {
		this.context  = context;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.cb = cb;
	    editor = app_preferences.edit();
	    Login_String = app_preferences.getString("LoggedInUser", "0");
	    Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
	    // The Activity's Application must be a V1GolfLib, or this cast throws.
	    this.application = (V1GolfLib) context.getApplication();
	}

	protected String doInBackground(String ... args) {

		Boolean refreshLocker = true;
		int rowCount = 0;

		// Try to bulk check swing marks
		try {
			ContentResolver cr = context.getContentResolver();
			// The row count from fetch_all_video decides whether update_swings_mark is issued;
			// with zero rows no update is sent.
			Uri uri = Uri.parse("content://" + context.getPackageName() + ".library.db/fetch_all_video/" + Login_String + "/" + Login_String2);
			Cursor cursor = cr.query(uri, null, null, null, null);
			if(cursor != null) {
				rowCount = cursor.getCount();
				if(rowCount > 0) {

					// Update swing marks for the videos already on this device
					ContentResolver cr2 = context.getContentResolver();
					Uri uri2 = Uri.parse("content://" + context.getPackageName() + ".library.db/update_swings_mark/" + Login_String + "/" + Login_String2);
					cr2.update(uri2, null, null, null);
				}else {
					refreshLocker = false;
				}
				cursor.close();
			}
		} catch (Exception e) {
			// Failures in the swing-mark step are only printed, so the locker fetch below still
			// runs.
			e.printStackTrace();
		}

		Log.d("V1DB", "Marking locker items for deletion...");
		AppDatabase database = AppDatabaseFactory.getDatabase();
		LockerItemDao dao = database.lockerItemDao();
		// Items flagged here that the server still returns get deleteFlag cleared before saving;
		// removeMarkedItems later deletes the rest. An exception in the loop skips the sweep,
		// leaving those flags set.
		dao.flagLockerForDeletion();

		// Fetch fresh locker data
		try {

			com.v1.v1golf2.library.API.LockerService locker = new LockerService();
			// A SocketTimeoutException from this call reaches the first catch and its
			// timeout-specific message.
			JsonArray locker_json =  locker.getLocker(Login_String2);

			Iterator<JsonElement> iterator = locker_json.iterator();
			while(iterator.hasNext()) {

				JsonElement thisSwing = iterator.next();

				JsonObject jo = thisSwing.getAsJsonObject();
				JsonObject  attr = jo.getAsJsonObject("attributes");

				Log.d("V1JSON", thisSwing.getAsJsonObject().get("id").getAsString());
				// Link up the constant values we use to save content ...
				ContentValues uri_values = new ContentValues();

				// getAsInt parses the id, so a non-numeric id throws and ends up in the generic
				// catch.
				uri_values.put("SwingID", jo.get("id").getAsInt());
				uri_values.put("Path", attr.get("video_url").getAsString());

				// A title that is absent or JSON null falls back to "No title".
				if(!(attr.get("title") == null) && !attr.get("title").isJsonNull()){
					uri_values.put("Description", attr.get("title").getAsString());
				} else {
					uri_values.put("Description", "No title");
				}

				uri_values.put("StatusID", attr.get("status_id").getAsString());
				uri_values.put("InstructorName", "");
				uri_values.put("AcademyID", "");
				uri_values.put("Thumb", "");
				uri_values.put("DeleteFlag", false);
			    uri_values.put("SwingType", 9);
			    uri_values.put("Organize", 0);

				uri_values.put("Orientation", 0);
				uri_values.put("StoreID", 0);
				uri_values.put("AccountID", Login_String);
				uri_values.put("AccountID_ISA", Login_String2);
				uri_values.put("Downloaded_Flag", 0);				

				// Upload date, stored in seconds
				String thisTimestamp = attr.get("date_uploaded").getAsString();
				RFC3339DateTime accurateUploadTime = RFC3339DateTime.parseRfc3339(thisTimestamp);
				// Integer division truncates the milliseconds, for example 1234567 ms gives 1234.
				uri_values.put("Date", accurateUploadTime.getValue() / 1000L);

				// Remote video url
				URL url = new URL(attr.get("video_url").getAsString());
				String path = url.getFile();

				Uri uri = Uri.parse(attr.get("video_url").getAsString());
				String videoPath = uri.getLastPathSegment();

                    /*
                    * Load the item by its video path, or build a new one
                    * from the JSON, then save it
                    * */

				LockerItem item = database.lockerItemDao().loadByPath(videoPath);
				// A found item keeps its stored fields; only thumb (when empty), deleteFlag and
				// swingType are changed before saving.
				if (item != null) {

					Log.d("V1", "Loaded video path = " + item.path);
				}

				else {

					Log.d("V1", "Item could not be found with videoPath = " + videoPath);
					item = new LockerItem();
					item.hydrate(jo.get("id").getAsString(), attr);
				}

				// An empty thumb is derived from swingId and statusId, for example swingId 42 with
				// status "3" gives "42_A.jpg", any other status "42_V.jpg".
				if (item.thumb.equals("")) {
					if(item.statusId.equals("3")) {
						item.thumb = item.swingId + "_A.jpg";
					}
					else {
						item.thumb = item.swingId + "_V.jpg";
					}
				}

				// Clearing the flag keeps this item out of the final sweep.
				item.deleteFlag = 0;
				item.swingType = 9;

				long pkey = database.lockerItemDao().save(item);
				Log.d("V1DB", "Saved locker item, got pkey:  " + pkey);
				Log.d("V1DB", "Saved locker item, deleteFlag:  " + item.deleteFlag);
				Log.d("V1DB", "Saved locker item, accountId:  " + item.accountId);
				Log.d("V1DB", "Saved locker item, accountIdIsa:  " + item.accountIdIsa);
				Log.d("V1DB", "Saved locker item, instructorId:  " + item.instructorId);
				Log.d("V1DB", "Saved locker item, thumb:  " + item.thumb);

			}

			Log.d("V1DB", "Sweeping marked locker items ...");
			dao.removeMarkedItems();
			} catch (SocketTimeoutException e) {

				// The isShowing check in onPostExecute skips a second dismiss once this one has
				// run.
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					try {
						myProgressDialog.dismiss();
					}
					catch (Exception ex){}
				}

				// Remember UI interactions must take place on the Main Thread ...
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						Dialog dialog;
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(context.getString(R.string.error))
								.setPositiveButton(context.getString(R.string.ok), null)
								.setMessage(context.getString(R.string.Locker3));
						dialog = builder.create();
						try {
							dialog.show();
						}
						catch(Exception ex){}
					}
				};
				// Alert dialogs must be built and shown on the main thread, so the builder runs
				// inside a posted Runnable.
				context.runOnUiThread(runnable);
				// Returning null here, as on success, still lets onPostExecute run and call the
				// listener.
				return null;
			} catch (Exception e) {

				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					try {
						myProgressDialog.dismiss();
					}
					catch (Exception ex){}
				}

				e.printStackTrace();

				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						Dialog dialog;
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(context.getString(R.string.error))
								.setPositiveButton(context.getString(R.string.ok), null)
								.setMessage(context.getString(R.string.Drills4));
						dialog = builder.create();
						try {
							dialog.show();
						}
						catch(Exception ex){}
					}
				};
				context.runOnUiThread(runnable);
				return null;
			}

		return null;

	}

	protected void onPostExecute(String result) {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			try {
				myProgressDialog.dismiss();
			}
			catch (Exception ex){}
		}

		// doInBackground returns null on every path, so the listener receives null after failures
		// as well as after success.
		cb.onSuccess(result);
	}

	/**
	 * Callers implement this to learn that a run has finished; the string carries no status.
	 */
	public interface RefreshLockerJsonListener {
		public void onSuccess(String result);
	}
}
