/*
 * Shows the stored model swing videos (swing type 10) as a list, and refreshes them from a remote
 * XML feed when the "modelsDrillsChanged" preference is true or no models are stored. A background
 * task downloads the feed, deletes all stored models, and parses the feed record by record. It
 * inserts only records whose Instructor is "NO NAME", and for each one without a thumbnail file it
 * starts a second task to fetch the image. When the refresh ends, the shared cursor is requeried
 * and a cursor adapter binds each row's thumbnail, description and shifted date. Tapping a row
 * while a mobile or Wi-Fi link is up opens the download screen for that row.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import com.v1.v1golf2.library.ApplicationSettings;
import com.v1.v1golf2.library.NotifyingService;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class V1GALocker_Models extends ListActivity {	
	/**
	 * Item IDs compared in onOptionsItemSelected.
	 */
	private static final int MENU_REFRESH = 0;
	private static final int MENU_SETTINGS = 1;
	private static final int MENU_CAPTURE = 2;
	private static final int MENU_TIPS = 4;
	private static final int MENU_EXIT = 5;
	private V1Golf application;
	/**
	 * Parent activity group, read in onCreate; the progress and alert dialogs are built on it as
	 * their context.
	 */
	ActivityGroup Daddy;
	/**
	 * One cursor shared by the adapter, onResume and both tasks' onPostExecute; requery refreshes
	 * it in place, so the adapter sees new rows without being rebuilt.
	 */
	private Cursor mSwingsCursor;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	/**
	 * Most recently started refresh task, kept so the progress dialog's cancel listener can cancel
	 * it; replaced on each refresh.
	 */
	SelectDataTask SelectDataTask_2;
	ProgressDialog myProgressDialog = null;
	String Login_String = "";
	String myRefresh = "";
	/**
	 * Static so the static adapter can colour the date line of rows not yet stored; if loading it
	 * fails on the first create, it stays null.
	 */
	static ColorStateList csl;
	/**
	 * Reused by the refresh task for the thumbnail existence check.
	 */
	File file;
	/**
	 * Activity fields rather than locals; the refresh task clears both at its start and after
	 * every completed record.
	 */
	String currentSwingID = "";
	String currentStatusID = "";
	static String ExternalDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Append " - Models" to the Activity title
		String currentTitle = (String) getTitle();
		setTitle(currentTitle + " - Models");
		// Files directory on external storage; the refresh task builds the same prefix inline for
		// thumbnail and video paths.
		ExternalDir = Environment.getExternalStorageDirectory()
				+ "/v1golf/Android/data/com.v1.v1golf2/files";

		application = (V1Golf) getApplication();
		Daddy = (ActivityGroup) this.getParent();

		try {
			// A failure here only prints the stack trace, leaving csl unchanged.
			XmlResourceParser xpp = getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getResources(), xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Check if we have any data
		// ----- SwingType=10 is Models -----
		mSwingsCursor = application.getDataHelper().fetchAllModelDrills("0",
				10, "0");
		// Ties the cursor to the activity lifecycle.
		startManagingCursor(mSwingsCursor);
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(V1GALocker_Models.this);
		editor = app_preferences.edit();
		// getBoolean defaults to true when the key was never written, so a first launch always
		// refreshes; otherwise the cached rows are bound at once with no network call.
		if (app_preferences.getBoolean("modelsDrillsChanged", true)
				|| (mSwingsCursor.getCount() == 0)) { // We have 0 models, try
														// to refresh
			showDialog(0);
			SelectDataTask_2 = new SelectDataTask();
			SelectDataTask_2.execute();
		} else {
			EfficientAdapter adapter = new EfficientAdapter(this,
					mSwingsCursor);
			setListAdapter(adapter);
		}
		registerForContextMenu(getListView());

	}

	// Called when activity starts again:
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the query so rows reflect database changes made while the activity was paused.
		mSwingsCursor.requery();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is handled; every other id yields no dialog.
		switch (id) {
		case 0:
			myProgressDialog = new ProgressDialog(Daddy);
			myProgressDialog.setMessage("Loading models...");
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.show();
			// Cancelling removes the dialog and cancels the task with interruption; the parse loop
			// checks isCancelled between parser events.
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					removeDialog(0);
					(V1GALocker_Models.this).SelectDataTask_2.cancel(true);
				}
			});
			return myProgressDialog;

		default:
			return null;
		}
	}

	// Called when item in list is clicked:
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Request new activity to download video selected:

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Network types 0 and 1 are the mobile and Wi-Fi connections; either one connected or
		// connecting is enough.
		if ((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).isConnectedOrConnecting())
				|| (connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).isConnectedOrConnecting())) {
			// Jump to download page
			mSwingsCursor.moveToPosition(position);
			// The cursor is moved to the tapped position first, so the three extras come from that
			// row; SwingType 10 marks the video as a model.
			Intent intent = new Intent(this, DownloadEncodedVideo.class);
			intent.putExtra("Path", mSwingsCursor.getString(mSwingsCursor
					.getColumnIndexOrThrow("Path")));
			intent.putExtra("SwingID", mSwingsCursor.getString(mSwingsCursor
					.getColumnIndexOrThrow("SwingID")));
			intent.putExtra("Description", mSwingsCursor
					.getString(mSwingsCursor.getColumnIndexOrThrow("Description")));
			intent.putExtra("SwingType", 10);
			startActivity(intent);
		} else {
			// Shown on the parent group's context, like the progress dialog.
			Dialog net_error = new AlertDialog.Builder(Daddy).setTitle("Error")
					.setPositiveButton("OK", null)
					.setMessage("Unable to reach network. Please reconnect and retry.")
					.create();
			net_error.show();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_REFRESH:
			// Same path as the first load in onCreate, but it always runs, whatever the preference
			// flag or row count.
			showDialog(0);
			SelectDataTask_2 = new SelectDataTask();
			SelectDataTask_2.execute();
			result = true;
			break;
		case MENU_SETTINGS:
			Intent settingsIntent = new Intent(this, ApplicationSettings.class);
			startActivity(settingsIntent);
			break;
		case MENU_CAPTURE:
			Intent captureIntent = new Intent(this, CaptureVideo2.class);
			startActivity(captureIntent);
			break;
		case MENU_TIPS:
			Intent tipsIntent = new Intent(this, V1GALocker_Tips.class);
			startActivity(tipsIntent);
			break;
		// Clears the login-related preferences and commits them synchronously, so the writes
		// finish before System.exit(0) ends the process; the notifying service is stopped first.
		case MENU_EXIT:
			// Exit app
			Intent serviceIntent = new Intent(this, NotifyingService.class);
			stopService(serviceIntent);
			editor.putString("AcademyID", "");
			editor.putString("LoggedInUser", "0");
			editor.putString("LoggedInUser_ISA", "0");
			editor.putString("FullName", "");
			editor.putInt("currentNotifications", 0);
			editor.putInt("swingsExpandedGroup", -1);
			editor.putInt("storedExpandedGroup", -1);
			editor.commit();
			System.exit(0);
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this activity does no key handling
		// of its own.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Strips any items in group 2 from the menu built by super.
		menu.removeGroup(2);
		return true;
	}

	// Async task which queries the cloud database and
	// creates entries in the local database
	private class SelectDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Buffers the whole feed in memory before touching the database, then walks parser events.
		 * A START_TAG records the tag name and an END_TAG clears it, so whitespace between
		 * elements is ignored. TEXT is stored in the field matching the current tag. Academy text
		 * ends a record: the record is written and every field is reset, so within each record
		 * Academy must come after the other fields. Every path returns null.
		 */
		@Override
		protected String doInBackground(String... args) {

			String currentTag = "";
			String currentPath = "";
			Long currentDate = null;
			String currentDesc = "";
			String currentInstructor = "";
			currentSwingID = "";
			currentStatusID = "";

			// Set only when the Instructor text is exactly "NO NAME"; only such records are
			// inserted.
			Boolean modelFlag = false;

			try {
				URL url = new URL(
						"http://www.swingservice.example/android/xml_locker_md.asp?V1GA_AccountID=3233");
				Log.d("models", "inside try");
				URLConnection ucon = url.openConnection();
				// Only the connect phase gets a 15000 ms limit.
				ucon.setConnectTimeout(15000);

				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is, 65536);
				final ByteArrayBuffer baf = new ByteArrayBuffer(65536);
				int current = 0;
				try {
					// Reads one byte at a time from the 64 KB buffered stream; the byte buffer
					// grows as needed.
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
				} catch (SocketTimeoutException e) {
					// Returning here skips deleteAllModels, so the previously stored models
					// survive a timed-out read; onPostExecute still runs and requeries.
					runOnUiThread(new Runnable() {
						public void run() {
							Dialog net_error = new AlertDialog.Builder(
									V1GALocker_Models.this.Daddy)
									.setTitle("Error")
									.setPositiveButton("OK", null)
									.setMessage(
											"Loading of Models timed out. Please reconnect and use MENU > Refresh to retry.")
									.create();
							net_error.show();
						}
					});
					return null;
				}
				// The bytes are decoded with the platform default charset.
				final String myString = new String(baf.toByteArray());
				bis.close();
				is.close();

				// Runs only after a complete download; any failure after this point leaves the
				// table with only the records inserted before it.
				application.getDataHelper().deleteAllModels();

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(myString));

				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					// A cancelled AsyncTask skips onPostExecute, so it is called by hand on the UI
					// thread to requery and store the count; forcing END_DOCUMENT then ends the
					// loop.
					if (isCancelled()) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Loading of Models canceled.  Use MENU > Refresh to complete the loading process.",
										Toast.LENGTH_LONG).show();
								onPostExecute(null);
							}
						});
						eventType = XmlPullParser.END_DOCUMENT;
						continue;
					}

					if (eventType == XmlPullParser.START_TAG) {
						currentTag = xpp.getName();
					} else if (eventType == XmlPullParser.END_TAG) {
						currentTag = "";
					} else if (eventType == XmlPullParser.TEXT) {
						if (currentTag.equals("SwingID")) {
							currentSwingID = xpp.getText();
							Log.d("SwingID_model",currentSwingID);
						} else if (currentTag.equals("Path")) {
							currentPath = xpp.getText();
						} else if (currentTag.equals("Description")) {
							currentDesc = xpp.getText();
						} else if (currentTag.equals("StatusID")) {
							currentStatusID = xpp.getText();
						} else if (currentTag.equals("Instructor")) {
							currentInstructor = xpp.getText();
							if (currentInstructor.equals("NO NAME"))
								modelFlag = true;
						} else if (currentTag.equals("Date")) {
							// A Date that does not parse as a long throws and lands in the generic
							// catch, which shows the network message.
							currentDate = Long.parseLong(xpp.getText());
						} else if (currentTag.equals("Academy")) {

							// Handle the end of object
							String currentAcademy = xpp.getText();
							// For example, SwingID 512 gives <files dir>/512_model.jpg; the row
							// stores this path even before the file exists.
							String currentThumb = Environment
									.getExternalStorageDirectory()
									+ "/v1golf/Android/data/com.v1.v1golf2/files/"
									+ currentSwingID + "_model.jpg";

							if (modelFlag) {
								// if Model then create thumbnail if it isn't
								// there already
								file = null;
								file = new File(
										Environment
												.getExternalStorageDirectory()
												+ "/v1golf/Android/data/com.v1.v1golf2/files/"
												+ currentSwingID + "_model.jpg");
								// The thumbnail is fetched only when absent; that task's
								// onPostExecute requeries, so the row shows the image once it is
								// written.
								if (!file.exists()) {
									new CreateThumbnail()
											.execute(
													new String[] {
															currentThumb,
															currentSwingID,
															currentStatusID });
								}
								// The two createVideo calls differ only in their last argument: 1
								// when the video file named by Path already exists in the files
								// directory, 0 otherwise.
								if (new File(
										Environment
												.getExternalStorageDirectory()
												+ "/v1golf/Android/data/com.v1.v1golf2/files/"
												+ currentPath).exists()) {

									application.getDataHelper().createVideo(
											currentSwingID, currentPath,
											currentDesc, "0", "1",
											currentDate,
											currentAcademy, currentThumb, 0, 10,
											"0", "0", 1);

								} else {
									application.getDataHelper().createVideo(
											currentSwingID, currentPath,
											currentDesc, "0", "1",
											currentDate,
											currentAcademy, currentThumb, 0, 10,
											"0", "0", 0);
								}
							}

							// Reset so values from one record never carry over into the next.
							currentSwingID = "";
							currentPath = "";
							currentDesc = "";
							currentInstructor = "";
							currentStatusID = "";
							currentDate = null;
							modelFlag = false;
						}
					}
					eventType = xpp.next();

				}

				// ----- Store hash code of the fetched list -----
				Log.d("models", "writing hash code");
				// Saves String.hashCode of the raw feed text under "modelsDrillsHash".
				editor.putInt("modelsDrillsHash", myString.hashCode());
				editor.commit();

				return null;
			} catch (SocketTimeoutException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Dialog net_error = new AlertDialog.Builder(
								V1GALocker_Models.this.Daddy)
								.setTitle("Error")
								.setPositiveButton("OK", null)
								.setMessage(
										"Loading of Models timed out. Please reconnect and use MENU > Refresh to retry.")
								.create();
						net_error.show();
					}
				});
			} catch (Exception e) {
				// Every other failure, whether connecting, parsing, number format or database,
				// shows this same network message.
				runOnUiThread(new Runnable() {
					public void run() {
						Dialog net_error = new AlertDialog.Builder(Daddy)
								.setTitle("Error")
								.setPositiveButton("OK", null)
								.setMessage(
										"Unable to reach network. Please reconnect and use MENU > Refresh to retry.")
								.create();
						net_error.show();
					}
				});
			}
			return null;
		}

		/**
		 * The adapter is replaced only when rows exist, so an empty result keeps whatever adapter
		 * was set before. The count is saved as "modelsCount" either way. The dialog is removed
		 * only if it is still showing, which it no longer is when this runs after a cancel.
		 */
		protected void onPostExecute(String result) {
			Log.d("models", "post ex");
			mSwingsCursor.requery();
			if (mSwingsCursor.getCount() > 0) {
				EfficientAdapter adapter = new EfficientAdapter(
						V1GALocker_Models.this, mSwingsCursor);
				setListAdapter(adapter);
			}
			editor.putInt("modelsCount", mSwingsCursor.getCount());
			editor.commit();
			if (myProgressDialog.isShowing()) {
				removeDialog(0);

			}
		}
	}

	// Adapter for our ListView
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		/**
		 * The two-argument CursorAdapter constructor turns on auto-requery for the cursor.
		 */
		public EfficientAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}
		
		/**
		 * Looks up column indexes by name on every bind. Date is a seconds string that must fit in
		 * an int; 14400 seconds (four hours) is added, converted to milliseconds and formatted.
		 * For example, "1000000000" becomes 1000014400 s, or 1000014400000 ms.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			final View rowView = view;

			final ViewHolder viewCache = (ViewHolder) rowView.getTag();
			final int descColumn = cursor.getColumnIndex("Description");
			final int dateColumn = cursor.getColumnIndex("Date");
			final int thumbColumn = cursor.getColumnIndex("Thumb");
			final int downloadedFlagColumn = cursor
					.getColumnIndex("Downloaded_Flag");
			final String desc = cursor.getString(descColumn);
			final String date = cursor.getString(dateColumn);
			cursor.getString(thumbColumn);
			final String thumb = cursor.getString(thumbColumn);
			final int downloadedFlag = cursor.getInt(downloadedFlagColumn);

			// Shift the stored timestamp (seconds) by four hours and format it
			String dateString = DateFormat.format("MM/dd/yyy hh:mm:ss a",
					TimeUnit.MILLISECONDS.convert(Integer.parseInt(date) + 14400,
							TimeUnit.SECONDS)).toString();

			// createFromPath returns null for a missing or undecodable file, leaving the icon
			// empty until a requery rebinds the row.
			Drawable d = Drawable.createFromPath(thumb);
			viewCache.icon.setImageDrawable(d);

			viewCache.text.setText(desc);
			// A Downloaded_Flag of 1 marks the row green with " [Stored]"; any other value uses
			// the colour state list.
			if (downloadedFlag == 1) {
				viewCache.text2.setText(dateString + " [Stored]");
				viewCache.text2.setTextColor(Color.GREEN);
			} else {
				viewCache.text2.setText(dateString);
				viewCache.text2.setTextColor(csl);
			}
		}

		/**
		 * Inflates the row, caches its three child views in a ViewHolder set as the view's tag,
		 * and binds the current cursor row before returning.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			// When the view is created, a new ViewHolder is created, and some
			// initialization is done.
			// The ViewHolder is then passed as a tag to the view.

			final View view = mInflater.inflate(
					com.v1.v1golf2.R.layout.locker_item_old, parent, false);

			final ViewHolder viewCache = new ViewHolder();
			viewCache.icon = (ImageView) view.findViewById(R.id.icon2);
			viewCache.text = (TextView) view.findViewById(R.id.firstLine);
			viewCache.text2 = (TextView) view.findViewById(R.id.secondLine);
			view.setTag(viewCache);

			bindView(view, context, cursor);

			return view;
		}
	}

	/**
	 * Read back from the row's tag in bindView, which assumes every row view was created by
	 * newView.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView text;
		TextView text2;
	}

	/**
	 * Arguments are [0] the output JPEG path, [1] the SwingID and [2] the StatusID. The first
	 * request returns a text body that is used as the image URL. The second request decodes that
	 * image and saves it as JPEG at quality 75. Each failure stage is caught and the next stage is
	 * attempted, so on any error no file is written.
	 */
	private class CreateThumbnail extends AsyncTask<String, Integer, Long> {
		protected Long doInBackground(String... mURL) {

			String image_URL = "";
			try {
				URL myURL=new URL(
						"http://www.swingservice.example/android/thumb_swingid2.asp?SwingID="
								+ mURL[1] + "&Status=" + mURL[2]);
				URLConnection ucon = myURL.openConnection();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is, 65536);
				ByteArrayBuffer baf = new ByteArrayBuffer(65536);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				image_URL = new String(baf.toByteArray());
			} catch (Exception e) {
				// On failure the exception message is passed on, and the URL parse below receives
				// it.
				image_URL = e.getMessage();
			}

			URL imageUrl = null;
			try {
				// A MalformedURLException leaves imageUrl null; the resulting NullPointerException
				// in the next block is caught.
				imageUrl = new URL(image_URL);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(imageUrl.openStream());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// When bitmap is null, compress throws a NullPointerException that is caught, so no
			// file is written.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
						new FileOutputStream(new File(mURL[0])));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// Frees the pixel memory once the JPEG has been written.
			if (bitmap != null) {
				bitmap.recycle();
			}

			return null;
		}

		protected void onPostExecute(Long result) {
			// Requeries the shared cursor so the adapter rebinds and picks up the new thumbnail
			// file.
			mSwingsCursor.requery();
		}
	}
}
