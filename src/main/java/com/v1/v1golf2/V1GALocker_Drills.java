package com.v1.v1golf2;

import com.v1.v1golf2.library.DownloadEncodedVideo;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// The Drills tab of the older locker: the Models tab's list with the drills (SwingType 4)
// of the same models-and-drills list, the records whose Instructor is not "NO NAME".
public class V1GALocker_Drills extends ListActivity {
	private V1Golf application;
	ActivityGroup Daddy;
	private Cursor mSwingsCursor;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	ProgressDialog myProgressDialog = null;
	static String ExternalDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitle() + " - Drills");
		ExternalDir = Environment.getExternalStorageDirectory()
				+ "/v1golf/Android/data/com.v1.v1golf2/files";
		application = (V1Golf) getApplication();
		Daddy = (ActivityGroup) this.getParent();

		// ----- SwingType=4 is Drills -----
		mSwingsCursor = application.getDataHelper().fetchAllModelDrills("0", 4, "0");
		startManagingCursor(mSwingsCursor);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		if (app_preferences.getBoolean("modelsDrillsChanged", true) || (mSwingsCursor.getCount() == 0)) {
			myProgressDialog = ProgressDialog.show(Daddy, null, "Loading drills...", true);
			new SelectDataTask().execute();
		} else {
			setListAdapter(new EfficientAdapter(this, mSwingsCursor));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSwingsCursor.requery();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		mSwingsCursor.moveToPosition(position);
		Intent intent = new Intent(this, DownloadEncodedVideo.class);
		intent.putExtra("Path", mSwingsCursor.getString(mSwingsCursor.getColumnIndexOrThrow("Path")));
		intent.putExtra("SwingID", mSwingsCursor.getString(mSwingsCursor.getColumnIndexOrThrow("SwingID")));
		intent.putExtra("Description", mSwingsCursor.getString(mSwingsCursor.getColumnIndexOrThrow("Description")));
		intent.putExtra("SwingType", 4);
		startActivity(intent);
	}

	// Queries the models-and-drills list and stores its drills in the local database
	private class SelectDataTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... args) {
			try {
				URLConnection ucon = new URL("http://www.swingservice.example/android/xml_locker_md.asp?V1GA_AccountID=3233").openConnection();
				ucon.setConnectTimeout(15000);
				InputStream is = ucon.getInputStream();
				String myString = new Scanner(is).useDelimiter("\\A").next();
				is.close();

				application.getDataHelper().deleteAllDrills();
				XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
				xpp.setInput(new StringReader(myString));
				String currentTag = "", swingID = "", path = "", desc = "", instructor = "";
				Long date = null;
				for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT && !isCancelled(); eventType = xpp.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						currentTag = xpp.getName();
					} else if (eventType == XmlPullParser.END_TAG) {
						currentTag = "";
					} else if (eventType == XmlPullParser.TEXT) {
						if (currentTag.equals("SwingID")) swingID = xpp.getText();
						else if (currentTag.equals("Path")) path = xpp.getText();
						else if (currentTag.equals("Description")) desc = xpp.getText();
						else if (currentTag.equals("Instructor")) instructor = xpp.getText();
						else if (currentTag.equals("Date")) date = Long.parseLong(xpp.getText());
						else if (currentTag.equals("Academy")) {
							// the end of a record
							if (!instructor.equals("NO NAME")) {
								application.getDataHelper().createVideo(swingID, path, desc, "0", "1", date, xpp.getText(),
										ExternalDir + "/" + swingID + "_drill.jpg", 0, 4, "0", "0",
										new File(ExternalDir + "/" + path).exists() ? 1 : 0);
							}
							instructor = "";
						}
					}
				}
				editor.putInt("modelsDrillsHash", myString.hashCode());
				editor.commit();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		protected void onPostExecute(Boolean result) {
			mSwingsCursor.requery();
			setListAdapter(new EfficientAdapter(V1GALocker_Drills.this, mSwingsCursor));
			editor.putInt("drillsCount", mSwingsCursor.getCount());
			editor.commit();
			myProgressDialog.dismiss();
			if (!result) {
				new AlertDialog.Builder(Daddy).setTitle("Error").setPositiveButton("OK", null)
						.setMessage("Unable to reach network. Please reconnect and use MENU > Refresh to retry.")
						.show();
			}
		}
	}

	// Adapter for our ListView
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			String date = cursor.getString(cursor.getColumnIndex("Date"));
			String dateString = DateFormat.format("MM/dd/yyy hh:mm:ss a",
					TimeUnit.MILLISECONDS.convert(Integer.parseInt(date) + 14400, TimeUnit.SECONDS)).toString();
			((ImageView) view.findViewById(R.id.icon2)).setImageDrawable(
					Drawable.createFromPath(cursor.getString(cursor.getColumnIndex("Thumb"))));
			((TextView) view.findViewById(R.id.firstLine)).setText(cursor.getString(cursor.getColumnIndex("Description")));
			TextView text2 = (TextView) view.findViewById(R.id.secondLine);
			if (cursor.getInt(cursor.getColumnIndex("Downloaded_Flag")) == 1) {
				text2.setText(dateString + " [Stored]");
				text2.setTextColor(Color.GREEN);
			} else {
				text2.setText(dateString);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.locker_item_old, parent, false);
		}
	}
}
