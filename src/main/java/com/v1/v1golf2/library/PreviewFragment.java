package com.v1.v1golf2.library;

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

public class PreviewFragment extends BaseFragment {
	private static transient boolean[] $jacocoData;
	WebView mWebview;
	private V1GolfLib application;
	Intent m;
	private FrameLayout viewer = null;
	Bitmap image = null;
	int SwingType;
	int Social = 0;
	ImageView imgView;
	String desc, _thumb2;
	static final int BUY_DIALOG = 0;
	static final int DELETE_DIALOG = 1;
	Boolean isInbox, isStudents, isStored, isLocker, SMSFlag = false;
	EditText descText;
	SharedPreferences.Editor editor;
	boolean mDualPane;
	Integer selectedLabel;
	int height, width;
	String SwingPath;
	Cursor myCursor;
	LinearLayout.LayoutParams myRel;
	String StudentID = null;
	SharedPreferences app_preferences = null;
	int selected_student = -1;
	String Login_String = "0";
	String Login_String2 = "0";
	int mySwingType, academiesCount = 0;
	MatrixCursor myAcademies, myInstructors;
	LinearLayout HSV;
	Boolean paidFlag, DistanceFlag;
	AlertDialog alert;
	String hold, AcademyID;
	int Orientation;
	Intent n, z;
	String academyAssign;
	TextView upload, share, post, voice_memo, choose;
	Fragment newContent;
	Integer ViewFeeder = null;
	Integer organizedID;
	String orientation;
	String fromWhere;
	private UiLifecycleHelper uiHelper;
	private int stored_sort;
	DisplayMetrics dm;
	int activeTab;
	HorizontalScrollView realHSV;
	Display display;
	String storeID = "", SwingID2;
	private boolean teachMode = false; 
	TextView swing_label, tv2;

	public PreviewFragment() {
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
		$jacocoInit[1] = true;
	}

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
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		$jacocoInit[6] = true;
        stored_sort = app_preferences.getInt("Stored_Sort", 0); 
        $jacocoInit[7] = true;
        teachMode = app_preferences.getBoolean("teachmode", false);
        $jacocoInit[8] = true;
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
			ViewFeeder = extras.getInt("ViewFeeder");
			$jacocoInit[86] = true;
		}

		setUpView(SwingID2, AcademyID, ViewFeeder, mySwingType);
		$jacocoInit[87] = true;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean[] $jacocoInit = $jacocoInit();
        super.onActivityResult(requestCode, resultCode, data);
        $jacocoInit[88] = true;
        uiHelper.onActivityResult(requestCode, resultCode, data);
        $jacocoInit[89] = true;
    }

	@Override
	public void onPause() {
		boolean[] $jacocoInit = $jacocoInit();
		Log.d("V1","preview on pause");
		$jacocoInit[90] = true;
		super.onPause();
		$jacocoInit[91] = true;
		uiHelper.onPause();
		$jacocoInit[92] = true;
		
		Fragment locker_fragment = getFragmentManager().findFragmentById(R.id.preview_fragment);
		$jacocoInit[93] = true;
		FragmentManager fragmentManager = getFragmentManager();
		$jacocoInit[94] = true;
		fragmentManager.beginTransaction();
		$jacocoInit[95] = true;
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
		Bitmap createBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		$jacocoInit[131] = true;
		return createBitmap;
	}
}
