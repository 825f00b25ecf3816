package com.v1.v1golf2.library;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import com.google.android.gms.wearable.MessageApi;
import com.v1.v1golf2.library.util.Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;

public class CaptureVideo3
		extends BaseActivity_Plain
		implements MessageApi.MessageListener,
		SurfaceHolder.Callback,
		Camera.PreviewCallback,
		ShutterButton.OnShutterButtonListener,
		MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener {
	SharedPreferences app_preferences;

	/**
	 * Writes the thumbnail of the captured video, stores the video in the library
	 * and returns the redirect code
	 */
	private class RedirectTask extends AsyncTask<String, Void, Integer> {

		protected Integer doInBackground(String... params) {
			boolean jac[] = $jacocoInit();
			SharedPreferences marshmallow_preferences_redirect = app_preferences;
			Integer downloaded_flag = 1;
			Integer swing_type = 2;
			Integer result = 0;
			Integer redirect;
			if (params.length <= 0) {
				jac[4] = true;
				redirect = downloaded_flag;
			} else {
				jac[5] = true;
				if (params[0].equals("2")) {
					jac[6] = true;
					redirect = 3;
					jac[7] = true;
				} else {
					jac[8] = true;
					redirect = swing_type;
				}
			}

			if (marshmallow_preferences_redirect.getBoolean("legacy_capture", false)) {
				jac[9] = true;
				try {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(CaptureVideo3.access$4100(CaptureVideo3.this), 1);
					jac[24] = true;
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
							new FileOutputStream(new File(CaptureVideo3.access$4200(CaptureVideo3.this))));
					jac[25] = true;
					bitmap.recycle();
					jac[26] = true;
				} catch (OutOfMemoryError e) {
					jac[27] = true;
					Log.d("V1", "out of memory - capture thumb");
					jac[28] = true;
					e.printStackTrace();
					jac[29] = true;
				} catch (Exception e) {
					jac[30] = true;
					Log.d("V1", "other exception - capture thumb");
					jac[31] = true;
					e.printStackTrace();
					jac[32] = true;
				}
			} else {
				jac[10] = true;
				AndroidFrameConverter converter = new AndroidFrameConverter();
				jac[11] = true;
				FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(CaptureVideo3.access$4100(CaptureVideo3.this));
				jac[12] = true;
				grabber.setImageHeight(384);
				jac[13] = true;
				grabber.setImageWidth(512);
				try {
					jac[14] = true;
					grabber.start();
					jac[15] = true;
					Bitmap bitmap = converter.convert(grabber.grab());
					jac[16] = true;
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
							new FileOutputStream(new File(CaptureVideo3.access$4200(CaptureVideo3.this))));
					jac[17] = true;
				} catch (Exception e) {
					jac[18] = true;
					e.printStackTrace();
					jac[19] = true;
				}
				try {
					grabber.release();
					jac[20] = true;
				} catch (FrameGrabber.Exception e) {
					jac[21] = true;
					e.printStackTrace();
					jac[22] = true;
				}
				jac[23] = true;
			}

			Date currentTime = new Date();
			jac[33] = true;
			String Language = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();
			jac[34] = true;
			// Read the labels in English to find the "Captured" entry
			Configuration lang_conf = getResources().getConfiguration();
			jac[35] = true;
			lang_conf.locale = new Locale("en");
			jac[36] = true;
			DisplayMetrics lang_display_metrics = new DisplayMetrics();
			jac[37] = true;
			getWindowManager().getDefaultDisplay().getMetrics(lang_display_metrics);
			jac[38] = true;
			Resources res = new Resources(getAssets(), lang_display_metrics, lang_conf);
			jac[39] = true;
			String[] labels = res.getStringArray(R.array.labels);
			jac[40] = true;
			int c = 0;
			int organize_level;
			while (true) {
				if (c > labels.length - 1) {
					jac[41] = true;
					organize_level = 0;
					break;
				}
				jac[42] = true;
				if (labels[c].equals("Captured")) {
					jac[43] = true;
					organize_level = c + 1;
					break;
				}
				c = c + 1;
				jac[44] = true;
			}

			// Restore the user's language
			Configuration lang_conf2 = getResources().getConfiguration();
			jac[45] = true;
			lang_conf2.locale = new Locale(Language);
			jac[46] = true;
			DisplayMetrics lang_display_metrics2 = new DisplayMetrics();
			jac[47] = true;
			getWindowManager().getDefaultDisplay().getMetrics(lang_display_metrics2);
			jac[48] = true;
			new Resources(getAssets(), lang_display_metrics2, lang_conf2);

			try {
				jac[49] = true;
				ContentValues values = new ContentValues();
				jac[50] = true;
				values.put("SwingID", CaptureVideo3.access$4300(CaptureVideo3.this));
				jac[51] = true;
				if (marshmallow_preferences_redirect.getBoolean("legacy_capture", false)) {
					jac[52] = true;
					values.put("Path", CaptureVideo3.access$4300(CaptureVideo3.this) + ".3gp");
					jac[53] = true;
				} else {
					values.put("Path", CaptureVideo3.access$4300(CaptureVideo3.this) + ".mp4");
					jac[54] = true;
				}

				values.put("Description", getString(R.string.captured_video));
				jac[55] = true;
				values.put("StatusID", "0");
				jac[56] = true;
				values.put("Date", Long.valueOf(TimeUnit.SECONDS.convert(currentTime.getTime(), TimeUnit.MILLISECONDS)));
				jac[57] = true;
				if (Utils.isProApp(CaptureVideo3.this)) {
					jac[58] = true;
					values.put("AcademyID", marshmallow_preferences_redirect.getString("V1Pro_AcademyID", getString(R.string.default_academy)));
					jac[59] = true;
				} else {
					values.put("AcademyID", getString(R.string.default_academy));
					jac[60] = true;
				}

				values.put("Thumb", CaptureVideo3.access$4400(CaptureVideo3.this));
				jac[61] = true;
				values.put("DeleteFlag", false);
				jac[62] = true;
				values.put("Organize", organize_level);
				jac[63] = true;
				values.put("SwingType", swing_type);
				jac[64] = true;
				values.put("AccountID", "0");
				jac[65] = true;
				values.put("AccountID_ISA", "0");
				jac[66] = true;
				values.put("Downloaded_Flag", downloaded_flag);
				jac[67] = true;
				values.put("Orientation", CaptureVideo3.access$4500(CaptureVideo3.this));
				jac[68] = true;
				if (V1GolfLib.DEBUG_PRIME) {
					Log.d("V1", "mOrientation_out=" + CaptureVideo3.access$4500(CaptureVideo3.this));
					jac[70] = true;
				} else {
					jac[69] = true;
				}

				values.put("StoreID", result);
				jac[71] = true;
				boolean instructorSet = false;
				if (marshmallow_preferences_redirect.getString("currentStudent_StudentID", "0").equals("0")) {
					jac[72] = true;
				} else {
					boolean ISA_Check = marshmallow_preferences_redirect.getString("LoggedInUser_ISA", "0").equals("0");
					if (!ISA_Check) {
						jac[74] = true;
						values.put("InstructorID", marshmallow_preferences_redirect.getString("LoggedInUser_ISA", "0"));
						jac[75] = true;
						values.put("StudentID", marshmallow_preferences_redirect.getString("currentStudent_StudentID", "0"));
						jac[76] = true;
						values.put("InstructorName", marshmallow_preferences_redirect.getString("FullName", ""));
						jac[77] = true;
						instructorSet = true;
					} else {
						jac[73] = true;
					}
				}

				if (!instructorSet) {
					values.put("StudentID", "0");
					jac[78] = true;
					values.put("InstructorName", "1");
					jac[79] = true;
				}

				if (CaptureVideo3.access$4500(CaptureVideo3.this) == 0) {
					jac[80] = true;
				} else {
					jac[81] = true;
					CaptureVideo3.access$4600(CaptureVideo3.this, CaptureVideo3.access$4500(CaptureVideo3.this));
					jac[82] = true;
				}

				getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);
				jac[83] = true;
				if (!CaptureVideo3.access$4700(CaptureVideo3.this)) {
					jac[84] = true;
					result = redirect;
				} else {
					jac[85] = true;
					jac[86] = true;
				}
				jac[87] = true;
			} catch (Exception e) {
				jac[88] = true;
				e.printStackTrace();
				jac[89] = true;
				jac[90] = true;
			}
			jac[91] = true;
			return result;
		}
	}
}
