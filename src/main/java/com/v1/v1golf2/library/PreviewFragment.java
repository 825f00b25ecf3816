/*
 * Shows one swing video from the stored list, the locker or the inbox, together with the actions
 * that can be taken on it. onCreateView resolves the swing and academy ids and inflates the
 * layout. onResume hands the ids to setUpView, which queries the app's content provider for the
 * swing row, finds a thumbnail, fills in the date, title, label, instructor and student fields,
 * and wires the play, trim, upload, voice memo, post, share and delete buttons. The text in the
 * description editor is written back to the swing row when setUpView moves to another swing, when
 * the preview is hidden and on pause. The host activity and the active inbox tab decide which
 * content URIs are queried, which labels the buttons get and which host list is refreshed
 * afterwards.
 */
package com.v1.v1golf2.library;

import org.jacoco.agent.rt.internal_28bab1d.Offline;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.loader.content.CursorLoader;
import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.UriHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import com.v1.v1golf2.library.LegacyAPI.AcceptanceService;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Keeps the state of the swing on display in fields that setUpView, its many listeners and the
 * lifecycle callbacks all share. SwingID2 and descText together decide whether a description still
 * has to be saved. The host flags and activeTab must be set by setUpView before any listener or
 * refresh path reads them.
 */
public class PreviewFragment extends BaseFragment {
	/**
	 * Coverage probe flags from the JaCoCo offline agent, fetched once by $jacocoInit. Each method
	 * sets its own entries to true as its branches run, and the flags have no effect on what the
	 * preview shows.
	 */
	private static transient boolean[] $jacocoData;
	WebView mWebview;
	private V1GolfLib application;
	/**
	 * Intent for DownloadEncodedVideo. setUpView builds it, and the play button starts it with
	 * request code 0.
	 */
	Intent m;
	/**
	 * Root of the inflated layout. Every findViewById in setUpView goes through it, and the inner
	 * listeners reach it through access$000.
	 */
	private FrameLayout viewer = null;
	/**
	 * Bitmap decoded or generated for the thumbnail. setUpView sets it back to null as soon as the
	 * image view has it, so the field does not keep the displayed bitmap.
	 */
	Bitmap image = null;
	/**
	 * Swing type read from the current row. For inbox tabs 0 and 1, setUpView overwrites it with
	 * 16 or 15 after building the play intent, and every later button check and the delete dialog
	 * test that changed value.
	 */
	int SwingType;
	int Social = 0;
	ImageView imgView;
	String desc;
	/**
	 * Path of the thumbnail file that was shown. It is stored in the Thumb column when an inbox
	 * video is accepted.
	 */
	String _thumb2;
	static final int BUY_DIALOG = 0;
	static final int DELETE_DIALOG = 1;
	/**
	 * Host flags that setUpView sets together. At most one of them is true, chosen from the host
	 * activity class and fromWhere.
	 */
	Boolean isInbox;
	Boolean isStudents;
	Boolean isStored;
	Boolean isLocker;
	/**
	 * Whether the row allows text messages. runUpload adds the student's phone number only when
	 * this is true.
	 */
	Boolean SMSFlag = false;
	/**
	 * Description editor. It stays null until setUpView has bound a row, and onPause, hidePreview
	 * and the next setUpView save its text under SwingID2 only when both are non-null.
	 */
	EditText descText;
	SharedPreferences.Editor editor;
	/**
	 * True when a detail or list pane shares the screen. It decides whether an empty result or a
	 * finished delete hides the preview in place or goes back, and whether a saved description
	 * refreshes the list at once.
	 */
	boolean mDualPane;
	/**
	 * One-based index into the labels array, taken from the Organize column. 0 means no label and
	 * labels.length + 1 marks a beamed swing; with five labels, 6 is beamed.
	 */
	Integer selectedLabel;
	int height;
	int width;
	/**
	 * File name of the swing as returned by UriHelper.getFilename. StorageManager derives the
	 * thumbnail, movie, drawing and audio paths from it, and several steps replace its last three
	 * characters with another extension.
	 */
	String SwingPath;
	Cursor myCursor;
	LinearLayout.LayoutParams myRel;
	String StudentID = null;
	SharedPreferences app_preferences = null;
	/**
	 * Spinner position last chosen, -1 until then. The outbox upload uses it to index the student
	 * name, email and phone lists, so a selection must have happened first.
	 */
	int selected_student = -1;
	/**
	 * Account ids read from preferences, "0" by default. The upload button appears only when at
	 * least one of them differs from "0", and both go into the locker query of
	 * DeleteAndUpdateHash_Locker.
	 */
	String Login_String = "0";
	String Login_String2 = "0";
	/**
	 * Swing type from the fragment arguments. When it is above 0, setUpView adds it to the swing
	 * query as an extra path segment.
	 */
	int mySwingType;
	int academiesCount = 0;
	MatrixCursor myAcademies;
	MatrixCursor myInstructors;
	/**
	 * Row of action buttons inside realHSV. Comparing its width with the viewer's width decides
	 * whether the scroll arrows are shown.
	 */
	LinearLayout HSV;
	Boolean paidFlag;
	Boolean DistanceFlag;
	/**
	 * Label chooser dialog. Each setUpView that shows a chooser rebuilds it, and onDestroy
	 * dismisses it.
	 */
	AlertDialog alert;
	/**
	 * Description without any store id prefix. The title, the action bar and the editor all show
	 * this text.
	 */
	String hold;
	String AcademyID;
	/**
	 * Orientation column of the row. A non-zero value rotates a generated thumbnail by 90 degrees,
	 * and 4 adds flipFlag to the trim intents.
	 */
	int Orientation;
	/**
	 * Trim or analyse intent, built in setUpView and started from the trim button.
	 */
	Intent n;
	/**
	 * Upload intent, built and started inside the upload click.
	 */
	Intent z;
	String academyAssign;
	TextView upload;
	TextView share;
	TextView post;
	TextView voice_memo;
	TextView choose;
	Fragment newContent;
	/**
	 * Resolved in onCreateView and replaced by arguments in onResume. ViewFeeder is only passed on
	 * to the voice memo fragment.
	 */
	Integer ViewFeeder = null;
	Integer organizedID;
	String orientation;
	/**
	 * Value of PreviewActivity.getFromWhere, or null under any other host. A non-null value can
	 * make setUpView choose Stored or Locker, and it skips every cast to InboxActivity,
	 * StoredDetailActivity or LockerDetailActivity before a refresh.
	 */
	String fromWhere;
	/**
	 * Facebook lifecycle helper. It is created in onCreateView, and each lifecycle callback, saved
	 * state and activity result is forwarded to it.
	 */
	private UiLifecycleHelper uiHelper;
	private int stored_sort;
	DisplayMetrics dm;
	/**
	 * Inbox tab from InboxActivity.getActiveTab: 0 queries inbox rows, 1 outbox rows and 2 sent
	 * rows. It is -1 under any other host.
	 */
	int activeTab;
	HorizontalScrollView realHSV;
	Display display;
	/**
	 * First "$"-separated part of the description when there is one; otherwise it stays empty.
	 */
	String storeID = "";
	/**
	 * Id of the swing on display. setUpView saves the description under the old value before it
	 * replaces it.
	 */
	String SwingID2;
	/**
	 * The "teachmode" preference. When true, a type 2 swing without a local mp4 can still be
	 * played.
	 */
	private boolean teachMode = false;
	TextView swing_label;
	TextView tv2;


	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment. The ids
	 * then come from saved state or the intent in onCreateView.
	 */
	public PreviewFragment() {
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
		$jacocoInit[1] = true;
	}

    /**
     * Puts the ids straight into fields, not into an arguments bundle. onCreateView keeps any that
     * are non-null, and onResume replaces them only when arguments exist.
     */
    public static PreviewFragment newInstance(String content, String academyID, Integer organize, Integer viewFeeder2) {
    	boolean[] $jacocoInit = $jacocoInit();
    	PreviewFragment f = new PreviewFragment();
    	f.SwingID2 = content;
    	f.AcademyID = academyID;
    	f.organizedID = organize;
    	f.ViewFeeder = viewFeeder2;
    	$jacocoInit[2] = true;
    	return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		boolean[] $jacocoInit = $jacocoInit();
		application = (V1GolfLib)getActivity().getApplication();
		$jacocoInit[3] = true;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		$jacocoInit[4] = true;
		editor = app_preferences.edit();
		$jacocoInit[5] = true;
		// Preferences read once for the whole fragment: PaidFlag defaults to true and teachmode to
		// false.
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		$jacocoInit[6] = true;
        stored_sort = app_preferences.getInt("Stored_Sort", 0); 
        $jacocoInit[7] = true;
        teachMode = app_preferences.getBoolean("teachmode", false);
        $jacocoInit[8] = true;
        // The helper must exist before onResume, onPause, onSaveInstanceState and onDestroy
        // forward to it.
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        $jacocoInit[9] = true;
        uiHelper.onCreate(savedInstanceState);
        $jacocoInit[10] = true;
        
		FlurryAgent.onPageView();
		$jacocoInit[11] = true;
		display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		//swing id
		if (SwingID2 != null) {
			$jacocoInit[12] = true;
		} else {
			if (savedInstanceState == null) {
				$jacocoInit[13] = true;
				SwingID2 = null;
			} else {
				$jacocoInit[14] = true;
				SwingID2 = (String) savedInstanceState.getSerializable("SwingID");
				$jacocoInit[15] = true;
			}
			if (SwingID2 != null) {
				$jacocoInit[16] = true;
			} else {
				$jacocoInit[17] = true;
				Bundle extras = getActivity().getIntent().getExtras();
				$jacocoInit[18] = true;
				if (extras != null) {
					SwingID2 = extras.getString("SwingID");
					$jacocoInit[19] = true;
				} else {
					$jacocoInit[20] = true;
					SwingID2 = null;
				}
				$jacocoInit[21] = true;
			}
		}
		
		// academy id
		if (this.AcademyID != null) {
			$jacocoInit[22] = true;
		} else {
			if (savedInstanceState == null) {
				$jacocoInit[23] = true;
				AcademyID = null;
			} else {
				$jacocoInit[24] = true;
				AcademyID = (String) savedInstanceState.getSerializable("AcademyID");
				$jacocoInit[25] = true;
			}
			if (this.AcademyID != null) {
				$jacocoInit[26] = true;
			} else {
				$jacocoInit[27] = true;
				Bundle extras = getActivity().getIntent().getExtras();
				$jacocoInit[28] = true;
				if (extras != null) {
					AcademyID = extras.getString("AcademyID");
					$jacocoInit[29] = true;
				} else {
					$jacocoInit[30] = true;
					AcademyID = null;
				}
				$jacocoInit[31] = true;
			}
		}

		// organized id
		Integer nullString = null;
		if (this.organizedID != null) {
			$jacocoInit[32] = true;
		} else {
			if (savedInstanceState == null) {
				$jacocoInit[33] = true;
				organizedID = nullString;
			} else {
				$jacocoInit[34] = true;
				organizedID = (Integer) savedInstanceState.getSerializable("Organize");
				$jacocoInit[35] = true;
			}
			if (this.organizedID != null) {
				$jacocoInit[36] = true;
			} else {
				$jacocoInit[37] = true;
				Bundle extras = getActivity().getIntent().getExtras();
				$jacocoInit[38] = true;
				if (extras != null) {
					// Bundle.getInt returns 0 for a missing key. So once any extras exist,
					// organizedID becomes 0 rather than null, and ViewFeeder below behaves the
					// same.
					organizedID = extras.getInt("Organize");
					$jacocoInit[39] = true;
				} else {
					$jacocoInit[40] = true;
					organizedID = nullString;
				}
				$jacocoInit[41] = true;
			}
		}

		// view feeder
		if (this.ViewFeeder != null) {
			$jacocoInit[42] = true;
		} else {
			if (savedInstanceState == null) {
				$jacocoInit[43] = true;
				ViewFeeder = nullString;
			} else {
				$jacocoInit[44] = true;
				ViewFeeder = (Integer) savedInstanceState.getSerializable("ViewFeeder");
				$jacocoInit[45] = true;
			}
			if (this.ViewFeeder != null) {
				$jacocoInit[46] = true;
			} else {
				$jacocoInit[47] = true;
				Bundle extras = getActivity().getIntent().getExtras();
				$jacocoInit[48] = true;
				if (extras != null) {
					ViewFeeder = extras.getInt("ViewFeeder");
					$jacocoInit[49] = true;
				} else {
					$jacocoInit[50] = true;
					ViewFeeder = nullString;
				}
				$jacocoInit[51] = true;
			}
		}

		// Check whether we are in two-pane mode
		Fragment stored_detail_fragment = getFragmentManager().findFragmentById(R.id.stored_detail_fragment);
		$jacocoInit[52] = true;
		Fragment locker_detail_fragment = getFragmentManager().findFragmentById(R.id.locker_detail_fragment);
		$jacocoInit[53] = true;

		// dual pane if either detail fragment exists and is in the layout
		if (stored_detail_fragment == null) {
			$jacocoInit[54] = true;
			$jacocoInit[57] = true;
			mDualPane = false;
		} else if (stored_detail_fragment.isInLayout()) {
			$jacocoInit[56] = true;
			mDualPane = true;
		} else {
			$jacocoInit[55] = true;
			$jacocoInit[57] = true;
			mDualPane = false;
		}
		if (mDualPane) {
			$jacocoInit[58] = true;
		} else {
			$jacocoInit[59] = true;
			if (locker_detail_fragment == null) {
				$jacocoInit[60] = true;
				$jacocoInit[63] = true;
				mDualPane = false;
			} else if (locker_detail_fragment.isInLayout()) {
				$jacocoInit[62] = true;
				mDualPane = true;
			} else {
				$jacocoInit[61] = true;
				$jacocoInit[63] = true;
				mDualPane = false;
			}
			$jacocoInit[64] = true;
		}

		// Pro builds inflate swingview_pro. Both layouts must have a FrameLayout root and the ids
		// that setUpView looks up.
		if (Utils.isProApp(getActivity())) {
			$jacocoInit[65] = true;
			this.viewer = (FrameLayout) inflater.inflate(R.layout.swingview_pro, container, false);
			$jacocoInit[66] = true;
		} else {
			$jacocoInit[67] = true;
			this.viewer = (FrameLayout) inflater.inflate(R.layout.swingview, container, false);
			$jacocoInit[68] = true;
		}

		if (SwingID2 != null) {
			$jacocoInit[69] = true;
		} else {
			$jacocoInit[70] = true;
			// no swing to show: go back unless the students list shares the screen or this is the inbox
			Fragment students_list_fragment = getFragmentManager().findFragmentById(R.id.students_list_fragment);
			$jacocoInit[71] = true;
			// With the students list in the layout, the empty viewer is returned at once.
			// Otherwise a host other than the inbox is told to go back, and the viewer is still
			// returned.
			if (students_list_fragment == null) {
				$jacocoInit[72] = true;
			} else if (students_list_fragment.isInLayout()) {
				$jacocoInit[73] = true;
				$jacocoInit[77] = true;
				return this.viewer;
			} else {
				$jacocoInit[74] = true;
			}
			if (getActivity().getLocalClassName().contains("library.InboxActivity")) {
				$jacocoInit[75] = true;
			} else {
			    getActivity().onBackPressed();
			    $jacocoInit[76] = true;
			}
		}
		$jacocoInit[77] = true;
		return this.viewer;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		boolean[] $jacocoInit = $jacocoInit();
        super.onCreate(savedInstanceState);
        $jacocoInit[78] = true;
    }

	@Override
	public void onResume() {
		boolean[] $jacocoInit = $jacocoInit();
		super.onResume();
		$jacocoInit[79] = true;
		uiHelper.onResume();
		$jacocoInit[80] = true;

		// fragment arguments, when present, replace the current ids
		Bundle extras = getArguments();
		if (extras == null) {
			$jacocoInit[81] = true;
		} else {
			$jacocoInit[82] = true;
			SwingID2 = extras.getString("SwingID", null);
			$jacocoInit[83] = true;
			AcademyID = extras.getString("AcademyID", null);
			$jacocoInit[84] = true;
			mySwingType = extras.getInt("SwingType", 0);
			$jacocoInit[85] = true;
			// getInt yields 0 when ViewFeeder is absent, so arguments without it turn ViewFeeder
			// from null into 0.
			ViewFeeder = extras.getInt("ViewFeeder");
			$jacocoInit[86] = true;
		}

		setUpView(SwingID2, AcademyID, ViewFeeder, mySwingType);
		$jacocoInit[87] = true;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean[] $jacocoInit = $jacocoInit();
        // Results also go to the Facebook helper. The play and trim intents use request code 0 and
        // get no handling here.
        super.onActivityResult(requestCode, resultCode, data);
        $jacocoInit[88] = true;
        uiHelper.onActivityResult(requestCode, resultCode, data);
        $jacocoInit[89] = true;
    }

	@Override
	public void onPause() {
		// Backs out of a visible voice memo fragment. It then writes the edited description to the
		// swing row, and to the inbox row in pro builds, and refreshes the host list when
		// PreviewActivity is not the host.
		boolean[] $jacocoInit = $jacocoInit();
		Log.d("V1","preview on pause");
		$jacocoInit[90] = true;
		super.onPause();
		$jacocoInit[91] = true;
		uiHelper.onPause();
		$jacocoInit[92] = true;
		
		// The preview_fragment slot can hold the CaptureAudioFragment started by the voice memo
		// button; backing out removes it while it is visible.
		Fragment locker_fragment = getFragmentManager().findFragmentById(R.id.preview_fragment);
		$jacocoInit[93] = true;
		FragmentManager fragmentManager = getFragmentManager();
		$jacocoInit[94] = true;
		fragmentManager.beginTransaction();
		$jacocoInit[95] = true;
    	// Anything thrown while backing out or handling the bitmap is swallowed, so the
    	// description below is still saved.
    	try {
	    	if (locker_fragment == null) {
				$jacocoInit[96] = true;
			} else if (!(locker_fragment instanceof CaptureAudioFragment)) {
				$jacocoInit[97] = true;
			} else if (!locker_fragment.isVisible()) {
				$jacocoInit[98] = true;
			} else {
				$jacocoInit[99] = true;
				getActivity().onBackPressed();
				$jacocoInit[100] = true;
			}
    	
    		if (image != null) {
    			$jacocoInit[101] = true;
    		} else {
    			$jacocoInit[102] = true;
			    image.recycle();
			    $jacocoInit[103] = true;
    		}
    		$jacocoInit[104] = true;
    	} catch (Exception e) {
    		$jacocoInit[105] = true;
    	}
    	
		// save the current description
		if (descText == null) {
			$jacocoInit[106] = true;
		} else if (SwingID2 == null) {
			$jacocoInit[107] = true;
		} else {
			$jacocoInit[108] = true;
			Log.d("V1","in here");
			$jacocoInit[109] = true;
			ContentValues descUpdate = new ContentValues();
			$jacocoInit[110] = true;
			descUpdate.put("Description", descText.getText().toString());
			$jacocoInit[111] = true;
			// The URI ends with the swing id, e.g. .../update_swing_misc/123, so the provider
			// changes only that row.
			getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db" + "/update_swing_misc/" + SwingID2), descUpdate, null, null);
			$jacocoInit[112] = true;
			if (!Utils.isProApp(getActivity())) {
				$jacocoInit[113] = true;
			} else {
				$jacocoInit[114] = true;
	            // update the inbox entry as well
	            getActivity().getContentResolver().update(Uri.parse("content://"+getActivity().getPackageName()+".library.db" + "/update_inbox_swingid/" + SwingID2), descUpdate, null, null);
	            $jacocoInit[115] = true;
	        }

			// Each cast assumes the host matches its flag. It is skipped whenever fromWhere is
			// set, because PreviewActivity is then the host.
			if (!isInbox) {
				$jacocoInit[116] = true;
			} else if (fromWhere != null) {
				$jacocoInit[117] = true;
			} else {
				$jacocoInit[118] = true;
				((InboxActivity) getActivity()).refreshLoaders();
				$jacocoInit[119] = true;
			}
			if (!isStored) {
				$jacocoInit[120] = true;
			} else if (fromWhere != null) {
				$jacocoInit[121] = true;
			} else {
				$jacocoInit[122] = true;
				((StoredDetailActivity) getActivity()).refreshLoader();
				$jacocoInit[123] = true;
			}
			if (!isLocker) {
				$jacocoInit[124] = true;
			} else if (fromWhere != null) {
				$jacocoInit[125] = true;
			} else {
				$jacocoInit[126] = true;
				((LockerDetailActivity) getActivity()).refreshLoader();
				$jacocoInit[127] = true;
			}
		}
		
		System.gc();
		$jacocoInit[128] = true;
	}

	// Assumes input Bitmap is already allocated!
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		boolean[] $jacocoInit = $jacocoInit();
		Matrix matrix = new Matrix();
		$jacocoInit[129] = true;
		matrix.postRotate(angle);
		$jacocoInit[130] = true;
		// Returns a new bitmap with filtering on and leaves the source as it is. For 90 degrees, a
		// 640 by 480 source gives a 480 by 640 result.
		Bitmap createBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		$jacocoInit[131] = true;
		return createBitmap;
	}

	// Keeps links opened from the comments page inside the WebView
	private class MyWebViewClient extends WebViewClient {

		private MyWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link into the same view and returning true keeps navigation inside the
			// comments pane.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Rebuilds the whole preview for one swing. It saves the old description, classifies the host,
	 * loads the row, then shows and wires each control. Listeners capture the arguments, so a
	 * later tap acts on the swing that was shown when the listener was bound.
	 */
	public void setUpView(String SwingID_inside, String Academy_inside, Integer ViewFeeder_inside, int swingTypeArg) {
		Log.d("V1", "set up view");
		Log.d("V1", "swing=" + SwingID_inside);
		Log.d("V1", "academy=" + Academy_inside);
		Log.d("V1", "view=" + ViewFeeder_inside);
		Log.d("V1", "type=" + swingTypeArg);
		if (getActivity().getLocalClassName().contains("library.InboxActivity")) {
			// In the inbox, whether the list is visible overrides the dual-pane value found in
			// onCreateView.
			mDualPane = ((InboxActivity) getActivity()).isListVisible();
		}
		// With no swing and no academy, the inbox shows its placeholder holder_layout; every other
		// case shows the tab layout.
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
			// Must run before SwingID2 is reassigned below, or the text would be written to the
			// newly chosen swing. The host list is refreshed only in dual pane, where it stays on
			// screen.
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
		// Host classification. The inbox is recognised by class name alone. Stored and Locker also
		// match on fromWhere, so PreviewActivity can stand in for either. Only the inbox gets a
		// real activeTab, and every other host gets -1.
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
		// A data URI on the host intent overrides the arguments. Its first two path segments are
		// taken as the swing id and the academy id, e.g. /123/ABC gives "123" and "ABC", so the
		// path needs at least two segments.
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
		// The row is loaded only when both ids are non-blank. Otherwise the code jumps to the
		// share and delete buttons, which then use the fields left from before.
		if ((item != null) && (item.trim().length() > 0) && (academyId != null) && (academyId.trim().length() > 0)) {
			if (isInbox) {
				// Inbox tabs map to fetch_inbox, fetch_outbox and fetch_sent. Other hosts use
				// fetch_swing, with the type as a third path segment when swingTypeArg is above 0.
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
			// An empty result hides the preview in place for inbox tabs 0 and 1 in dual pane;
			// otherwise the host goes back. The cursor is still closed afterwards, and the share
			// and delete setup still runs.
			if (myCursor.getCount() == 0) {
				Log.d("V1", "cursor count is zero");
				if (isInbox && ((activeTab == 0) || (activeTab == 1)) && mDualPane) {
					hidePreview();
				} else {
					getActivity().onBackPressed();
				}
			} else {
				// Each column is read only when present, because the inbox, outbox, sent and swing
				// queries return different column sets.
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
				// Thumbnail search, where the first hit wins. First, for types other than 2 and 7,
				// a "_hi.jpg" file next to the thumbnail path. Then the file named in the Thumb
				// column. Then a ".jpg" next to the thumbnail path. Without mounted storage, none
				// of this runs.
				if (application.getStorageMountedFlag()) {
					try {
						// Look for a high resolution thumbnail, creating it from the video when missing
						if ((SwingType != 2) && (SwingType != 7)) {
							String thumbPath = StorageManager.getThumbnail(SwingPath);
							// Drops the last four characters, e.g. thumbPath "t/a.abc" gives
							// "t/a_hi.jpg".
							String hiResPath = thumbPath.substring(0, thumbPath.length() - 4) + "_hi.jpg";
							Log.d("V1", hiResPath);
							// The hi-res file is generated only when it is missing and the
							// thumbnail path exists. Otherwise it is decoded, and decodeFile
							// returns null for a missing file, so the next fallback takes over.
							if (!new File(hiResPath).exists() && new File(thumbPath).exists()) {
								try {
									// Takes a frame from the file at thumbPath. A non-zero
									// Orientation turns it by 90 degrees. If this fails, image
									// stays null and the later fallbacks run.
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
									// Writes the frame as a JPEG at quality 100, so the next visit
									// decodes the saved file instead of generating it again.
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
							// Rewrites the stored Thumb value under the current image directory. A
							// value starting with "/v1golf" is appended as is. Otherwise only the
							// part after "/v1golf/" is kept, e.g. "/old/v1golf/a.jpg" becomes dir
							// + "/v1golf/a.jpg". A value shorter than seven characters throws into
							// the catch below.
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
							// Same four-character cut, e.g. "t/a.abc" gives "t/a.jpg".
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
								// Types 4 and 10 fetch a jpg named after the swing file, e.g.
								// SwingPath "a.mp4" requests ".../SwingStore/a.jpg".
								ImageLoader.getInstance().displayImage("https://secure.videocoach.example/SwingStore/" + SwingPath.substring(0, SwingPath.length() - 3) + "jpg", imgView, displayOptions);
							} else {
								String status;
								// Status is "1" only outside inbox tab 0 and when StatusID is "3";
								// every other case sends "0".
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
				// The date column depends on the host: DateUpload for inbox tabs 0 and 1, DateSent
				// for tab 2, Date elsewhere. It holds seconds, so "1000" becomes 1,000,000 ms. The
				// value is final because the accept listener stores it.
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
				// Shows the formatted date, then the swing id in brackets on the next line.
				sync_text.setText(dateText + "\n[" + item + "]");
				TextView PlayV = (TextView) viewer.findViewById(R.id.play_video);
				String Organize_filename = StorageManager.getMoviePath(SwingPath);
				// Second location checked for the trim button: the capture_save_location
				// preference followed by the file name.
				String hi_flat = app_preferences.getString("capture_save_location", "") + SwingPath;
				if (!item.equals("")) {
					// Play button label. Inbox tab 0 shows analyze when the local mp4 exists,
					// otherwise accept. Tabs 1 and 2 show play. Types 16, 10, 2 and 7, and type 9
					// whose StatusID is not "3", show analyze, or compare once Compare_FirstSwing
					// holds a value. Everything else shows play.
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
					// The intent has already captured the row's values except SwingType.
					// Overwriting SwingType here also changes every later check in this method and
					// the type written when an inbox video is accepted.
					if (isInbox && (activeTab == 0)) {
						SwingType = 16;
					} else if (isInbox && (activeTab == 1)) {
						SwingType = 15;
					}
					m.putExtra("SwingType", SwingType);
					// Whether or not the local mp4 exists, the row's orientation value goes into
					// the intent.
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
							// Without a local mp4, type 7 always stops with the trim_first toast.
							// Type 2 stops the same way unless teach mode is on, and every other
							// type goes ahead.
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
				// The trim button shows only for types 7 and 2 when the movie path or the capture
				// copy exists. A newTrim preference of "2" opens AnalyzeActivity instead of
				// TrimVideo.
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
					// The instructor line is hidden in the locker and for types 4 and 10. Inbox
					// tab 0 shows the logged-in user's full name with the academy. Otherwise an
					// InstructorName of null or "1" shows as unassigned, and a row without that
					// column hides the line.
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
				// Parallel lists filled row by row. The ids list also holds the "-1" unassigned
				// entry, and the name, email, phone and SMS lists never do.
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
						// Inbox tabs 0 and 2 show only the swing's own student, or unassigned, in
						// a disabled spinner with no listener.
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
								// Outside the inbox, position 0 is unassigned with id "-1", so
								// spinner positions run one ahead of the name lists. In the inbox
								// there is no such entry and positions match every list, which the
								// outbox upload relies on.
								if (!isInbox) {
									student_spinner_items.add(getString(R.string.v1pro_unassigned));
									student_list_ids.add("-1");
								}
								int selected = 0;
								for (int i2 = 0; i2 < id_cursor7.getCount(); i2++) {
									if ((StudentID != null) && StudentID.equals("" + id_cursor7.getInt(id_cursor7.getColumnIndexOrThrow("_id")))) {
										// Takes the position before the row is added. E.g.
										// StudentID "42" on the third row selects position 3
										// outside the inbox and 2 inside it.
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
								// Types 16 and 15 are editable only in the outbox tab when
								// DistanceFlag is false. Any other type can always change its
								// student.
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
										// The student id is written to the swing row, and to the
										// inbox row in pro builds. Choosing unassigned stores "0"
										// instead of "-1".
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
				// The action bar can be reached only from API level 11, and only PreviewActivity
				// and LockerDetailActivity get the title.
				if ((Build.VERSION.SDK_INT >= 11) && ((getActivity() instanceof PreviewActivity) || (getActivity() instanceof LockerDetailActivity))) {
					getActivity().getActionBar().setTitle(hold);
				}
				selectedLabel = 0;
				if (myCursor.getColumnIndex("Organize") >= 0) {
					selectedLabel = myCursor.getInt(myCursor.getColumnIndexOrThrow("Organize"));
				}
				// With five labels, Organize 6 shows beamed, Organize 1 shows the title alone
				// because labels[0] counts as no label, and Organize 3 shows labels[2]. The label
				// goes into swing_label when the layout has one, else it is appended to the title.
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
						// Beamed swings cannot be relabelled, so the chooser is offered only for
						// the other labels. The dialog is built now and shown by the click.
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
							// The checked item is selectedLabel - 1. Picking index 2 stores
							// Organize 3, and picking the first label clears the subtitle and
							// hides swing_label.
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
					// Outside pro builds, the comments page loads only for type 9 swings with
					// StatusID "3" whose academy is neither "VIGA" nor "GOLF". The user's name and
					// email are URL-encoded as UTF-8, and the id is the full name with spaces
					// removed.
					if (academyId.equals("VIGA") || academyId.equals("GOLF") || (SwingType != 9)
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
								// The two layouts toggle differently: swingInfo switches between
								// VISIBLE and INVISIBLE, and swingInfo2 between VISIBLE and GONE.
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
				// The voice memo is hidden in pro builds and on devices without a microphone
				// feature. A tap does nothing unless storage is mounted. The inbox and students
				// hosts lock paging and tabs before switching to the CaptureAudioFragment, which
				// onPause later backs out of.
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
				// Upload needs a logged-in account and is offered for the outbox tab, for types 7
				// and 2, and outside pro builds for type 9 with StatusID "0".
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
					// The label is move for pro builds outside the inbox, and assign for a row
					// whose type column is 9. A row without the column gets uploadassign, and any
					// other row keeps the layout's text.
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
								// The pro check returns at least three strings. "False","True"
								// shows the locked dialog, which never uploads.
								// "False","False","True" shows the not-locked dialog, which
								// uploads on OK. Any other answer, or a null array, uploads at
								// once.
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
							// Sending needs the movie file. Without it the user is offered the
							// trimmer, which gets the 3gp name, e.g. "a.mp4" becomes "a.3gp"; an
							// assign label skips this check.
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
				// Posting needs publish permission. Without it the first tap only requests
				// publish_actions, and a later tap posts the movie with the current description.
				if (application.isFacebookLoggedIn()) {
					post.setVisibility(View.VISIBLE);
					post.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (PreviewFragment.access$300(PreviewFragment.this).checkFacebookPublish()) {
								PreviewFragment.access$300(PreviewFragment.this).postVideoToFacebook(StorageManager.getMoviePath(SwingPath), descText.getText().toString());
							} else {
								Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(getActivity(), "publish_actions"));
							}
						}
					});
				} else {
					post.setVisibility(View.GONE);
				}
				// The editor is bound last, and its text is what onPause, hidePreview and the next
				// setUpView save. Pro builds hide it in the sent tab.
				descText = (EditText) viewer.findViewById(R.id.desc_box);
				descText.setText(hold);
				if (isInbox && Utils.isProApp(getActivity()) && (activeTab == 2)) {
					TextView descLbl = (TextView) viewer.findViewById(R.id.desc_label);
					descLbl.setVisibility(View.GONE);
					descText.setVisibility(View.GONE);
				}
				getActivity().getWindow().setSoftInputMode(3);
			}
			// None of the listeners set above read myCursor; they use values copied out of it, so
			// it can be closed here.
			myCursor.close();
		}
		share = (TextView) viewer.findViewById(R.id.share);
		// Sharing, outside pro builds and only for type 9, sends a plain-text link built from
		// SwingPath through a chooser.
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
		// In pro builds, inbox tab 0 labels the button reject and other tabs label it delete; the
		// delete flow below does both.
		if (isInbox && Utils.isProApp(getActivity())) {
			if (activeTab == 0) {
				deleteV.setText(R.string.reject);
				deleteV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_reject), null, null);
			} else {
				deleteV.setText(R.string.delete);
				deleteV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_delete), null, null);
			}
		}
		// Unpaid users cannot delete type 10 swings. The button is hidden when Build.PRODUCT
		// contains the checked string, and otherwise it is shown disabled without a listener.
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
							// In the sent tab, removing the inbox row is enough; the swing row and
							// the files are kept.
							if (isInbox && (activeTab == 2)) {
								getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
								PreviewFragment.access$600(PreviewFragment.this);
								return;
							}
							// The row is fetched again to confirm it still exists and to read its
							// type. If it is gone, nothing is deleted and the cursor is just
							// closed.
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
								// Removes the local files derived from the name, e.g. fname
								// "a.mp4" also yields "a.pcm" in the generic directory and "a.3gp"
								// in the movie directory.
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
								// Organize 0 takes the swing out of every label before its row is
								// deleted or kept.
								cv2.put("Organize", Integer.valueOf(0));
								getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv2, null, null);
								if (isInbox) {
									// Drops the last seven characters, e.g. "123_lesson" gives
									// "123".
									String tempSwingID = SwingID_inside.substring(0, SwingID_inside.length() - 7);
									if (activeTab == 1) {
										// An outbox lesson with DistanceFlag points its inbox row
										// back at the original swing, with path "123.mp4" and
										// LessonFlag 0, instead of deleting it.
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
										// Inbox tab 0 deletes the row and tells the server the
										// video is rejected.
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_inbox_swingid/" + SwingID_inside), null, null);
										try {
											new RejectVideo(SwingID_inside, Login_String2, Academy_inside).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} catch (Exception e) {
										}
									}
									getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + SwingID_inside), null, null);
									PreviewFragment.access$600(PreviewFragment.this);
								} else {
									// Outside the inbox, types 15 and 16 also drop their inbox
									// row, and pro builds drop a matching outbox row.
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
									// Types 4, 10 and 9 keep their swing row, marked
									// Downloaded_Flag 0; every other type loses the row and the
									// preview ends.
									if ((typeInt != 4) && (typeInt != 10) && (typeInt != 9)) {
										getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + SwingID_inside), null, null);
										PreviewFragment.access$600(PreviewFragment.this);
										swingCursor.close();
										return;
									}
									ContentValues cv3 = new ContentValues();
									cv3.put("Downloaded_Flag", Integer.valueOf(0));
									getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID_inside), cv3, null, null);
									// Type 9 also asks whether to delete the swing from the
									// server. Yes deletes the row and starts
									// DeleteAndUpdateHash_Locker, which ends the preview when it
									// finishes. No ends the preview at once.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Called after a delete. In dual pane the preview is hidden and the list stays. In single pane
     * the host list is refreshed before going back.
     */
    private void endPreview() {
        Log.d("V1", "end preview");
        Log.d("V1", "mDualPane=" + mDualPane);

        if (mDualPane) {
            // Dual pane: just hide the preview panel
            hidePreview();
        } else {
            // Single pane: refresh the host activity and go back
            refreshLoaders();

            getActivity().onBackPressed();
        }
    }

    /**
     * Shows the placeholder, then saves the description of the current swing when an editor and an
     * id exist. Without them it returns before refreshing the host list.
     */
    public void hidePreview() {
        Log.d("V1", "hide preview");

        viewer.findViewById( R.id.holder_layout).setVisibility(View.VISIBLE);
        viewer.findViewById(R.id.tab_layout).setVisibility(View.GONE);

        // Update db

        if (descText == null) return;
        if (SwingID2 == null) return;

        Log.d("V1", "SwingID2=" + SwingID2);
        Log.d("V1", "descText=" + descText.getText().toString());
        ContentValues cv1 = new ContentValues();
        cv1.put("Description", descText.getText().toString());

        getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID2), cv1, null, null);
        if (Utils.isProApp(getActivity())) {
            getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/"+ SwingID2), cv1, null, null);
        }

        refreshLoaders();
    }

    /**
     * Refreshes only when PreviewActivity is not the host, since the casts need the matching
     * activity. In the inbox the selection is also cleared, so no row stays highlighted for a
     * hidden preview.
     */
    private void refreshLoaders() {
        if (isInbox) {
            if (fromWhere == null) {
                ((InboxActivity) getActivity()).deselect();
                ((InboxActivity) getActivity()).refreshLoaders();
            }
        }

        if (isStored) {
            if (fromWhere == null)
                ((StoredDetailActivity) getActivity()).refreshLoader();
        }

        if (isLocker) {
            if (fromWhere == null)
                ((LockerDetailActivity) getActivity()).refreshLoader();
        }
    }

    @Override
    public void onDestroy(){
        Log.d("V1", "preview on destroy");

        super.onDestroy();
        uiHelper.onDestroy();
        // The label chooser is dismissed so its window does not outlive the activity; any failure
        // here is ignored.
        try{
            // Close any open windows
            if (null != alert){
                if (alert.isShowing()){
                    alert.dismiss();
                }
            }

        } catch(Exception e){  }
    }

    /**
     * Tells the server that an inbox swing is accepted, with the logged-in account as instructor
     * and the academy as site. Errors are only printed, and nothing runs afterwards.
     */
    private static class AcceptVideo extends AsyncTask<Object, Object, String> {
        private final String swingId;
        private final String instructorId;
        private final String siteId;

        AcceptVideo(String swingId, String instructorId, String siteId) {
            this.swingId = swingId;
            this.instructorId = instructorId;
            this.siteId = siteId;
        }

        @Override
        protected String doInBackground(Object... swingIds) {
            try {
                AcceptanceService acceptanceService = new AcceptanceService();
                acceptanceService.accept(swingId, instructorId, siteId);
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return swingId;
        }

        @Override
        protected void onPostExecute(String swingId) {
        }


    }

    /**
     * Same as AcceptVideo, but reports a rejection.
     */
    private class RejectVideo extends AsyncTask<Object, Object, String> {
        private final String swingId;
        private final String instructorId;
        private final String siteId;


        RejectVideo(String swingId, String instructorId, String siteId) {
            this.swingId = swingId;
            this.instructorId = instructorId;
            this.siteId = siteId;
        }

        @Override
        protected String doInBackground(Object... swingIds) {
            try {
                AcceptanceService acceptanceService = new AcceptanceService();
                acceptanceService.reject(swingId, instructorId, siteId);
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return swingId;
        }

        @Override
        protected void onPostExecute(String swingId) {
        }
    }

    /**
     * Starts UploadVideo as a lesson for the chosen student. The path is the id plus ".mp4", and
     * the phone number is sent only when SMSFlag is set.
     */
    private void runUpload(String SwingID, String studentName, String studentEmail, String studentPhone){
        // ready for upload
        Intent newIntent2 = new Intent(getActivity(), UploadVideo.class);
        newIntent2.putExtra("Path", SwingID + ".mp4");
        newIntent2.putExtra("Description", desc);
        newIntent2.putExtra("AssignInstructor", Login_String2);
        newIntent2.putExtra("AssignAcademy", AcademyID);
        newIntent2.putExtra("isLesson", true);

        // distanceFlag is true only for an id ending in "_lesson" whose original inbox row exists,
        // e.g. "55_lesson" looks up "55".
        if (SwingID.contains("_lesson")) {
            // Strip the "_lesson" suffix to look up the original inbox swing
            String SwingID3 = SwingID.substring(0, SwingID.length() - 7);
            Cursor idCheck = new CursorLoader(getActivity(),
                    Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_inbox_swingid/" + SwingID3 + "/" + AcademyID),
                    null, null, null, null).loadInBackground();
            if (idCheck == null) {
                newIntent2.putExtra("distanceFlag", false);
            } else if (idCheck.getCount() > 0) {
                newIntent2.putExtra("distanceFlag", true);
            } else {
                newIntent2.putExtra("distanceFlag", false);
            }
        } else {
            newIntent2.putExtra("distanceFlag", false);
        }

        newIntent2.putExtra("swing_id", SwingID); // ID of golf swing
        newIntent2.putExtra("sport_id", getString(R.string.sportID)); // ID of sport
        newIntent2.putExtra("student_name", studentName); // student name
        newIntent2.putExtra("student_email", studentEmail); // student email
        if (SMSFlag) {
            newIntent2.putExtra("student_phone", studentPhone); // optional extra
        }
        // Passes the Social value read from the row.
        newIntent2.putExtra("fb_fanpage", Social);
        startActivity(newIntent2);

    }

    /**
     * With lockFlag, OK only closes the dialog. Without it, OK goes on to runUpload. The dialog is
     * not shown while the activity is finishing.
     */
    private void proAppDialog(final boolean lockFlag, final String SwingID_inside, final String student_list_name,
        final String student_list_email, final String student_list_phone){

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.error);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!lockFlag){
                    runUpload(SwingID_inside, student_list_name, student_list_email, student_list_phone);
                }
            }
        });

        if (lockFlag){
            dialog.setMessage(R.string.v1pro_locked_down);
        } else {
            dialog.setMessage(R.string.v1pro_not_locked_down);
        }

        Dialog proDialog = dialog.create();
        try{
            if (!getActivity().isFinishing()){
                proDialog.show();
            }
        } catch (Exception e){

        }

    }

    /**
     * Asynchronous task for deleting swings from the Locker.
     * Deletes the swing, gets the new Locker XML, calculates its hash, and saves it.
     */
    private class DeleteAndUpdateHash_Locker extends AsyncTask<String, Void, Long> {

        /**
         * Deletes the swing and stores a hash of the refreshed Locker XML.
         *
         * @param categories category string, AcademyID and SwingID
         * @return always null
         */
        @Override
        protected Long doInBackground(String... categories) {
            try {
                // 0 is category string: Models or CompareModels
                // 1 is AcademyID
                // 2 is SwingID

                String DeleteRequest;

                // Models or CompareModels
                if (!categories[0].contains("Models")) {
                    // The first argument is the swing's file name as the delete dialog passes it.
                    // A name containing "Models" goes to the remove script and any other to the
                    // delete script, both with AcademyID and SwingID in the query.
                    DeleteRequest = "https://api.lessons.example/android/_mydelete.asp?" + "AcademyID=" + categories[1] + "&SwingID=" + categories[2];
                } else {
                    DeleteRequest = "https://api.lessons.example/android/_myremove.asp?" + "AcademyID=" + categories[1] + "&SwingID=" + categories[2];
                }

                // Run the delete request
                URL url = new URL(DeleteRequest);
                URLConnection urlConnection = url.openConnection();
                // The response body of the delete request is not read; opening and closing the
                // stream is what sends the request.
                InputStream in = urlConnection.getInputStream();
                in.close();

                // Now that we have deleted the swing, fetch the updated locker XML
                String url2 = "https://api.lessons.example/android/xml_locker2.asp?V1GA_AccountID="
                        + Login_String + "&ISA_AccountID=" + Login_String2;

                URL url3 = new URL(url2);
                URLConnection ucc = url3.openConnection();
                // 3 s to connect and 30 s to read, so a stalled server ends in the catch below.
                ucc.setConnectTimeout(3000);
                ucc.setReadTimeout(30000); // milliseconds
                InputStream isClass = ucc.getInputStream();

                BufferedInputStream bis = new BufferedInputStream(isClass);
                ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
                byte[] data = new byte[50];

                int bytesRead;
                // Copies the body 50 bytes at a time until read returns -1.
                while ((bytesRead = bis.read(data, 0, data.length)) != -1) {
                    buf.write(data, 0, bytesRead);
                }

                // Body of the remote locker XML
                final String xmlString = new String(buf.toByteArray());

                bis.close();
                isClass.close();

                SharedPreferences.Editor editor = app_preferences.edit();

                // Only String.hashCode of the locker XML is kept, under lockerHash; commit writes
                // it synchronously on this background thread.
                editor.putInt("lockerHash", xmlString.hashCode());
                editor.commit();

                return null;
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the UI thread whether or not the requests succeeded, because both catch
            // blocks fall through to return null.
            endPreview();
        }
    }

    /**
     * Reads a whole file into a single byte array.
     */
    public static class IOUtil {
        public static byte[] readFile(String filePath) throws IOException {
            return readFile(new File(filePath));
        }

        public static byte[] readFile(File file) throws IOException {
            // Open file
            RandomAccessFile f = new RandomAccessFile(file, "r");
            try {
                // Get and check length
                long longlength = f.length();
                // A size of 2 GB or more does not survive the cast, e.g. 3,000,000,000 bytes
                // becomes negative and the IOException is thrown.
                int length = (int) longlength;
                if (length != longlength)
                    throw new IOException("File size >= 2 GB");
                // Read file and return data
                byte[] data = new byte[length];
                // readFully throws EOFException if the file is shorter than the length read
                // before.
                f.readFully(data);
                return data;
            } finally {
                // The file is closed on success and on every exception.
                f.close();
            }
        }
    }

	// The accessors that javac made for the inner classes of the decompiled parts
	static FrameLayout access$000(PreviewFragment fragment) {
		return fragment.viewer;
	}

	/**
	 * Lets the play listener read teachMode.
	 */
	static boolean access$100(PreviewFragment fragment) {
		return fragment.teachMode;
	}

	/**
	 * Lets listeners reach the application object for the storage, pro and Facebook checks.
	 */
	static V1GolfLib access$300(PreviewFragment fragment) {
		return fragment.application;
	}

	/**
	 * Lets the upload click open the pro dialog.
	 */
	static void access$400(PreviewFragment fragment, boolean lockFlag, String swingId, String name, String email, String phone) {
		fragment.proAppDialog(lockFlag, swingId, name, email, phone);
	}

	/**
	 * Lets the upload click start runUpload directly.
	 */
	static void access$500(PreviewFragment fragment, String swingId, String name, String email, String phone) {
		fragment.runUpload(swingId, name, email, phone);
	}

	/**
	 * Lets the delete dialogs end the preview.
	 */
	static void access$600(PreviewFragment fragment) {
		fragment.endPreview();
	}

	/**
	 * Fetches the probe array once per class from the JaCoCo offline runtime, keyed by the class
	 * id and name, with 132 probes, and caches it in $jacocoData.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(-5254384468407420823L, "com/v1/v1golf2/library/PreviewFragment", 132);
			$jacocoData = probes;
		}
		return probes;
	}
}
