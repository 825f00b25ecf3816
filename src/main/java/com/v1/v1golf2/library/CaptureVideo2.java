package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The legacy capture path: the system camcorder records into the movie folder, the swing is stored, then trimmed. */
public class CaptureVideo2 extends Activity {
	private static final int VIDEO = 1;
	private String filename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("filename") != null) {
			filename = savedInstanceState.getString("filename");
			return;
		}
		filename = System.currentTimeMillis() + ".mp4";
		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageManager.getMovieDirectory(this) + filename)));
		startActivityForResult(capture, VIDEO);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VIDEO && resultCode == RESULT_OK) {
			if (new File(StorageManager.getMovieDirectory(this) + filename).length() > 0) {
				ContentValues cv = new ContentValues();
				cv.put("SwingID", filename.substring(0, filename.length() - 4));
				cv.put("Path", filename);
				cv.put("Description", getString(R.string.captured_video));
				cv.put("StatusID", "0");
				cv.put("InstructorName", "1");
				cv.put("Date", TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
				cv.put("AcademyID", "V1GA");
				cv.put("Thumb", StorageManager.getDrawFile(this, filename));
				cv.put("DeleteFlag", false);
				cv.put("Organize", 2);
				cv.put("SwingType", 2);
				cv.put("AccountID", "0");
				cv.put("AccountID_ISA", "0");
				cv.put("Downloaded_Flag", 1);
				cv.put("Orientation", 0);
				cv.put("StoreID", 0);
				getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), cv);
				Intent trim = new Intent(this, TrimVideo.class);
				trim.putExtra("Encoded_Path", filename);
				trim.putExtra("swing_type", 2);
				trim.putExtra("desc", getString(R.string.captured_video));
				trim.putExtra("fromCapture", true);
				startActivity(trim);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.capture_error4), Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}
}
