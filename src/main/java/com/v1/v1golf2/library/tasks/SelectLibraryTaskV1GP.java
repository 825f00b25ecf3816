/*
 * Downloads an XML list of model swings and drills from a fixed server address and rebuilds the
 * local library rows for them through the app's content provider. onPreExecute reads a login
 * preference on the UI thread. When the device is online, doInBackground reads the whole response
 * into memory, deletes the existing model rows, then pull-parses the text. It collects field
 * values per record and inserts one video row at the end of each LockerRecord element. After the
 * loop it saves a hash of the response and clears a changed flag in shared preferences, while
 * timeouts, other exceptions and being offline post an error dialog when the application context
 * is available.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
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

/*
 * Reads the model swings and drills list from the server
 */
public class SelectLibraryTaskV1GP extends AsyncTask<String, Void, String> {

	/**
	 * Supplies the context, content resolver, preferences, editor and strings used by every step,
	 * so it must be non-null when the task runs.
	 */
	private V1GolfLib application;

	/**
	 * Set in onPreExecute from the "LoggedInUser_ISA" preference; starts as an empty string until
	 * then.
	 */
	private String Login_String2 = "";

	public SelectLibraryTaskV1GP(V1GolfLib application) {
		super();
		this.application = application;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts, so the value is in place before any
		// background work; a missing key yields "0".
		Login_String2 = application.app_preferences.getString(
				"LoggedInUser_ISA", "0");
	}

	@Override
	protected String doInBackground(String... params) {
		if (NetworkConnectionUtils.isOnline(application
				.getApplicationContext())) {
			// Per-record flags set from the Instructor text and reset after each LockerRecord, so
			// one record's type never carries into the next.
			Boolean Track_Model = false, Track_Drill = false;
			application.app_preferences.getString("AcademyID", "");
			try {

				URL xmlURL = new URL("https://secure.swinglibrary.example/android/xml_locker_md_v1gp.asp");
				URLConnection ucon = xmlURL.openConnection();

				// Set the timeouts
				ucon.setConnectTimeout(3000);
				// A connect attempt gives up after 3 seconds and a stalled read after 30 seconds;
				// either raises SocketTimeoutException, which leads to the Models3 dialog below.
				ucon.setReadTimeout(30000);

				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is, 1024);
				ByteArrayBuffer baf = new ByteArrayBuffer(1024);
				int current = 0;
				// Reads one byte at a time through the 1024-byte buffer until end of stream; baf
				// grows as needed, so the entire response is held in memory before parsing.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				// Decoded with the platform default charset; this same text is both parsed and
				// hashed below.
				String tempText = new String(baf.toByteArray());
				bis.close();
				is.close();
				// remove all old models & drills
				try {
					// Clears the previous list before inserting the new one, so a rerun replaces
					// rows instead of adding to them; any exception from the delete is swallowed
					// and parsing still proceeds.
					application.getApplicationContext().getContentResolver()
							.delete(Uri.parse("content://"
									+ application.getApplicationContext().getPackageName()
									+ ".library.db/delete_all_model_v1gp/"), null, null);
				} catch (Exception ignored) {
				}
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// With namespace awareness on, getName returns the local tag name that the
				// comparisons below use.
				factory.setNamespaceAware(true);
				XmlPullParser xml;
				xml = factory.newPullParser();

				// Wrap the XML stream into a string reader before reading data.
				xml.setInput(new StringReader(tempText));

				// Starts at START_DOCUMENT; each iteration handles one event, then advances with
				// next() at the bottom of the loop.
				int eventType = xml.getEventType();
				// tagname remembers the latest start tag, so each following TEXT event is stored
				// into the field named by that tag.
				String tagname = "", SwingID = "", Path = "", Description = "", Academy_ID = "", StoreID = "";
				Long Date = null;

				// Parse the xml
				while (eventType != XmlPullParser.END_DOCUMENT && !isCancelled()) {
					// On cancellation, a Models2 toast and the empty onPostExecute are run on the
					// UI thread, and the loop is ended.
					if (isCancelled()) {
						if (application.getApplicationContext() != null) {
							((Activity) application.getApplicationContext())
									.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(
													application
															.getApplicationContext()
															.getApplicationContext(),
													application
															.getString(R.string.Models2),
													Toast.LENGTH_LONG).show();

											onPostExecute(null);
										}
									});
						}
						// Forcing END_DOCUMENT and continuing skips next(), so the while condition
						// then exits the loop.
						eventType = XmlPullParser.END_DOCUMENT;
						continue;
					}
					if (eventType == XmlPullParser.START_TAG) {
						tagname = xml.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (tagname.equals("SwingID")) {
							SwingID = xml.getText();
						} else if (tagname.equals("Path")) {
							Path = xml.getText();
						} else if (tagname.equals("Description")) {
							Description = xml.getText();
						} else if (tagname.equals("StatusID")) {
							xml.getText();
						} else if (tagname.equals("Instructor")) {
							String temp = xml.getText();
							// Only these exact strings set a type: "NO NAME" marks a model,
							// "iPhone Models" a drill. Any other value leaves both flags false,
							// and no row is inserted for that record.
							if (temp.equals("NO NAME")) {
								Track_Model = true;
							} else if (temp.equals("iPhone Models")) {
								Track_Drill = true;
							}
						} else if (tagname.equals("Date")) {
							// The text must be a decimal long; a non-numeric value throws
							// NumberFormatException. That lands in the generic handler, which
							// stops parsing and skips saving the hash, while rows already inserted
							// stay.
							Date = Long.parseLong(xml.getText());
						} else if (tagname.equals("Academy")) {
							Academy_ID = xml.getText();
						} else if (tagname.equals("StoreID")) {
							StoreID = xml.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG
							&& "LockerRecord".equals(xml.getName())) {
						// The thumbnail name comes from SwingID: for SwingID "42", a model gives
						// "42_model.jpg" and anything else "42_drill.jpg", each resolved by
						// StorageManager.
						String thumbPath;
						if (Track_Model) {
							thumbPath = StorageManager.getProperFilePath(SwingID + "_model.jpg");
						} else {
							thumbPath = StorageManager.getProperFilePath(SwingID + "_drill.jpg");
						}
						Log.d("V1", thumbPath);
						if (Track_Model) {
							// A model whose video file already exists locally is inserted with
							// Downloaded_Flag 1 and then has Organize set to 10. Otherwise it is
							// inserted with Downloaded_Flag 0 and Organize left at 0. SwingType 10
							// marks models.
							if (new File(StorageManager.getProperFilePath(Path)).exists()) {
								ContentValues values = new ContentValues();
								values.put("SwingID", SwingID);
								values.put("Path", Path);
								values.put("Description", Description);
								values.put("StatusID", "0");
								values.put("InstructorName", "1");
								values.put("Date", Date);
								values.put("AcademyID", Academy_ID);
								values.put("Thumb", thumbPath);
								values.put("DeleteFlag", false);
								values.put("Organize", 0);
								values.put("SwingType", 10);
								values.put("AccountID", "0");
								values.put("AccountID_ISA", "0");
								values.put("Downloaded_Flag", 1);
								values.put("Orientation", 0);
								values.put("StoreID", StoreID);

								application.getApplicationContext()
										.getContentResolver()
										.insert(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/create_video"),
												values);

								// A separate update addressed by SwingID appended to the URI,
								// applied after the insert has created the row.
								ContentValues values2 = new ContentValues();
								values2.put("Organize", 10);
								application.getApplicationContext()
										.getContentResolver()
										.update(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/update_swing_misc/"
												+ SwingID), values2, null, null);
							} else {
								ContentValues values = new ContentValues();
								values.put("SwingID", SwingID);
								values.put("Path", Path);
								values.put("Description", Description);
								values.put("StatusID", "0");
								values.put("InstructorName", "1");
								values.put("Date", Date);
								values.put("AcademyID", Academy_ID);
								values.put("Thumb", thumbPath);
								values.put("DeleteFlag", false);
								values.put("Organize", 0);
								values.put("SwingType", 10);
								values.put("AccountID", "0");
								values.put("AccountID_ISA", "0");
								values.put("Downloaded_Flag", 0);
								values.put("Orientation", 0);
								values.put("StoreID", StoreID);
								application.getApplicationContext()
										.getContentResolver()
										.insert(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/create_video"),
												values);
							}
						} else if (Track_Drill) {
							// For drills, the local file checked is stripFileExtension(Path)
							// followed by "mp4", not Path itself. When it exists, the row gets
							// Downloaded_Flag 1 and Organize is then set to 4; SwingType 4 marks
							// drills.
							if (new File(StorageManager
									.getProperFilePath(UriHelper.stripFileExtension(Path) + "mp4")).exists()) {
								ContentValues values = new ContentValues();
								values.put("SwingID", SwingID);
								values.put("Path", Path);
								values.put("Description", Description);
								values.put("StatusID", "0");
								values.put("InstructorName", "1");
								values.put("Date", Date);
								values.put("AcademyID", Academy_ID);
								values.put("Thumb", thumbPath);
								values.put("DeleteFlag", false);
								values.put("Organize", 0);
								values.put("SwingType", 4);
								values.put("AccountID", "0");
								values.put("AccountID_ISA", "0");
								values.put("Downloaded_Flag", 1);
								values.put("Orientation", 0);
								values.put("StoreID", StoreID);
								application.getApplicationContext()
										.getContentResolver()
										.insert(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/create_video"),
												values);

								ContentValues values2 = new ContentValues();
								values2.put("Organize", 4);
								application.getApplicationContext()
										.getContentResolver()
										.update(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/update_swing_misc/"
												+ SwingID), values2, null, null);
							} else {
								// A drill whose local file is absent is inserted as not
								// downloaded, with Organize left at 0.
								ContentValues values = new ContentValues();
								values.put("SwingID", SwingID);
								values.put("Path", Path);
								values.put("Description", Description);
								values.put("StatusID", "0");
								values.put("InstructorName", "1");
								values.put("Date", Date);
								values.put("AcademyID", Academy_ID);
								values.put("Thumb", thumbPath);
								values.put("DeleteFlag", false);
								values.put("Organize", 0);
								values.put("SwingType", 4);
								values.put("AccountID", "0");
								values.put("AccountID_ISA", "0");
								values.put("Downloaded_Flag", 0);
								values.put("Orientation", 0);
								values.put("StoreID", StoreID);
								application.getApplicationContext()
										.getContentResolver()
										.insert(Uri.parse("content://"
												+ application.getApplicationContext().getPackageName()
												+ ".library.db/create_video"),
												values);
							}
						}
						// Resetting after every record keeps a missing tag in the next record from
						// inheriting this record's value; Date returns to null.
						Track_Model = false;
						Track_Drill = false;
						// clear strings
						SwingID = "";
						Path = "";
						Description = "";
						Academy_ID = "";
						StoreID = "";
						Date = null;
					}
					eventType = xml.next();
				}// end xml parse

				// Reached only when the loop finishes without an exception, including when it ends
				// through cancellation. It stores String.hashCode of the raw response, and commit
				// writes the preferences synchronously.
				application.editor.putInt("modelsDrillsHash", tempText.hashCode());
				application.editor.putBoolean("modelsDrillsChanged", false);
				application.editor.commit();
			} catch (SocketTimeoutException e) {
				// Dialogs must be built on the main thread, so they are posted to the main looper
				// from this worker thread; a failing show() is swallowed.
				if (application.getApplicationContext() != null) {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {
								public void run() {
									AlertDialog theAlertDialog = new AlertDialog.Builder(
											application)
											.setTitle(
													application
															.getString(R.string.error))
											.setPositiveButton(
													application
															.getString(R.string.ok),
													null)
											.setMessage(
													application
															.getString(R.string.Models3))
											.create();
									try {
										theAlertDialog.show();
									} catch (Exception ignored) {
									}
								}
							});
				}
			} catch (Exception e) {
				// Catches every other failure, such as connection errors, XML parse errors, a bad
				// Date value or a provider exception, and shows the Drills4 message.
				if (application.getApplicationContext() != null) {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {
								public void run() {
									AlertDialog theAlertDialog = new AlertDialog.Builder(
											application)
											.setTitle(
													application
															.getString(R.string.error))
											.setPositiveButton(
													application
															.getString(R.string.ok),
													null)
											.setMessage(
													application
															.getString(R.string.Drills4))
											.create();
									try {
										theAlertDialog.show();
									} catch (Exception ignored) {
									}
								}
							});
				}
			}
		} else {
			// When offline, no request is made and no rows are deleted; only the reconnect message
			// is posted.
			if (application.getApplicationContext() != null) {
				new Handler(Looper.getMainLooper())
						.post(new Runnable() {
							public void run() {
								AlertDialog theAlertDialog = new AlertDialog.Builder(
										application)
										.setTitle(
												application
														.getString(R.string.error))
										.setPositiveButton(
												application
														.getString(R.string.ok),
												null)
										.setMessage(
												application
														.getString(R.string.network_reconnect))
										.create();
								try {
									theAlertDialog.show();
								} catch (Exception ignored) {
								}
							}
						});
			}
		}
		// Success and failure both return null; outcomes surface only through dialogs, toasts and
		// preferences.
		return null;
	}

	/**
	 * Does nothing, so the call from the cancellation branch has no effect.
	 */
	@Override
	protected void onPostExecute(String result) {

	}

}
