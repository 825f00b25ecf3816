/*
 * Refreshes the locally stored library of model and drill records from a remote XML listing, on a
 * background thread. The background step builds a request from preferences or string resources and
 * reads the whole response into memory. It then clears existing entries through the app's content
 * provider and walks the XML with a pull parser, inserting one row per LockerRecord element. Field
 * values are gathered from child element text and written out when the record's end tag arrives.
 * After the parse, a hash of the response is saved to preferences; failures are reported by an
 * error dialog posted to the main looper.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.UriHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The String parameters are never read and the result is always null; all output goes to the
 * content provider, preferences and dialogs.
 */
public class SelectLibraryTask extends AsyncTask<String, Void, String> {

	/**
	 * Supplies preferences, the editor, string resources and the context used for the content
	 * resolver and dialogs.
	 */
	private V1GolfLib application;

	/**
	 * Purchase account sent with the request, captured before the background work starts; it
	 * defaults to "0" when no user is stored.
	 */
	private String Login_String2 = "";

	public SelectLibraryTask(final V1GolfLib app) {
		this.application = app;
	}

	/**
	 * Runs on the UI thread before doInBackground, so the login value is read once per execution.
	 */
	protected void onPreExecute() {
		Login_String2 = application.app_preferences.getString("LoggedInUser_ISA", "0");
	}

	@Override
	protected String doInBackground(String... params) {
		// When offline, nothing is fetched or deleted; the else branch only posts the reconnect
		// message.
		if (NetworkConnectionUtils.isOnline(application.getApplicationContext())) {
			try {
				String url2 = "";
				String String_Strip = application.app_preferences.getString("AcademyID", "");
				URL url = null;
				// The sports package takes sport and models account from preferences, and every
				// other package uses its string resources; both add the academy ID and purchase
				// account.
				if (application.getApplicationContext().getPackageName().equals("com.v1.v1sports")) {
					url2 = "https://secure.lockerhost.example/android/xml_locker_md_new2.asp?SportID="
							+ application.app_preferences.getString("v1sports_SportID", "") + "&ModelsAccount="
							+ application.app_preferences.getString("v1sports_SportID_AccountID", "")
							+ "&AcademyID=" + String_Strip + "&PurchaseAccount=" + Login_String2;

				} else {
					url2 = "https://secure.lockerhost.example/android/xml_locker_md_new2.asp?SportID="
							+ application.getString(R.string.sportID) + "&ModelsAccount="
							+ application.getString(R.string.models_account) + "&AcademyID=" + String_Strip
							+ "&PurchaseAccount=" + Login_String2;
				}
				url = new URL(url2);

				Log.d("V1", url.toString());

				URLConnection ucon = url.openConnection();
				// Connecting may take at most 3 seconds and each read at most 30. A timeout raises
				// SocketTimeoutException, which is caught separately below with its own message.
				ucon.setConnectTimeout(3000);
				ucon.setReadTimeout(30000);

				InputStream is = ucon.getInputStream(); // Here we are initializing InputStream using a url.
				BufferedInputStream bis = new BufferedInputStream(is, 1024);// Buffered Stream Object to read stream
																			// more efficiently.
				ByteArrayBuffer baf = new ByteArrayBuffer(1024); // Byte Array buffer, which we will be appending bytes
																	// too:
				int currival = 0;

				// Reads byte by byte until end of stream, so the full document is in memory before
				// parsing starts.
				while ((currival = bis.read()) != -1) {

					baf.append((byte) currival);
				}
				// initialize data string, which will return XML file
				String strURL = new String(baf.toByteArray());

				bis.close();
				is.close();

				// a failed cleanup of the old entries does not stop the refresh
				try {
					// The golf package clears through a different delete path than other packages.
					// A failed delete is swallowed, so parsing and inserting still go ahead.
					if (application.getPackageName().equals("com.v1.v1golf2")) {
						application.getApplicationContext().getContentResolver()
								.delete(Uri.parse("content://" + application.getApplicationContext().getPackageName()
										+ ".library.db/delete_all_model_nonv1gp/"), null, null);
					} else {
						application.getApplicationContext().getContentResolver()
								.delete(Uri.parse("content://" + application.getApplicationContext().getPackageName()
										+ ".library.db/delete_all_model/"), null, null);
					}
				} catch (Exception ignored) {
				}

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// With namespace awareness, getName returns local names, so the tag comparisons
				// below match elements without prefixes.
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(strURL));

				int eventType = xpp.getEventType();
				String textvalue = "";

				// Per-record flags set from the Instructor text. If both are set, nonVideo is
				// checked first; both reset after each LockerRecord.
				Boolean nonVideo = false;
				Boolean onlyVideo = false;

				String SwingID_temp = "";
				String Description_temp = "";
				String Path_temp = "";
				String AcademyID_temp = "";
				String StoreID_temp = "";
				// Stays null until a Date element is seen, so a record without one stores a null
				// Date.
				Long DateValue_temp = null;
				// Stops at end of document or on cancellation; rows already inserted remain.
				while (eventType != XmlPullParser.END_DOCUMENT && !isCancelled()) {
					if (isCancelled()) {
						// cancelled while parsing: notify and stop
						if (application.getApplicationContext() != null) {
							((Activity) application.getApplicationContext()).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(application.getApplicationContext().getApplicationContext(),
											application.getString(R.string.Models2), Toast.LENGTH_LONG).show();
									SelectLibraryTask.this.onPostExecute(null);
								}
							});
						}
						eventType = XmlPullParser.END_DOCUMENT;
						continue;
					}
					if (eventType == XmlPullParser.START_TAG) {
						// Remembers the latest start tag name, and each following TEXT event is
						// routed by that name.
						textvalue = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (textvalue.equals("SwingID")) {
							SwingID_temp = xpp.getText();
						} else if (textvalue.equals("Path")) {
							Path_temp = xpp.getText();
						} else if (textvalue.equals("Description")) {
							Description_temp = xpp.getText();
						} else if (textvalue.equals("StatusID")) {
							String s = xpp.getText();
						} else if (textvalue.equals("Instructor")) {
							final String s = xpp.getText();

							// "NO NAME" marks a model image record (SwingType 10) and "iPhone
							// Models" marks a video record (SwingType 4). Any other instructor
							// leaves both flags false, and the record is not inserted.
							if (s.equals("NO NAME")) {
								nonVideo = true;
							} else if (s.equals("iPhone Models")) {
								onlyVideo = true;
							}
						} else if (textvalue.equals("Date")) {
							// Non-numeric Date text throws NumberFormatException, which ends the
							// whole parse in the generic error handler after the old entries were
							// already deleted.
							Long s = Long.parseLong(xpp.getText());
							DateValue_temp = s;
						} else if (textvalue.equals("Academy")) {
							AcademyID_temp = xpp.getText();
						} else if (textvalue.equals("StoreID")) {
							StoreID_temp = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						String EndTagName = xpp.getName();
						String ThumbPath = "";
						// Only the LockerRecord end tag writes a record; other end tags leave the
						// collected values untouched.
						if ("LockerRecord".equals(EndTagName)) {
							if (nonVideo) {
								// The thumbnail name comes from the swing ID: ID 42 gives
								// 42_model.jpg for model records and 42_drill.jpg otherwise,
								// resolved through StorageManager.
								ThumbPath = StorageManager.getProperFilePath(SwingID_temp + "_model.jpg");
							} else {
								ThumbPath = StorageManager.getProperFilePath(SwingID_temp + "_drill.jpg");
							}
							Log.d("V1", ThumbPath);
							if (nonVideo) {

								// Downloaded_Flag is 1 when the file at Path already exists
								// locally and 0 otherwise. The two branches differ only in that
								// flag and the follow-up update.
								File model_file = new File(StorageManager.getProperFilePath(Path_temp));
								if (model_file.exists()) {
									ContentValues values = new ContentValues();
									// create values
									values.put("SwingID", SwingID_temp);
									values.put("Path", Path_temp);
									values.put("Description", Description_temp);
									values.put("StatusID", "0");
									values.put("InstructorName", "1");
									values.put("Date", DateValue_temp);
									values.put("AcademyID", AcademyID_temp);
									values.put("Thumb", ThumbPath);
									values.put("DeleteFlag", false);
									values.put("Organize", 0);
									values.put("SwingType", 10);
									values.put("AccountID", "0");
									values.put("AccountID_ISA", "0");
									values.put("Downloaded_Flag", 1);
									values.put("Orientation", 0);
									values.put("StoreID", StoreID_temp);
									// create the database entry
									application.getApplicationContext()
											.getContentResolver()
											.insert(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/create_video"), values);
									// A fresh ContentValues holding only Organize, so the update
									// changes just that column for this SwingID, from the 0
									// inserted above to 10.
									values = new ContentValues();
									values.put("Organize", 10);
									application.getApplicationContext()
											.getContentResolver()
											.update(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/update_swing_misc/" + SwingID_temp),
													values, null, null);
								} else {
									ContentValues values = new ContentValues();
									// create values
									values.put("SwingID", SwingID_temp);
									values.put("Path", Path_temp);
									values.put("Description", Description_temp);
									values.put("StatusID", "0");
									values.put("InstructorName", "1");
									values.put("Date", DateValue_temp);
									values.put("AcademyID", AcademyID_temp);
									values.put("Thumb", ThumbPath);
									values.put("DeleteFlag", false);
									values.put("Organize", 0);
									values.put("SwingType", 10);
									values.put("AccountID", "0");
									values.put("AccountID_ISA", "0");
									values.put("Downloaded_Flag", 0);
									values.put("Orientation", 0);
									values.put("StoreID", StoreID_temp);
									// create the database entry
									application.getApplicationContext()
											.getContentResolver()
											.insert(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/create_video"), values);
								}
							} else if (onlyVideo) {
								// Video records look for a local file named Path with its
								// extension removed by UriHelper and .mp4 appended.
								File model_file = new File(
										StorageManager.getProperFilePath(UriHelper.stripFileExtension(Path_temp) + ".mp4"));
								if (model_file.exists()) {
									ContentValues values = new ContentValues();
									// create values
									values.put("SwingID", SwingID_temp);
									values.put("Path", Path_temp);
									values.put("Description", Description_temp);
									values.put("StatusID", "0");
									values.put("InstructorName", "1");
									values.put("Date", DateValue_temp);
									values.put("AcademyID", AcademyID_temp);
									values.put("Thumb", ThumbPath);
									values.put("DeleteFlag", false);
									values.put("Organize", 0);
									values.put("SwingType", 4);
									values.put("AccountID", "0");
									values.put("AccountID_ISA", "0");
									values.put("Downloaded_Flag", 1);
									values.put("Orientation", 0);
									values.put("StoreID", StoreID_temp);
									// create the database entry
									application.getApplicationContext()
											.getContentResolver()
											.insert(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/create_video"), values);

									values = new ContentValues();
									// Same follow-up as for models, but Organize becomes 4, the
									// same number as SwingType.
									values.put("Organize", 4);
									application.getApplicationContext()
											.getContentResolver()
											.update(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/update_swing_misc/" + SwingID_temp),
													values, null, null);
								} else {
									ContentValues values = new ContentValues();
									// create values
									values.put("SwingID", SwingID_temp);
									values.put("Path", Path_temp);
									values.put("Description", Description_temp);
									values.put("StatusID", "0");
									values.put("InstructorName", "1");
									values.put("Date", DateValue_temp);
									values.put("AcademyID", AcademyID_temp);
									values.put("Thumb", ThumbPath);
									values.put("DeleteFlag", false);
									values.put("Organize", 0);
									values.put("SwingType", 4);
									values.put("AccountID", "0");
									values.put("AccountID_ISA", "0");
									values.put("Downloaded_Flag", 0);
									values.put("Orientation", 0);
									values.put("StoreID", StoreID_temp);
									// create the database entry

									application.getApplicationContext()
											.getContentResolver()
											.insert(Uri.parse("content://"
													+ application.getApplicationContext().getPackageName()
													+ ".library.db/create_video"), values);
								}
							}
							// Resetting here keeps one record's values from carrying into the
							// next; a record missing an element gets an empty string or a null
							// Date.
							nonVideo = false;
							onlyVideo = false;
							SwingID_temp = "";
							Description_temp = "";
							Path_temp = "";
							AcademyID_temp = "";
							StoreID_temp = "";
							DateValue_temp = null;
						}
					}

					eventType = xpp.next();
				}

				// Reached after the loop ends normally or by cancellation, but not after an
				// exception. The hash is taken over the decoded response text.
				application.editor.putInt("modelsDrillsHash", strURL.hashCode());
				application.editor.putBoolean("modelsDrillsChanged", false);
				// commit writes synchronously, which is acceptable here because this runs off the
				// main thread.
				application.editor.commit();
			} catch (SocketTimeoutException f) {
				// Without a context no message is attempted and the task just returns null.
				if(application.getApplicationContext() == null) return null;
				// Dialogs must be built on the main thread, so the error UI is posted to the main
				// looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The application object is the dialog context; if show throws, a long
						// toast with the same message is shown instead.
						AlertDialog.Builder b = new AlertDialog.Builder(application);
						b.setTitle(application.getString(R.string.error));
				        b.setPositiveButton(application.getString(R.string.ok), null);
				        b.setMessage(application.getString(R.string.Models3));
				        Dialog d = b.create();
				        try{ 
							d.show();
						}catch(Exception e){
							Toast.makeText(application, application.getString(R.string.Models3), Toast.LENGTH_LONG).show();
							return;
						}
					}
				});
			} catch (Exception e) {
				// Every other failure, such as parse, number format, I/O or provider errors, ends
				// here with the Drills4 message.
				if(application.getApplicationContext() == null) return null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder b = new AlertDialog.Builder(application);
						b.setTitle(application.getString(R.string.error));
				        b.setPositiveButton(application.getString(R.string.ok), null);
				        b.setMessage(application.getString(R.string.Drills4));
				        Dialog d = b.create();
				        try{ 
							d.show();
						}catch(Exception e){
							Toast.makeText(application, application.getString(R.string.Drills4), Toast.LENGTH_LONG).show();
							return;
						}
					}
				});
			}
		} else {
			// Same main-thread dialog-or-toast pattern as above, using the network_reconnect
			// message.
			if(application.getApplicationContext() == null) return null;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(application);
					b.setTitle(application.getString(R.string.error));
			        b.setPositiveButton(application.getString(R.string.ok), null);
			        b.setMessage(application.getString(R.string.network_reconnect));
			        Dialog d = b.create();
			        try{ 
						d.show();
					}catch(Exception e){
						Toast.makeText(application, application.getString(R.string.network_reconnect), Toast.LENGTH_LONG).show();
						return;
					}
				}
			});
		}
		// Always null; onPostExecute receives it and ignores it.
		return null;
	}

	/**
	 * Empty, so completion adds nothing beyond what doInBackground already wrote or posted.
	 */
	protected void onPostExecute(String s) {

	}
}
