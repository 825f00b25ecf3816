package com.v1.v1golf2.library;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.v1.analyzecore.BaseTrimActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The library's trim screen: analyzecore's trim screen on the stored video Encoded_Path (a file of the movie directory). */
public class TrimVideo extends BaseTrimActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String name = intent.getStringExtra("Encoded_Path");
		intent.putExtra("moviePath", name.startsWith("/") ? name : StorageManager.getProperFilePath(name));
		intent.putExtra("trim_orientation", intent.getBooleanExtra("flipFlag", false) ? 4 : intent.getBooleanExtra("rotationHint", false) ? 8 : 0);
		super.onCreate(savedInstanceState);
		setOnTrimListener((newPath, saveNew) -> {
			if (saveNew) {
				storeCopy(new File(newPath).getName());
			}
			finish();
		});
	}

	/** A new copy is stored as a swing of its own, with the original's type and description. */
	void storeCopy(String filename) {
		ContentValues cv = new ContentValues();
		cv.put("SwingID", filename);
		cv.put("Path", filename);
		cv.put("Description", getIntent().getStringExtra("desc"));
		cv.put("StatusID", "0");
		cv.put("InstructorName", "1");
		cv.put("Date", TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
		cv.put("AcademyID", "V1GA");
		cv.put("Thumb", StorageManager.getDrawFile(this, filename));
		cv.put("DeleteFlag", false);
		cv.put("Organize", swingType);
		cv.put("SwingType", swingType);
		cv.put("AccountID", "0");
		cv.put("AccountID_ISA", "0");
		cv.put("Downloaded_Flag", 1);
		cv.put("Orientation", trimOrientation);
		cv.put("StoreID", 0);
		getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), cv);
	}
}
