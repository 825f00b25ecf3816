/*
 * Takes an NFC NDEF intent whose first record carries a slash-separated swing description and adds
 * the swing to the app's library database if a lookup by swing and academy ID finds no row. It
 * then passes the parsed fields to DownloadEncodedVideo. onResume runs this only for
 * ACTION_NDEF_DISCOVERED, and onNewIntent stores a later intent for the next onResume to see.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.v1.v1golf2.library.util.UriHelper;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Beam extends Activity {

	public Beam() 
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			processIntent(getIntent());
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only replaces the stored intent; processing waits for onResume, which follows
		// onNewIntent.
		setIntent(intent);
	}

	void processIntent(Intent intent) {
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
				NfcAdapter.EXTRA_NDEF_MESSAGES);
		// Only the first message and its first record are read.
		NdefMessage msg = (NdefMessage) rawMsgs[0];

		// The payload bytes are decoded with the platform default charset.
		String vals = new String(msg.getRecords()[0].getPayload());

		try {
			String[] value = vals.split("/");

			// payload is SwingID/AcademyID/Description/SwingType/Path
			if (value.length <= 1) {
				// A payload with no slash ends here; one with two to four parts throws on the
				// index reads below and ends in the outer catch.
				finish();
				return;
			}
			
			final String SwingID 		= value[0];
			final String AcademyID 		= value[1];
			final String Description 	= value[2];
			final String SwingType 		= value[3];
			String Path 		= value[4];

			// check table to see if I have the swing
			CursorLoader loader = new CursorLoader(this, 
					Uri.parse("content://" + this.getPackageName() + ".library.db/fetch_swing_swingid/" + SwingID + "/" + AcademyID), 
					null, null, null, null);
					// Runs the query synchronously on this thread rather than through a loader
					// manager.
					Cursor cursor = loader.loadInBackground();

					if (cursor.getCount() == 0) {
						// insert video information into database
						Date datetime = new Date();
						// The thumbnail path comes from the video path passed through
						// UriHelper.stripFileExtension plus .jpg, then through
						// StorageManager.getProperFilePath.
						String thumb = UriHelper.stripFileExtension(Path) + ".jpg";
						thumb = StorageManager.getProperFilePath(thumb);
						// One past the number of labels, used for both Organize and SwingType;
						// with 5 labels this is 6.
						int labelCount = getResources().getStringArray(R.array.labels).length + 1;
						ContentValues vid_values = new ContentValues();

						try {
							vid_values = new ContentValues();
							vid_values.put("SwingID", SwingID);
							vid_values.put("Path", Path);
							vid_values.put("Description", getString(R.string.beamed_video));
							vid_values.put("StatusID", "3");
							vid_values.put("InstructorName", "1");
							// Stored in whole seconds: 1,500,000,000,500 ms becomes 1,500,000,000.
							vid_values.put("Date", TimeUnit.SECONDS.convert(datetime.getTime(), TimeUnit.MILLISECONDS));
							vid_values.put("AcademyID", AcademyID);
							vid_values.put("Thumb", thumb);
			                vid_values.put("DeleteFlag", false);
			                vid_values.put("Organize", labelCount);
			                vid_values.put("SwingType", labelCount);
			                vid_values.put("AccountID", "0");
			                vid_values.put("AccountID_ISA", "0");
			                vid_values.put("Downloaded_Flag", 1);
			                vid_values.put("Orientation", 0);
			                vid_values.put("StoreID", 0);

			                // Insert failures are only logged, and the download below starts
			                // either way.
			                getContentResolver().insert(Uri.parse("content://" + this.getPackageName() + ".library.db/create_video"), vid_values);
			             	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						Log.d("V1", "Beam.java - cursor count greater than zero");
					}
					cursor.close();

					// Starts even when the swing already existed; if SwingType does not parse as
					// an integer, the outer catch finishes before startActivity runs.
					Intent it = new Intent(this, DownloadEncodedVideo.class);
					it.putExtra("Path", Path);
					it.putExtra("SwingID", SwingID);
					it.putExtra("Description", Description);
					it.putExtra("AcademyID", AcademyID);
					it.putExtra("SwingType", Integer.parseInt(SwingType));
					it.putExtra("Beamed", true);
					startActivity(it);

		} catch (Exception e) {
			finish();
			return;
		}
		finish();
	}

	/**
	 * Builds a MIME-typed record with an empty ID, encoding the type string as US-ASCII.
	 */
	public NdefRecord createMimeRecord(String mimeType, byte[] payload) {
		byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
		NdefRecord mimeRecord = new NdefRecord(
				NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
		return mimeRecord;
	}
}
