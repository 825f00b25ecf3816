package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.UriHelper;
import com.v1.v1golf2.library.util.Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class PreviewFragment extends BaseFragment {
	private static transient boolean[] $jacocoData;
	private FrameLayout viewer = null;
	SharedPreferences app_preferences;
	int Social = 0;
	Boolean SMSFlag;
	Cursor myCursor;
	Integer selectedLabel;
	String desc;
	int SwingType;
	Intent m,n;
	LinearLayout HSV;
	HorizontalScrollView realHSV;
	EditText descText;
	TextView tv2;
	AlertDialog alert;
	TextView choose;
	TextView voice_memo;
	TextView upload;
	TextView post;
	TextView share;
	WebView mWebview;
	Boolean isInbox, isStored;
	Intent z;
	Bitmap image = null;
	private V1GolfLib application;
	String StudentID;
	Boolean DistanceFlag;
	Boolean paidFlag;
	ImageView imgView;
	String SwingID2;
	String AcademyID;
	String SwingPath;
	String _thumb2;
	int activeTab;
	String hold;
	String storeID;
	int Orientation;
	TextView swing_label;
	int selected_student;
	String fromWhere;
	boolean mDualPane;
	Boolean isStudents;
	Boolean isLocker;
	String Login_String;
	String Login_String2;

	// Keeps links opened from the comments page inside the WebView
	private class MyWebViewClient extends WebViewClient {

		private MyWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public void setUpView(String SwingID_inside, String Academy_inside, Integer ViewFeeder_inside, int swingTypeArg) {
		Log.d("V1", "set up view");
		Log.d("V1", "swing=" + SwingID_inside);
		Log.d("V1", "academy=" + Academy_inside);
		Log.d("V1", "view=" + ViewFeeder_inside);
		Log.d("V1", "type=" + swingTypeArg);
		if (getActivity().getLocalClassName().contains("library.InboxActivity")) {
			mDualPane = ((InboxActivity) getActivity()).isListVisible();
		}
		if ((SwingID_inside == null) && (Academy_inside == null)) {
			if (getActivity().getLocalClassName().contains("library.InboxActivity")) {
				viewer.findViewById(R.id.holder_layout).setVisibility(View.VISIBLE);
				viewer.findViewById(R.id.tab_layout).setVisibility(View.GONE);
			} else {
				viewer.findViewById(R.id.holder_layout).setVisibility(View.GONE);
				viewer.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
			}
		} else {
			viewer.findViewById(R.id.holder_layout).setVisibility(View.GONE);
			viewer.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
		}
		// Save the description edited for the previously shown swing
		if ((descText != null) && (SwingID2 != null)) {
			Log.d("V1", "SwingID2=" + SwingID2);
			Log.d("V1", "descText=" + descText.getText().toString());
			ContentValues cv3 = new ContentValues();
			cv3.put("Description", descText.getText().toString());
			getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID2), cv3, null, null);
			if (Utils.isProApp(getActivity())) {
				getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/" + SwingID2), cv3, null, null);
			}
			if (isInbox && (this.fromWhere == null) && mDualPane) {
				((InboxActivity) getActivity()).refreshLoaders();
			}
			if (isStored && (this.fromWhere == null) && mDualPane) {
				((StoredDetailActivity) getActivity()).refreshLoader();
			}
			if (isLocker && (this.fromWhere == null) && mDualPane) {
				((LockerDetailActivity) getActivity()).refreshLoader();
			}
		}
		// Check to see if you're in PreviewActivity.
		if (getActivity() instanceof PreviewActivity) {
			fromWhere = ((PreviewActivity) getActivity()).getFromWhere();
		} else {
			fromWhere = null;
		}
		SwingID2 = SwingID_inside;
		AcademyID = Academy_inside;
		Log.d("V1", "activity =" + getActivity().getLocalClassName());
		if (getActivity().getLocalClassName().contains("library.InboxActivity")) {
			isInbox = true;
			isStored = false;
			isStudents = false;
			isLocker = false;
			activeTab = ((InboxActivity) getActivity()).getActiveTab();
		} else if (((fromWhere != null) && (fromWhere.equals("Stored")))
				|| getActivity().getLocalClassName().contains("library.StoredActivity")
				|| getActivity().getLocalClassName().contains("library.StoredDetailActivity")) {
			isInbox = false;
			isStored = true;
			isStudents = false;
			isLocker = false;
			activeTab = -1;
		} else if (((fromWhere != null) && (fromWhere.equals("Locker")))
				|| getActivity().getLocalClassName().contains("library.LockerActivity")
				|| getActivity().getLocalClassName().contains("library.LockerDetailActivity")) {
			isInbox = false;
			isStored = false;
			isStudents = false;
			isLocker = true;
			activeTab = -1;
		} else if (getActivity().getLocalClassName().contains("library.StudentsActivity")) {
			isInbox = false;
			isStored = false;
			isStudents = true;
			isLocker = false;
			activeTab = -1;
		} else {
			isInbox = false;
			isStored = false;
			isStudents = false;
			isLocker = false;
			activeTab = -1;
		}
		HSV = (LinearLayout) viewer.findViewById(R.id.buttons);
		final ImageView left = (ImageView) viewer.findViewById(R.id.arrow_left);
		final ImageView right = (ImageView) viewer.findViewById(R.id.arrow_right);
		left.setVisibility(View.GONE);
		realHSV = (HorizontalScrollView) viewer.findViewById(R.id.scroll);
		realHSV.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Show the scroll arrows only where more buttons are hidden
				if (HSV.getWidth() > PreviewFragment.access$000(PreviewFragment.this).getWidth()) {
					if (realHSV.getScrollX() == 0) {
						left.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
					} else if (realHSV.getScrollX() == HSV.getWidth() - PreviewFragment.access$000(PreviewFragment.this).getWidth()) {
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.GONE);
					} else {
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		Uri data = getActivity().getIntent().getData();
		String item;
		String academyId;
		if (data == null) {
			item = SwingID_inside;
			academyId = Academy_inside;
		} else {
			List<String> segments = data.getPathSegments();
			item = segments.get(0);
			academyId = segments.get(1);
			Integer.valueOf(3);
		}
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		if ((item != null) && (item.trim().length() > 0) && (academyId != null) && (academyId.trim().length() > 0)) {
			if (isInbox) {
				if (activeTab == 0) {
					myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_inbox_swingid/" + item + "/" + academyId), null, null, null, null).loadInBackground();
				} else if (activeTab == 1) {
					myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_outbox_swingid/" + item + "/" + academyId), null, null, null, null).loadInBackground();
				} else if (activeTab == 2) {
					myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_sent_swingid/" + item + "/" + academyId), null, null, null, null).loadInBackground();
				}
			} else if (swingTypeArg > 0) {
				Log.d("V1", "TheSwingType = " + swingTypeArg);
				myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing_swingid_swingtype/" + item + "/" + academyId + "/" + swingTypeArg), null, null, null, null).loadInBackground();
			} else {
				myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing_swingid/" + item + "/" + academyId), null, null, null, null).loadInBackground();
			}
			if (myCursor.getCount() == 0) {
				Log.d("V1", "cursor count is zero");
				if (isInbox && ((activeTab == 0) || (activeTab == 1)) && mDualPane) {
					hidePreview();
				} else {
					getActivity().onBackPressed();
				}
			} else {
				if (myCursor.getColumnIndex("SwingType") >= 0) {
					SwingType = myCursor.getInt(myCursor.getColumnIndex("SwingType"));
					Log.d("V1", "SwingType=" + SwingType);
				}
				if (myCursor.getColumnIndex("Path") >= 0) {
					String filepath = myCursor.getString(myCursor.getColumnIndex("Path"));
					SwingPath = filepath;
					SwingPath = UriHelper.getFilename(filepath);
				}
				if (myCursor.getColumnIndex("Orientation") >= 0) {
					Orientation = myCursor.getInt(myCursor.getColumnIndex("Orientation"));
				}
				if (myCursor.getColumnIndex("Description") >= 0) {
					desc = myCursor.getString(myCursor.getColumnIndex("Description"));
					Log.d("V1", "desc=" + desc);
				}
				if (myCursor.getColumnIndex("StudentID") >= 0) {
					StudentID = myCursor.getString(myCursor.getColumnIndexOrThrow("StudentID"));
				}
				if (myCursor.getColumnIndex("Social") >= 0) {
					Social = myCursor.getInt(myCursor.getColumnIndexOrThrow("Social"));
				}
				if (myCursor.getColumnIndex("SMSFlag") >= 0) {
					boolean smsFlag;
					if (myCursor.getInt(myCursor.getColumnIndexOrThrow("SMSFlag")) > 0) {
						smsFlag = true;
					} else {
						smsFlag = false;
					}
					SMSFlag = smsFlag;
				}
				if (myCursor.getColumnIndex("DistanceFlag") >= 0) {
					boolean distanceFlag;
					if (myCursor.getInt(myCursor.getColumnIndexOrThrow("DistanceFlag")) > 0) {
						distanceFlag = true;
					} else {
						distanceFlag = false;
					}
					DistanceFlag = distanceFlag;
				}
				if (application.getStorageMountedFlag()) {
					try {
						// Look for a high resolution thumbnail, creating it from the video when missing
						if ((SwingType != 2) && (SwingType != 7)) {
							String thumbPath = StorageManager.getThumbnail(SwingPath);
							String hiResPath = thumbPath.substring(0, thumbPath.length() - 4) + "_hi.jpg";
							Log.d("V1", hiResPath);
							if (!new File(hiResPath).exists() && new File(thumbPath).exists()) {
								try {
									Bitmap videoFrame = image = ThumbnailUtils.createVideoThumbnail(thumbPath, 1);
									if (Orientation != 0) {
										image = RotateBitmap(videoFrame, 90.0F);
									}
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (image != null) {
									image.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(hiResPath)));
									_thumb2 = hiResPath;
								}
							} else {
								BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
								bitmapOptions.inSampleSize = 1;
								bitmapOptions.inPurgeable = true;
								image = BitmapFactory.decodeFile(hiResPath, bitmapOptions);
								_thumb2 = hiResPath;
							}
						}
						if (image == null) {
							String thumbColumn = myCursor.getString(myCursor.getColumnIndexOrThrow("Thumb"));
							String thumbFile;
							if (thumbColumn.substring(0, 7).equals("/v1golf")) {
								thumbFile = StorageManager.getImageDirectory() + thumbColumn;
							} else {
								String[] parts = thumbColumn.split("/v1golf/");
								if (parts.length > 1) {
									thumbFile = StorageManager.getImageDirectory() + "/v1golf/" + parts[1];
								} else {
									thumbFile = StorageManager.getImageDirectory() + thumbColumn;
								}
							}
							if (new File(thumbFile).exists()) {
								BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
								bitmapOptions.inSampleSize = 1;
								bitmapOptions.inPurgeable = true;
								image = BitmapFactory.decodeFile(thumbFile, bitmapOptions);
								_thumb2 = thumbFile;
							}
						}
						if (image == null) {
							String thumbPath = StorageManager.getThumbnail(SwingPath);
							String jpgPath = thumbPath.substring(0, thumbPath.length() - 4) + ".jpg";
							if (new File(jpgPath).exists()) {
								BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
								bitmapOptions.inSampleSize = 1;
								bitmapOptions.inPurgeable = true;
								image = BitmapFactory.decodeFile(jpgPath, bitmapOptions);
								_thumb2 = jpgPath;
							}
						}
						imgView = new ImageView(getActivity());
						imgView = (ImageView) viewer.findViewById(R.id.image1);
						if (image != null) {
							imgView.setImageBitmap(image);
							image = null;
						} else if ((SwingType == 9) || (SwingType == 4) || (SwingType == 10) || (isInbox && (activeTab == 0))) {
							// No local thumbnail, load it from the server
							DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).resetViewBeforeLoading(true).build();
							if ((SwingType != 9) && !(isInbox && (activeTab == 0))) {
								ImageLoader.getInstance().displayImage("https://secure.videocoach.example/SwingStore/" + SwingPath.substring(0, SwingPath.length() - 3) + "jpg", imgView, displayOptions);
							} else {
								String status;
								if (!(isInbox && (activeTab == 0)) && myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("3")) {
									status = "1";
								} else {
									status = "0";
								}
								ImageLoader.getInstance().displayImage("https://secure.videocoach.example/android/thumb_swingid3.asp?AcademyID=" + academyId + "&SwingID=" + item + "&Status=" + status, imgView, displayOptions);
							}
						} else {
							imgView.setImageBitmap(null);
						}
					} catch (OutOfMemoryError e) {
						image = null;
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				new TextView(getActivity());
				TextView sync_text = (TextView) viewer.findViewById(R.id.swing_date);
				final int thedate;
				if (isInbox) {
					if (activeTab == 0) {
						thedate = Integer.parseInt(myCursor.getString(myCursor.getColumnIndexOrThrow("DateUpload")));
					} else if (activeTab == 1) {
						thedate = Integer.parseInt(myCursor.getString(myCursor.getColumnIndexOrThrow("DateUpload")));
					} else {
						thedate = Integer.parseInt(myCursor.getString(myCursor.getColumnIndexOrThrow("DateSent")));
					}
				} else {
					thedate = Integer.parseInt(myCursor.getString(myCursor.getColumnIndexOrThrow("Date")));
				}
				String dateText = new CustomDateFormatter(java.util.concurrent.TimeUnit.MILLISECONDS.convert(thedate, java.util.concurrent.TimeUnit.SECONDS), CustomDateFormatter.timeFormatType.LONG).format();
				sync_text.setText(dateText + "\n[" + item + "]");
				TextView PlayV = (TextView) viewer.findViewById(R.id.play_video);
				String Organize_filename = StorageManager.getMoviePath(SwingPath);
				String hi_flat = app_preferences.getString("capture_save_location", "") + SwingPath;
				if (!item.equals("")) {
					if (isInbox && (activeTab == 0)) {
						String _temp4 = Organize_filename.substring(0, Organize_filename.length() - 3) + "mp4";
						if (new File(_temp4).exists()) {
							PlayV.setText(getString(R.string.analyze));
							PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_analyze), null, null);
						} else {
							PlayV.setText(getString(R.string.accept));
							PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_accept), null, null);
						}
					} else if (isInbox && (activeTab == 1)) {
						PlayV.setText(getString(R.string.play));
						PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_play), null, null);
					} else if (isInbox && (activeTab == 2)) {
						PlayV.setText(getString(R.string.play));
						PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_play), null, null);
					} else if ((SwingType == 16) || (SwingType == 10) || (SwingType == 2) || (SwingType == 7)
							|| ((SwingType == 9) && !myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("3"))) {
						if (app_preferences.getString("Compare_FirstSwing", "").equals("")) {
							PlayV.setText(getString(R.string.analyze));
							PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_analyze), null, null);
						} else {
							PlayV.setText(getString(R.string.compare));
							PlayV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_compare), null, null);
						}
					} else {
						PlayV.setText(getString(R.string.play));
					}
					m = new Intent(getActivity(), DownloadEncodedVideo.class);
					m.putExtra("Path", SwingPath);
					m.putExtra("SwingID", item);
					m.putExtra("AcademyID", academyId);
					m.putExtra("Description", desc);
					m.putExtra("StudentID", StudentID);
					m.putExtra("fromDash", false);
					if (isInbox && (activeTab == 0)) {
						SwingType = 16;
					} else if (isInbox && (activeTab == 1)) {
						SwingType = 15;
					}
					m.putExtra("SwingType", SwingType);
					String store_string = Organize_filename.substring(0, Organize_filename.length() - 3) + "mp4";
					if (new File(store_string).exists()) {
						if (Orientation != 0) {
							m.putExtra("Orientation", Orientation);
						} else {
							m.putExtra("Orientation", 0);
						}
					} else {
						m.putExtra("Orientation", Orientation);
					}
					PlayV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String Organize_filename2 = StorageManager.getMoviePath(SwingPath);
							Integer zero = 0;
							// Accepting an inbox video stores it under the "Videos" label
							if (isInbox && (activeTab == 0) && !new File(Organize_filename2.substring(0, Organize_filename2.length() - 3) + "mp4").exists()) {
								Configuration conf = getResources().getConfiguration();
								conf.locale = new Locale("en");
								DisplayMetrics metrics = new DisplayMetrics();
								getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
								Resources resources = new Resources(getActivity().getAssets(), metrics, conf);
								String[] locArray = resources.getStringArray(R.array.labels);
								int selectedLabel2 = 0;
								for (int i = 0; i <= locArray.length - 1; i++) {
									if (locArray[i].toString().contains("Videos")) {
										selectedLabel2 = i + 1;
										break;
									}
								}
								ContentValues cv2 = new ContentValues();
								cv2.put("SwingID", SwingID_inside);
								cv2.put("Path", SwingPath);
								cv2.put("Description", desc);
								cv2.put("StatusID", "0");
								cv2.put("Date", Integer.valueOf(thedate));
								cv2.put("AcademyID", Academy_inside);
								cv2.put("Thumb", _thumb2);
								cv2.put("DeleteFlag", Boolean.valueOf(false));
								cv2.put("Organize", Integer.valueOf(selectedLabel2));
								cv2.put("SwingType", Integer.valueOf(SwingType));
								cv2.put("AccountID", "0");
								cv2.put("AccountID_ISA", "0");
								cv2.put("Downloaded_Flag", Integer.valueOf(1));
								cv2.put("Orientation", zero);
								cv2.put("StoreID", zero);
								cv2.put("InstructorID", app_preferences.getString("LoggedInUser_ISA", "0"));
								cv2.put("InstructorName", app_preferences.getString("FullName", ""));
								cv2.put("StudentID", Integer.valueOf(Integer.parseInt(StudentID)));
								getActivity().getContentResolver().insert(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), cv2);
								try {
									new AcceptVideo(SwingID_inside, Login_String2, Academy_inside).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} catch (Exception e) {
								}
							}
							if (!new File(Organize_filename2.substring(0, Organize_filename2.length() - 3) + "mp4").exists()) {
								if (!PreviewFragment.access$100(PreviewFragment.this) || (SwingType == 7)) {
									if ((SwingType == 7) || (SwingType == 2)) {
										Toast.makeText(getActivity(), getString(R.string.trim_first), Toast.LENGTH_LONG).show();
										return;
									}
								}
							}
							PreviewFragment.this.startActivityForResult(m, 0);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					});
				} else {
					PlayV.setVisibility(View.GONE);
				}
				TextView trim = (TextView) viewer.findViewById(R.id.trim_video);
				if ((new File(Organize_filename).exists() || new File(hi_flat).exists()) && ((SwingType == 7) || (SwingType == 2))) {
					trim.setVisibility(View.VISIBLE);
					String newTrim = app_preferences.getString("newTrim", "0");
					if (!newTrim.equals("2")) {
						n = new Intent(getActivity(), TrimVideo.class);
						n.putExtra("swing_type", SwingType);
						n.putExtra("Encoded_Path", SwingPath);
						n.putExtra("desc", desc);
						n.putExtra("fromCapture", false);
						if (Orientation == 4) {
							n.putExtra("flipFlag", true);
						}
					} else {
						n = new Intent(getActivity(), AnalyzeActivity.class);
						n.putExtra("swing_type", SwingType);
						n.putExtra("Encoded_Path", SwingPath);
						n.putExtra("desc", desc);
					}
					trim.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PreviewFragment.this.startActivityForResult(n, 0);
						}
					});
				} else {
					trim.setVisibility(View.GONE);
				}
				TextView comments = (TextView) viewer.findViewById(R.id.instructor_text);
				TextView instr_label = (TextView) viewer.findViewById(R.id.instructor_label);
				if (instr_label != null) {
					if (isLocker || (SwingType == 4) || (SwingType == 10)) {
						instr_label.setVisibility(View.GONE);
						comments.setVisibility(View.GONE);
					} else {
						instr_label.setVisibility(View.VISIBLE);
						comments.setVisibility(View.VISIBLE);
						if (isInbox && (activeTab == 0)) {
							String hold2 = app_preferences.getString("FullName", "");
							comments.setText(hold2 + getString(R.string.at) + myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")));
						} else if (myCursor.getColumnIndex("InstructorName") >= 0) {
							String hold3 = myCursor.getString(myCursor.getColumnIndexOrThrow("InstructorName"));
							if ((hold3 != null) && !hold3.equals("1")) {
								comments.setText(hold3 + getString(R.string.at) + myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")));
							} else {
								comments.setText(getString(R.string.v1pro_unassigned) + getString(R.string.at) + myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")));
							}
						} else {
							instr_label.setVisibility(View.GONE);
							comments.setVisibility(View.GONE);
						}
					}
				}
				final List<String> student_list_name = new ArrayList<>();
				final List<String> student_list_email = new ArrayList<>();
				final List<String> student_list_phone = new ArrayList<>();
				List<Boolean> student_list_SMS = new ArrayList<>();
				List<String> student_spinner_items = new ArrayList<>();
				final List<String> student_list_ids = new ArrayList<>();
				Spinner student_box = (Spinner) viewer.findViewById(R.id.student_box);
				TextView student_text = (TextView) viewer.findViewById(R.id.student_label);
				if (student_text != null) {
					if (isLocker || (SwingType == 4) || (SwingType == 10)) {
						student_box.setVisibility(View.GONE);
						student_text.setVisibility(View.GONE);
					} else {
						student_box.setVisibility(View.VISIBLE);
						student_text.setVisibility(View.VISIBLE);
						if (isInbox && ((activeTab == 0) || (activeTab == 2))) {
							// Only the student the swing belongs to is shown
							Cursor id_cursor6 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_student_studentid/" + myCursor.getString(myCursor.getColumnIndexOrThrow("StudentID"))), null, null, null, null).loadInBackground();
							if (id_cursor6.getCount() > 0) {
								student_spinner_items.add(id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("FirstName")) + " " + id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("LastName")) + " (" + id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("Email")) + ")");
								student_list_name.add(id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("FirstName")) + " " + id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("LastName")));
								student_list_email.add(id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("Email")));
								student_list_phone.add(id_cursor6.getString(id_cursor6.getColumnIndexOrThrow("PhoneNumber")));
								boolean smsFlag;
								if (id_cursor6.getInt(id_cursor6.getColumnIndexOrThrow("SMSFlag")) > 0) {
									smsFlag = true;
								} else {
									smsFlag = false;
								}
								student_list_SMS.add(Boolean.valueOf(smsFlag));
							} else {
								student_spinner_items.add(getString(R.string.v1pro_unassigned));
								student_list_ids.add("-1");
							}
							id_cursor6.close();
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, student_spinner_items);
							arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							student_box.setAdapter(arrayAdapter);
							student_box.setEnabled(false);
						} else if (student_box != null) {
							Cursor id_cursor7 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_students/"), null, null, null, null).loadInBackground();
							if (id_cursor7 != null) {
								if (!isInbox) {
									student_spinner_items.add(getString(R.string.v1pro_unassigned));
									student_list_ids.add("-1");
								}
								int selected = 0;
								for (int i2 = 0; i2 < id_cursor7.getCount(); i2++) {
									if ((StudentID != null) && StudentID.equals("" + id_cursor7.getInt(id_cursor7.getColumnIndexOrThrow("_id")))) {
										selected = student_spinner_items.size();
									}
									student_spinner_items.add(id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("FirstName")) + " " + id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("LastName")) + " (" + id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("Email")) + ")");
									student_list_ids.add(id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("_id")));
									student_list_name.add(id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("FirstName")) + " " + id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("LastName")));
									student_list_email.add(id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("Email")));
									student_list_phone.add(id_cursor7.getString(id_cursor7.getColumnIndexOrThrow("PhoneNumber")));
									boolean smsFlag;
									if (id_cursor7.getInt(id_cursor7.getColumnIndexOrThrow("SMSFlag")) > 0) {
										smsFlag = true;
									} else {
										smsFlag = false;
									}
									student_list_SMS.add(Boolean.valueOf(smsFlag));
									id_cursor7.moveToNext();
								}
								id_cursor7.close();
								ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, student_spinner_items);
								arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								student_box.setAdapter(arrayAdapter);
								student_box.setSelection(selected);
								Log.d("V1", "SwingType = " + SwingType);
								if ((SwingType == 16) || (SwingType == 15)) {
									if (isInbox && (activeTab == 1) && !DistanceFlag) {
										student_box.setEnabled(true);
									} else {
										student_box.setEnabled(false);
									}
								} else {
									student_box.setEnabled(true);
								}
								student_box.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
										selected_student = arg2;
										if (!student_list_ids.get(arg2).equals("-1")) {
											ContentValues cv4 = new ContentValues();
											cv4.put("StudentID", student_list_ids.get(arg2));
											getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv4, null, null);
											if (Utils.isProApp(getActivity())) {
												getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/" + SwingID_inside), cv4, null, null);
											}
										} else {
											ContentValues cv5 = new ContentValues();
											cv5.put("StudentID", "0");
											getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv5, null, null);
											if (Utils.isProApp(getActivity())) {
												getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/" + SwingID_inside), cv5, null, null);
											}
										}
										if (isInbox && (fromWhere == null)) {
											((InboxActivity) getActivity()).refreshLoaders();
										}
									}

									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
							}
						}
					}
				}
				tv2 = new TextView(getActivity());
				tv2 = (TextView) viewer.findViewById(R.id.swing_title);
				hold = desc;
				// A description may be prefixed with a store id, separated by "$"
				if (hold.contains("$")) {
					StringTokenizer stringTokenizer = new StringTokenizer(hold, "$");
					storeID = stringTokenizer.nextToken();
					hold = stringTokenizer.nextToken();
				}
				if ((Build.VERSION.SDK_INT >= 11) && ((getActivity() instanceof PreviewActivity) || (getActivity() instanceof LockerDetailActivity))) {
					getActivity().getActionBar().setTitle(hold);
				}
				selectedLabel = 0;
				if (myCursor.getColumnIndex("Organize") >= 0) {
					selectedLabel = myCursor.getInt(myCursor.getColumnIndexOrThrow("Organize"));
				}
				if (selectedLabel.intValue() > 0) {
					String[] labels = getResources().getStringArray(R.array.labels);
					final CharSequence[] items = labels;
					// The label after the last entry of the array marks a beamed swing
					int last = labels.length + 1;
					choose = (TextView) viewer.findViewById(R.id.spinner1);
					if (!isLocker) {
						tv2.setText(hold);
						TextView labelView = (TextView) viewer.findViewById(R.id.swing_label);
						swing_label = labelView;
						if (labelView != null) {
							labelView.setVisibility(View.VISIBLE);
							if (selectedLabel.intValue() == last) {
								swing_label.setText(getString(R.string.beamed));
							} else if (!labels[selectedLabel.intValue() - 1].equals(labels[0])) {
								swing_label.setText(labels[selectedLabel.intValue() - 1]);
							}
						} else if (selectedLabel.intValue() == last) {
							tv2.setText(hold + " - " + getActivity().getString(R.string.beamed));
						} else if (!labels[selectedLabel.intValue() - 1].equals(labels[0])) {
							tv2.setText(hold + " - " + labels[selectedLabel.intValue() - 1]);
						} else {
							tv2.setText(hold);
						}
						if ((Build.VERSION.SDK_INT >= 11) && ((getActivity() instanceof PreviewActivity) || (getActivity() instanceof LockerDetailActivity))) {
							if (selectedLabel.intValue() == last) {
								getActivity().getActionBar().setSubtitle(getActivity().getString(R.string.beamed));
							} else if (!labels[selectedLabel.intValue() - 1].equals(labels[0])) {
								getActivity().getActionBar().setSubtitle(labels[selectedLabel.intValue() - 1]);
							}
						}
						if (selectedLabel.intValue() != last) {
							choose.setVisibility(View.VISIBLE);
							choose.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										alert.show();
									} catch (Exception e) {
									}
								}
							});
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(getString(R.string.choose_label));
							builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							builder.setSingleChoiceItems(labels, selectedLabel.intValue() - 1, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (selectedLabel.intValue() > 0) {
										ContentValues cv2 = new ContentValues();
										int newID = which + 1;
										cv2.put("Organize", Integer.valueOf(newID));
										getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv2, null, null);
										selectedLabel = newID;
										if (!items[selectedLabel.intValue() - 1].equals(items[0])) {
											if ((Build.VERSION.SDK_INT >= 11) && ((getActivity() instanceof PreviewActivity) || (getActivity() instanceof LockerDetailActivity))) {
												getActivity().getActionBar().setSubtitle(items[selectedLabel.intValue() - 1]);
											}
											if (swing_label != null) {
												swing_label.setVisibility(View.VISIBLE);
												swing_label.setText(items[selectedLabel.intValue() - 1]);
											} else {
												tv2.setText(hold + " - " + String.valueOf(items[selectedLabel.intValue() - 1]));
											}
										} else {
											tv2.setText(hold);
											if ((Build.VERSION.SDK_INT >= 11) && ((getActivity() instanceof PreviewActivity) || (getActivity() instanceof LockerDetailActivity))) {
												getActivity().getActionBar().setSubtitle(null);
											}
											if (swing_label != null) {
												swing_label.setVisibility(View.GONE);
											}
										}
										dialog.dismiss();
									}
								}
							});
							alert = builder.create();
						} else {
							choose.setVisibility(View.GONE);
						}
					} else {
						tv2.setText(hold);
						choose.setVisibility(View.GONE);
					}
				} else {
					tv2.setText(hold);
					choose = (TextView) viewer.findViewById(R.id.spinner1);
					choose.setVisibility(View.GONE);
				}
				if (!Utils.isProApp(getActivity())) {
					TextView comments3 = (TextView) viewer.findViewById(R.id.comment);
					if (Academy_inside.equals("VIGA") || Academy_inside.equals("GOLF") || (SwingType != 9)
							|| !myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("3")) {
						comments3.setVisibility(View.GONE);
					} else {
						try {
							mWebview = (WebView) viewer.findViewById(R.id.commentView);
							String url = "https://www.videocoach-comments.example/Academy/include/_muut_mobile_dark.php?SwingID=" + item
									+ "&id=" + URLEncoder.encode(app_preferences.getString("FullName", "").replace(" ", ""), "UTF-8")
									+ "&email=" + URLEncoder.encode(app_preferences.getString("emailAddress", ""), "UTF-8")
									+ "&name=" + URLEncoder.encode(app_preferences.getString("FullName", ""), "UTF-8");
							Log.d("V1", url);
							WebSettings webSettings = mWebview.getSettings();
							webSettings.setJavaScriptEnabled(true);
							webSettings.setDomStorageEnabled(true);
							webSettings.setAllowContentAccess(true);
							webSettings.setAppCacheEnabled(true);
							webSettings.setBlockNetworkLoads(false);
							mWebview.setWebViewClient(new MyWebViewClient());
							mWebview.loadUrl(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Toggles between the swing info and the comments page
						comments3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								RelativeLayout swingDesc = (RelativeLayout) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.swingInfo);
								if (swingDesc != null) {
									if (mWebview.getVisibility() == View.INVISIBLE) {
										mWebview.setVisibility(View.VISIBLE);
										swingDesc.setVisibility(View.INVISIBLE);
									} else {
										mWebview.setVisibility(View.INVISIBLE);
										swingDesc.setVisibility(View.VISIBLE);
									}
								} else {
									ScrollView commentSV = (ScrollView) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.swingInfo2);
									if (commentSV != null) {
										if (mWebview.getVisibility() == View.GONE) {
											mWebview.setVisibility(View.VISIBLE);
											commentSV.setVisibility(View.GONE);
										} else {
											mWebview.setVisibility(View.GONE);
											commentSV.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						});
					}
				}
				voice_memo = (TextView) viewer.findViewById(R.id.record_audio);
				PackageManager pmTest = getActivity().getPackageManager();
				if (Utils.isProApp(getActivity())) {
					voice_memo.setVisibility(View.GONE);
				} else if (pmTest.hasSystemFeature("android.hardware.microphone")) {
					voice_memo.setVisibility(View.VISIBLE);
					voice_memo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (PreviewFragment.access$300(PreviewFragment.this).getStorageMountedFlag()) {
								Fragment newContent3 = new CaptureAudioFragment();
								Bundle args3 = new Bundle();
								args3.putInt("ViewFeeder", ViewFeeder_inside);
								args3.putString("SwingID", SwingID_inside);
								args3.putString("AcademyID", Academy_inside);
								newContent3.setArguments(args3);
								if (isInbox) {
									((InboxActivity) getActivity()).mViewPager.setPagingEnabled(false);
									((InboxActivity) getActivity()).mTabs.setUsable(false);
									((InboxActivity) getActivity()).switchContent(newContent3, "audio");
								} else if (isStudents) {
									((StudentsActivity) getActivity()).mViewPager.setPagingEnabled(false);
									((StudentsActivity) getActivity()).mTabs.setUsable(false);
									((StudentsActivity) getActivity()).switchContent(newContent3, "audio");
								} else if (isLocker) {
									if (fromWhere != null) {
										((PreviewActivity) getActivity()).switchContent(newContent3, "audio");
									} else {
										((LockerDetailActivity) getActivity()).switchContent(newContent3, "audio");
									}
								} else if (isStored) {
									if (fromWhere != null) {
										((PreviewActivity) getActivity()).switchContent(newContent3, "audio");
									} else {
										((StoredDetailActivity) getActivity()).switchContent(newContent3, "audio");
									}
								}
							}
						}
					});
				} else {
					voice_memo.setVisibility(View.GONE);
				}
				upload = (TextView) viewer.findViewById(R.id.upload_video);
				boolean showUpload = false;
				if (!Login_String.equals("0") || !Login_String2.equals("0")) {
					if (isInbox && (activeTab == 1)) {
						showUpload = true;
					} else if ((SwingType == 7) || (SwingType == 2)) {
						showUpload = true;
					} else if ((SwingType == 9) && !Utils.isProApp(getActivity())
							&& myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("0")) {
						showUpload = true;
					}
				}
				if (showUpload) {
					upload.setVisibility(View.VISIBLE);
					if (Utils.isProApp(getActivity()) && !isInbox && (activeTab != 1)) {
						upload.setText(getString(R.string.move));
					} else if (myCursor.getColumnIndex("SwingType") >= 0) {
						if (myCursor.getInt(myCursor.getColumnIndexOrThrow("SwingType")) == 9) {
							upload.setText(getString(R.string.assign));
							upload.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_assign), null, null);
						}
					} else {
						upload.setText(getString(R.string.uploadassign));
					}
					upload.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isInbox && (activeTab == 1)) {
								String[] mltAcademyCaps = PreviewFragment.access$300(PreviewFragment.this).runProAppCheck(app_preferences.getString("V1Pro_AcademyID", ""), Login_String2);
								if ((mltAcademyCaps != null) && (mltAcademyCaps[0] != null) && (mltAcademyCaps[1] != null) && (mltAcademyCaps[2] != null)) {
									if (mltAcademyCaps[0].equals("False") && mltAcademyCaps[1].equals("True")) {
										PreviewFragment.access$400(PreviewFragment.this, true, SwingID_inside, student_list_name.get(selected_student), student_list_email.get(selected_student), student_list_phone.get(selected_student));
										return;
									}
									if (mltAcademyCaps[0].equals("False") && mltAcademyCaps[1].equals("False")) {
										if (mltAcademyCaps[2].equals("True")) {
											PreviewFragment.access$400(PreviewFragment.this, false, SwingID_inside, student_list_name.get(selected_student), student_list_email.get(selected_student), student_list_phone.get(selected_student));
											return;
										}
										PreviewFragment.access$500(PreviewFragment.this, SwingID_inside, student_list_name.get(selected_student), student_list_email.get(selected_student), student_list_phone.get(selected_student));
										return;
									}
									PreviewFragment.access$500(PreviewFragment.this, SwingID_inside, student_list_name.get(selected_student), student_list_email.get(selected_student), student_list_phone.get(selected_student));
									return;
								}
								PreviewFragment.access$500(PreviewFragment.this, SwingID_inside, student_list_name.get(selected_student), student_list_email.get(selected_student), student_list_phone.get(selected_student));
								return;
							}
							if (!upload.getText().toString().equals(getString(R.string.assign))
									&& !new File(StorageManager.getMoviePath(SwingPath)).exists()) {
								// The video has to be trimmed before it can be sent
								AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
								builder4.setTitle(getString(R.string.teachmode_send_video_title));
								builder4.setMessage(R.string.teachmode_send_video);
								builder4.setCancelable(false);
								builder4.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int id) {
										Intent z_inner = new Intent(getActivity(), TrimVideo.class);
										z_inner.putExtra("swing_type", SwingType);
										z_inner.putExtra("Encoded_Path", SwingPath.substring(0, SwingPath.length() - 3) + "3gp");
										z_inner.putExtra("desc", desc);
										z_inner.putExtra("fromCapture", false);
										if (Orientation == 4) {
											z_inner.putExtra("flipFlag", true);
										}
										PreviewFragment.this.startActivity(z_inner);
									}
								});
								builder4.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
								Dialog alertDialog = builder4.create();
								try {
									alertDialog.show();
								} catch (Exception e) {
								}
								return;
							}
							z = new Intent(getActivity(), Upload.class);
							z.putExtra("SwingID", SwingID_inside);
							z.putExtra("AcademyID", Academy_inside);
							if (Utils.isProApp(getActivity()) && !isInbox && (activeTab != 1)) {
								z.putExtra("moveCommand", true);
							}
							startActivity(z);
						}
					});
				} else {
					upload.setVisibility(View.GONE);
				}
				post = (TextView) viewer.findViewById(R.id.post_video);
				if (application.isFacebookLoggedIn()) {
					post.setVisibility(View.VISIBLE);
					post.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (PreviewFragment.access$300(PreviewFragment.this).checkFacebookPublish()) {
								PreviewFragment.access$300(PreviewFragment.this).postVideoToFacebook(StorageManager.getMoviePath(SwingPath), descText.getText().toString());
							} else {
								Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(PreviewFragment.this, "publish_actions"));
							}
						}
					});
				} else {
					post.setVisibility(View.GONE);
				}
				descText = (EditText) viewer.findViewById(R.id.desc_box);
				descText.setText(hold);
				if (isInbox && Utils.isProApp(getActivity()) && (activeTab == 2)) {
					TextView descLbl = (TextView) viewer.findViewById(R.id.desc_label);
					descLbl.setVisibility(View.GONE);
					descText.setVisibility(View.GONE);
				}
				getActivity().getWindow().setSoftInputMode(3);
			}
			myCursor.close();
		}
		share = (TextView) viewer.findViewById(R.id.share);
		if ((SwingType == 9) && !Utils.isProApp(getActivity())) {
			share.setVisibility(View.VISIBLE);
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FlurryAgent.onEvent("Sharing Video");
					Intent sendIntent = new Intent("android.intent.action.SEND");
					sendIntent.addFlags(524288);
					sendIntent.setType("text/plain");
					sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.view_my_video));
					sendIntent.putExtra("android.intent.extra.TEXT", "https://secure.videocoach.example/SwingStore/" + SwingPath);
					startActivity(Intent.createChooser(sendIntent, getString(R.string.send_options)));
				}
			});
		} else {
			share.setVisibility(View.GONE);
		}
		TextView deleteV = (TextView) viewer.findViewById(R.id.delete_video);
		if (isInbox && Utils.isProApp(getActivity())) {
			if (activeTab == 0) {
				deleteV.setText(R.string.reject);
				deleteV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_reject), null, null);
			} else {
				deleteV.setText(R.string.delete);
				deleteV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_delete), null, null);
			}
		}
		if (!paidFlag && (SwingType == 10)) {
			if (Build.PRODUCT.contains("NOOK")) {
				deleteV.setVisibility(View.GONE);
			} else {
				deleteV.setVisibility(View.VISIBLE);
				deleteV.setEnabled(false);
			}
		} else {
			deleteV.setVisibility(View.VISIBLE);
			deleteV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
					builder4.setTitle(getString(R.string.are_you_sure_title));
					builder4.setMessage(R.string.ays_delete);
					builder4.setCancelable(false);
					builder4.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (isInbox && (activeTab == 2)) {
								getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
								PreviewFragment.access$600(PreviewFragment.this);
								return;
							}
							final Cursor swingCursor;
							if (isInbox) {
								if (activeTab == 0) {
									swingCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_inbox_swingid/" + SwingID_inside + "/" + Academy_inside), null, null, null, null).loadInBackground();
								} else if (activeTab == 1) {
									swingCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_outbox_swingid/" + SwingID_inside + "/" + Academy_inside), null, null, null, null).loadInBackground();
								} else {
									swingCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_sent_swingid/" + SwingID_inside + "/" + Academy_inside), null, null, null, null).loadInBackground();
								}
							} else {
								swingCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing_swingid/" + SwingID_inside + "/" + Academy_inside), null, null, null, null).loadInBackground();
							}
							if (swingCursor.getCount() > 0) {
								final String fname = SwingPath;
								final String AcademyID_internal = Academy_inside;
								Log.d("V1", "file name = " + fname);
								Log.d("V1", "isInbox = " + isInbox);
								Log.d("V1", "activeTab = " + activeTab);
								Log.d("V1", "mDualPane = " + mDualPane);
								File file = new File(StorageManager.getThumbnail(fname));
								file.delete();
								File file2 = new File(StorageManager.getDrawFile(getContext(), fname));
								file2.delete();
								File file3 = new File(StorageManager.getGenericDirectory() + fname.substring(0, fname.length() - 3) + "pcm");
								file3.delete();
								File file4 = new File(StorageManager.getMoviePath(fname));
								file4.delete();
								File file5 = new File(StorageManager.getMovieDirectory() + fname.substring(0, fname.length() - 3) + "3gp");
								file5.delete();
								File file6 = new File(StorageManager.getMoviePath(fname));
								file6.delete();
								ContentValues cv2 = new ContentValues();
								cv2.put("Organize", Integer.valueOf(0));
								getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv2, null, null);
								if (isInbox) {
									String tempSwingID = SwingID_inside.substring(0, SwingID_inside.length() - 7);
									if (activeTab == 1) {
										if (DistanceFlag) {
											ContentValues cv3 = new ContentValues();
											cv3.put("Path", tempSwingID + ".mp4");
											cv3.put("LessonFlag", Integer.valueOf(0));
											cv3.put("SwingID", tempSwingID);
											getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/" + SwingID_inside), cv3, null, null);
										} else {
											getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
										}
									} else if (activeTab == 2) {
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
									} else {
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
										try {
											new RejectVideo(SwingID_inside, Login_String2, Academy_inside).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} catch (Exception e) {
										}
									}
									getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + SwingID_inside), null, null);
									PreviewFragment.access$600(PreviewFragment.this);
								} else {
									int typeInt = swingCursor.getInt(swingCursor.getColumnIndexOrThrow("SwingType"));
									if ((typeInt == 15) || (typeInt == 16)) {
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
									}
									if (isStored && (fromWhere == null)) {
										((StoredDetailActivity) getActivity()).refreshLoader();
									}
									if (isLocker && (fromWhere == null)) {
										((LockerDetailActivity) getActivity()).refreshLoader();
									}
									if (Utils.isProApp(getActivity())) {
										Cursor outboxCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_outbox_swingid/" + SwingID_inside + "/" + Academy_inside), null, null, null, null).loadInBackground();
										if (outboxCursor.getCount() > 0) {
											getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
										}
										outboxCursor.close();
									}
									if ((typeInt != 4) && (typeInt != 10) && (typeInt != 9)) {
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + SwingID_inside), null, null);
										PreviewFragment.access$600(PreviewFragment.this);
										swingCursor.close();
										return;
									}
									ContentValues cv3 = new ContentValues();
									cv3.put("Downloaded_Flag", Integer.valueOf(0));
									getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv3, null, null);
									if (typeInt == 9) {
										// Read now, the cursor is closed before the dialog is answered
										final String lockerSwingID = swingCursor.getString(swingCursor.getColumnIndexOrThrow("SwingID"));
										AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
										builder5.setTitle(getString(R.string.delete_video));
										builder5.setMessage(getString(R.string.delete_video_summary));
										builder5.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int id) {
												try {
													getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + SwingID_inside), null, null);
													new DeleteAndUpdateHash_Locker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {fname, AcademyID_internal, lockerSwingID});
												} catch (Exception e) {
												}
											}
										});
										builder5.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int id) {
												PreviewFragment.access$600(PreviewFragment.this);
											}
										});
										Dialog alertDialog2 = builder5.create();
										try {
											alertDialog2.show();
										} catch (Exception e) {
										}
									} else {
										PreviewFragment.access$600(PreviewFragment.this);
									}
								}
							}
							swingCursor.close();
						}
					});
					builder4.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					Dialog alertDialog = builder4.create();
					try {
						alertDialog.show();
					} catch (Exception e) {
					}
				}
			});
		}
		// Once laid out, center the buttons or show the scroll arrows
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if ((PreviewFragment.access$000(PreviewFragment.this) != null) && (HSV != null)) {
					if (HSV.getWidth() <= PreviewFragment.access$000(PreviewFragment.this).getWidth()) {
						try {
							ImageView left3 = (ImageView) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.arrow_left);
							ImageView right3 = (ImageView) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.arrow_right);
							left3.setVisibility(View.GONE);
							right3.setVisibility(View.GONE);
							FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) HSV.getLayoutParams();
							params2.gravity = 1;
							HSV.setLayoutParams(params2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ImageView left2 = (ImageView) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.arrow_left);
						ImageView right2 = (ImageView) PreviewFragment.access$000(PreviewFragment.this).findViewById(R.id.arrow_right);
						if (realHSV.getScrollX() == 0) {
							left2.setVisibility(View.GONE);
							right2.setVisibility(View.VISIBLE);
						} else if (realHSV.getScrollX() == HSV.getWidth() - PreviewFragment.access$000(PreviewFragment.this).getWidth()) {
							left2.setVisibility(View.VISIBLE);
							right2.setVisibility(View.GONE);
						} else {
							left2.setVisibility(View.VISIBLE);
							right2.setVisibility(View.VISIBLE);
						}
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) HSV.getLayoutParams();
						params.gravity = 3;
						HSV.setLayoutParams(params);
					}
				}
			}
		}, 100L);
	}
}
