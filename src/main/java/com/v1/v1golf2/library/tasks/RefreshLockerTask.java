/*
 * Refreshes the logged-in account's local swing library from a remote XML locker listing, on a
 * background thread behind a progress dialog. The constructor reads two account ids from the
 * default shared preferences. doInBackground then marks the account's stored swings, downloads the
 * listing and saves its hash under "lockerHash". It walks each LockerRecord with a pull parser and
 * inserts or updates a row through the app's content provider. Which it does depends on whether
 * the video file is on disk, whether the account already had swings, and whether the swing id is
 * known. Afterwards, rows still marked are deleted. Any failure dismisses the dialog and shows an
 * alert on the UI thread.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The result is null on every path, so the work is seen only through the content provider, the
 * "lockerHash" preference and the dialogs.
 */
public class RefreshLockerTask extends AsyncTask<String, Integer, String> {

	private V1GolfLib application;
	/**
	 * An Activity rather than a plain Context is needed for runOnUiThread and for building
	 * dialogs, and it also supplies the content resolver and package name used in every provider
	 * URI.
	 */
	private Activity context;
	SharedPreferences app_preferences;
	/**
	 * Both ids default to "0" when no user is stored. They go into the request URL and the
	 * provider URIs, and are saved as AccountID and AccountID_ISA on inserted rows.
	 */
	String Login_String;
	String Login_String2;
	SharedPreferences.Editor editor;
	/**
	 * Created in onPreExecute and dismissed from several places, so every dismiss checks for null
	 * and isShowing first.
	 */
	private ProgressDialog myProgressDialog;

	/**
	 * Preferences are read once here, so a login change after construction is not seen by this
	 * task.
	 */
	public RefreshLockerTask(Activity context) {
		this.context = context;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		application=(V1GolfLib) context.getApplication();
	}

	@Override
	protected void onPreExecute() {
		
		myProgressDialog = new ProgressDialog(context);
		myProgressDialog.setMessage(context.getString(R.string.Locker1));
		myProgressDialog.setIndeterminate(true);
		myProgressDialog.setCanceledOnTouchOutside(false);

		// Cancelling only dismisses the dialog; the task itself is not cancelled and keeps
		// running.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if(myProgressDialog == null){
					// move along
				}else if(!myProgressDialog.isShowing()){
					// move along
				}else{
					myProgressDialog.dismiss();
				}
			}
		});

        // If showing fails, for example when the activity window is gone, the error is swallowed
        // and the background work still runs without a visible dialog.
        try{
            myProgressDialog.show();
        }catch(Exception e){
            return;
        }
		
	}

	@Override
	protected String doInBackground(String... aurl) {

		//
		// fetch all swings of the logged in account
		//

		Boolean keepRecords = true; // cleared when the account already has swings stored
		
		// Holds the number of rows found for the current record's swing id and academy, and
		// decides the update branch below.
		Integer CountResults = 0;
		Cursor mCursor = null;
	
		try {

			// This marking step must run before parsing. Rows touched by the loop get DeleteFlag
			// cleared, and the final delete_swings_mark call runs only when this step found rows.
			mCursor = context.getContentResolver().query(
					Uri.parse("content://" + context.getPackageName() + ".library.db/fetch_all_video/" + Login_String + "/" + Login_String2), null, null,
					null, null);

			if (mCursor != null) {

				if (mCursor.getCount() > 0) {

					// mark the swings that are already stored

					context.getContentResolver().update(
							Uri.parse("content://" + context.getPackageName() + ".library.db/update_swings_mark/" + Login_String + "/" + Login_String2),
							null, null, null);

					// switch the 'keep records' off

					keepRecords = false;

				}

				mCursor.close();

			}

		} catch (Exception e) {
			// On a failure here keepRecords stays true, so the run treats the account as having no
			// stored swings and skips the final delete.
			e.printStackTrace();
		}
		
		
		try {   

            	URL url = new URL("https://www.lockerhost.example/android/xml_locker2.asp?V1GA_AccountID=" + Login_String + "&ISA_AccountID=" + Login_String2 );
                Log.d("V1","hitting "  + url.getPath());

                /* Open a connection to that URL. */
                URLConnection ucon = url.openConnection();
                // Connecting may take up to 3 seconds and each read up to 30. A timeout reaches
                // the SocketTimeoutException handler and shows the Locker3 message.
                ucon.setConnectTimeout(3000);
                ucon.setReadTimeout(30000);

                /*
                * Define InputStreams to read from the URLConnection.
                */
                InputStream is = ucon.getInputStream();
                // Bytes are read one at a time into a growable buffer that starts at 50 bytes; the
                // buffered stream keeps each read from hitting the connection directly.
                BufferedInputStream bis = new BufferedInputStream(is);

                /*
                * Read bytes to the Buffer until there is nothing more to read(-1).
                */
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current1;
                while ((current1 = bis.read()) != -1) {
                    baf.append((byte) current1);
                }

                /* Convert the Bytes read to a String. */
                String html = new String(baf.toByteArray());

            /* create a hash of the xml */

            int hashcode = html.hashCode();
            // The hash of the whole response is stored before parsing, so it is saved even if
            // parsing later fails; commit writes synchronously on this background thread.
            editor.putInt("lockerHash",hashcode);
            editor.commit();

            bis.close();
            is.close();
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // The parser reads from the in-memory string, since the network streams are already
            // closed.
            parser.setInput(new StringReader(html));
                
                // These hold one record's fields as they are read. They are reset after each
                // LockerRecord, and a tag missing from a record leaves its value empty, or null
                // for Date.
                String SwingID = "";
				String Description = "";
				Long Date = null;
				String Instructor = "";
				String SportID = "";
				String AcademyID = "";
				String Path = "";
				int eventType = parser.getEventType();
				// Holds the name of the most recently opened tag. It is cleared on every end tag,
				// so whitespace text between elements is not stored into a field.
				String CurrentTagName = "";

				// A cancel ends the loop early, but the delete step after the loop still runs.
				while (eventType != XmlPullParser.END_DOCUMENT && !isCancelled()) {
					switch (eventType) {

					case XmlPullParser.START_TAG:
						CurrentTagName = parser.getName();
						break;

					case XmlPullParser.TEXT:

						if (CurrentTagName.equals("SwingID")) {
							SwingID = parser.getText();
						} else if (CurrentTagName.equals("Path")) {							
							Path = parser.getText();
						}

						else if (CurrentTagName.equals("Description")) {
							Description = parser.getText();
						}

						else if (CurrentTagName.equals("StatusID")) {
							// The StatusID value is kept in the variable SportID; the text of the
							// SportID element itself is discarded below.
							SportID = parser.getText();
						}

						else if (CurrentTagName.equals("Instructor")) {
							Instructor = parser.getText();
						}

						else if (CurrentTagName.equals("Date")) {
							// number is in seconds since 1/1/1970; 4 hours are added
							Date = Long.parseLong(parser.getText()) + 14400;
							// Inside new Date(...) the name resolves to java.util.Date, while the
							// bare Date is the Long local. Example: text "1000" gives 15400, and
							// if the default zone is not in daylight time at 15400000 ms it
							// becomes 19000.
							if (TimeZone.getDefault().inDaylightTime(
									new Date(Date * 1000))) { // "Date" is in
																// milliseconds,
																// not seconds,
																// so we
																// multiply by
																// 1000
								// they are in Daylight Savings time, so do
								// nothing
							} else {
								Date = Date + 3600; // add an hour (in seconds)
							}
						}

						else if (CurrentTagName.equals("SportID")) {
							// ignored
						}

						else if (CurrentTagName.equals("Academy")) {
							// The Academy element fills AcademyID, which with SwingID selects the
							// existing row.
							AcademyID = parser.getText();
						}

						break;

					case XmlPullParser.END_TAG:
						CurrentTagName = "";
						String tagName = parser.getName();
						
						// A record is applied only when its closing LockerRecord tag arrives, so
						// all its fields have been read by then.
						if ("LockerRecord".equals(tagName)) {

							// statuses of 4 and above are skipped

							if (Integer.parseInt(SportID)>=4){
								// don't do anything
							}else{
								
								// look the swing up by its id
								Cursor cursor_Video = context.getContentResolver().query(
										Uri.parse("content://"+context.getPackageName()+".library.db/fetch_swing_swingid/" + SwingID + "/" + AcademyID), null, null,
										null, null);

								// The returned count decides between updating and inserting in the
								// later branches.
								CountResults = cursor_Video.getCount();

								String oldDescription;
								// Example: new "Lesson [Unbilled]" with old "Lesson" takes the new
								// text, and so does the reverse; if both or neither contain the
								// marker, the old text is kept. oldDescription is written only in
								// the CountResults > 0 update branch.
								if (CountResults <= 0) {
									// entry does not exist
									oldDescription = "";
								} else {
									// entry exists.  We need the old "description" though

									oldDescription = cursor_Video.getString(cursor_Video
											.getColumnIndexOrThrow("Description"));

									// if only one of the old and the new description contains the "[Unbilled]" id,
									// use the new description.  Otherwise, keep the old description.
									
									if(Description.contains("[Unbilled]")){
										if(!oldDescription.contains("[Unbilled]")){
											// new description has unbilled, and old one doesn't.  Use new one.
											oldDescription = Description;
										}
									}
									else if(oldDescription.contains("[Unbilled]")){
										// old description has unbilled, and new one doesn't.  Use new one.
										oldDescription = Description;
									}

								}

								cursor_Video.close();

								String thumbname;

								// A StatusID of "3" selects the _A thumbnail, and any other value
								// selects _V; for example, SwingID 123 with status 1 gives
								// "123_V.jpg".
								if(!SportID.equals("3")){
									// video isn't hi-speed
									thumbname = SwingID + "_V.jpg";
								}else{
									// video is hi-speed
									thumbname = SwingID + "_A.jpg";
								}
								
								// Checks the path as given and the same path with its last three
								// characters replaced by "mp4", so "clip.avi" is also found as
								// "clip.mp4".
								if(new File(StorageManager.getProperFilePath(Path)).exists()
										|| new File(StorageManager.getProperFilePath(Path.substring(0, Path.length() - 3) + "mp4")).exists()){
									
									// the swing exists on disk (or as an mp4).  Make sure the delete flag is cleared
									Log.d("V1", "adding swing id " + SwingID + " becasue it already exists on disk");
									
									// In the pro app the stored status becomes "3" or "0";
									// otherwise the received value is kept. Each later branch
									// applies the same rule.
									if(!Utils.isProApp(context)){
										// do nothing
									}else{
										if(SportID.equals("3")){
											SportID = "3"; // it was 3, so make it 3 again.
										}else{
											SportID = "0";
										}
									}
									
									Log.d("V1", "path is " + Path);
									
									// This lookup is by path rather than by swing id, so a file
									// already on disk is matched even when its id differs.
									cursor_Video = context.getContentResolver().query(
											Uri.parse("content://"+context.getPackageName()+".library.db/fetch_swing_path/" + Path), null, null,
											null, null);

									// The row is inserted with Downloaded_Flag 1 because the file
									// is present. It is then updated by SwingID to set Organize to
									// 9, overriding the 0 just inserted.
									if(cursor_Video.getCount()==0){
										Log.d("V1",  "content://"+context.getPackageName()+".library.db/fetch_swing_path/" + Path + " says that it's not in the DB");
										
										ContentValues values_Video = new ContentValues();
										
										values_Video.put("SwingID", SwingID);
										values_Video.put("Path", Path);
										values_Video.put("Description", Description);
										values_Video.put("StatusID", SportID);
										values_Video.put("InstructorName", Instructor);
										values_Video.put("Date", Date);
										values_Video.put("AcademyID", AcademyID);
										values_Video.put("Thumb", thumbname);
										values_Video.put("DeleteFlag", false);
										values_Video.put("Organize", 0);
										values_Video.put("SwingType", 9);
										values_Video.put("AccountID", Login_String);
										values_Video.put("AccountID_ISA", Login_String2);
										values_Video.put("Downloaded_Flag", 1);
										values_Video.put("Orientation", 0);
										values_Video.put("StoreID", 0);
										Log.d("V1",  "a: added " + SwingID);
										context.getContentResolver().insert(
												Uri.parse("content://"+context.getPackageName()+".library.db/create_video"), values_Video);
										
										
										values_Video = new ContentValues();
										values_Video.put("Organize", 9);
										context.getContentResolver().update(
												Uri.parse("content://"+context.getPackageName()+".library.db/update_swing_misc/" + SwingID),
												values_Video, null, null);
										
									}else{
										// A row already known by path only has its delete flag
										// cleared; its other fields are not refreshed from the
										// listing.
										ContentValues values_Video = new ContentValues();
										values_Video.put("DeleteFlag", 0);
										context.getContentResolver().update(
												Uri.parse("content://"+context.getPackageName()+".library.db/update_swing_misc/" + SwingID),
												values_Video, null, null);
									}

									cursor_Video.close();
									
								} else if (keepRecords) {
									
									if(!Utils.isProApp(context)){
										// do nothing
									}else{
										if(SportID.equals("3")){
											SportID = "3"; // it was 3, so make it 3 again.
										}else{
											SportID = "0";
										}
									}
									
									ContentValues values_Video = new ContentValues();
									values_Video.put("SwingID", SwingID);
									values_Video.put("Path", Path);
									values_Video.put("Description", Description);
									values_Video.put("StatusID", SportID);
									values_Video.put("InstructorName", Instructor);
									values_Video.put("Date", Date);
									values_Video.put("AcademyID", AcademyID);
									values_Video.put("Thumb", thumbname);
									values_Video.put("DeleteFlag", false);
									values_Video.put("Organize", 0);
									values_Video.put("SwingType", 9);
									values_Video.put("AccountID", Login_String);
									values_Video.put("AccountID_ISA", Login_String2);
									values_Video.put("Downloaded_Flag", 0);
									values_Video.put("Orientation", 0);
									values_Video.put("StoreID", 0);
									
									Log.d("V1", "b: added " + SwingID); 
									
									context.getContentResolver().insert(
											Uri.parse("content://"+context.getPackageName()+".library.db/create_video"), values_Video);
									
								} else if (CountResults > 0) {
									
									if(!Utils.isProApp(context)){
										// do nothing
									}else{
										if(SportID.equals("3")){
											SportID = "3"; // it was 3, so make it 3 again.
										}else{
											SportID = "0";
										}
									}
									
									ContentValues values_Video = new ContentValues();
									values_Video.put("Path", Path);
									values_Video.put("Description",
											oldDescription);
									values_Video.put("StatusID", SportID);
									values_Video.put("InstructorName",
											Instructor);
									values_Video.put("Date", Date);
									values_Video.put("AcademyID",
											AcademyID);
									values_Video
											.put("Thumb", thumbname);
									values_Video.put("DeleteFlag", false);

									context.getContentResolver()
											.update(Uri.parse("content://"+context.getPackageName()+".library.db/update_swing_swingid/"
													+ SwingID),
													values_Video,
													null, null);

								} else {
									
									if(!Utils.isProApp(context)){
										// do nothing
									}else{
										if(SportID.equals("3")){
											SportID = "3"; // it was 3, so make it 3 again.
										}else{
											SportID = "0";
										}
									}
									
									ContentValues values_Video = new ContentValues();
									values_Video.put("SwingID", SwingID);
									values_Video.put("Path", Path);
									values_Video.put("Description", Description);
									values_Video.put("StatusID", SportID);
									values_Video.put("InstructorName", Instructor);
									values_Video.put("Date", Date);
									values_Video.put("AcademyID", AcademyID);
									values_Video.put("Thumb", thumbname);
									values_Video.put("DeleteFlag", false);
									values_Video.put("Organize", 0);
									values_Video.put("SwingType", 9);
									values_Video.put("AccountID", Login_String);
									values_Video.put("AccountID_ISA", Login_String2);
									values_Video.put("Downloaded_Flag", 0);
									values_Video.put("Orientation", 0);
									values_Video.put("StoreID", 0);
									
									Log.d("V1", "c: added " + SwingID);  

									context.getContentResolver().insert(
											Uri.parse("content://"+context.getPackageName()+".library.db/create_video"), values_Video);

								}

							}

							// The reset keeps one record's values from leaking into the next when
							// that record omits a tag.
							SwingID = "";
							Description = "";
							Date = null;
							Instructor = "";
							SportID = "";
							AcademyID = "";
							Path = "";

						}
						break;
					}
					eventType = parser.next();
				}

			// Unlike the marking URI, this delete URI carries no account ids.
			if (keepRecords == false) { // do if flag has been set to false

				// delete the swings that are still marked
				context.getContentResolver().delete(Uri.parse("content://"+context.getPackageName()+".library.db/delete_swings_mark/"), null, null);
			}
			
		} catch (SocketTimeoutException e) {

			// stop the progress dialog

			if(myProgressDialog == null){
				// move along
			}else if(!myProgressDialog.isShowing()){
				// move along
			}else{
				try{
					myProgressDialog.dismiss();
				}catch(Exception crap){
					// move along
				}
			}
			
			// The alert is built and shown on the UI thread. Showing is guarded because the
			// activity may already be finishing.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog alert = new AlertDialog.Builder(context).setTitle(context.getString(R.string.error)).setPositiveButton(context.getString(R.string.ok), null)
							.setMessage(context.getString(R.string.Locker3)).create();
					try{
						alert.show();
					}catch(Exception crap){
						// move along
					}
				}
			});

			// onPostExecute still runs afterwards and finds the dialog already dismissed.
			return null;
		} catch (Exception e) {

			// stop the progress dialog

			if(myProgressDialog == null){
				// move along
			}else if(!myProgressDialog.isShowing()){
				// move along
			}else{
				try{
					myProgressDialog.dismiss();
				}catch(Exception crap){
					// move along
				}
			}
			
			// This handler covers everything else in the download and parse step, including parse
			// errors, number format errors and provider failures, and reports them with the
			// Drills4 message.
			e.printStackTrace();
			
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog alert = new AlertDialog.Builder(context).setTitle(context.getString(R.string.error)).setPositiveButton(context.getString(R.string.ok), null)
							.setMessage(context.getString(R.string.Drills4)).create();
					try{
						alert.show();
					}catch(Exception crap){
						// move along
					}
				}
			});

			return null;
		}

		return null;

	}

	/**
	 * This overrides the AsyncTask callback even without the annotation. It runs on the UI thread
	 * after doInBackground returns, but AsyncTask calls onCancelled instead when the task was
	 * cancelled.
	 */
	protected void onPostExecute(String unused) {
		// dismiss the progress dialog

		if(myProgressDialog == null){
			// move along
		}else if(!myProgressDialog.isShowing()){
			// move along
		}else{
			try{
				myProgressDialog.dismiss();
			}catch(Exception e){
				// move along
			}
		}
		
	}
}
