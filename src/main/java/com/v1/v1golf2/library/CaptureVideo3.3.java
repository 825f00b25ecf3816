package com.v1.v1golf2.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.v1.v1golf2.library.util.Utils;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureVideo3 extends BaseActivity_Plain implements MessageApi.MessageListener, SurfaceHolder.Callback, Camera.PreviewCallback, ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
  private static transient boolean[] $jacocoData;
  // resources===
  private GoogleApiClient mGoogleApiClient;
  private LinearLayout mCaptureGuide_Port, mCaptureGuide_Land;
  private LinearLayout mRightBar;
  private View mWindow_Port;
  private View mWindow_Land;
  private ShutterButton startBtn;
  private ImageButton frontBtn, guideBtn, importBtn, timerBtn, thumbBtn;
  private ImageButton mThumbnailButton;
  private SurfaceView mVideoPreview;
  private RotateNote mImportRect, mGuideRect, mFrontRect, mTimerBtnRect, mNoteRect;
  private RotateRecordingTime mRecordingTimeRect;
  private RotateTimerTime mTimerTimeRect;
  private RotateProgress mProgress;
  // android status
  private MyOrientationEventListener mOrientationListener;
  private TextView mTimerTimeView, mRecordingTimeView;
  boolean mPreviewing;
  private int mCameraId;
  private CamcorderProfile mProfile;
  private V1GolfLib application;
  private Boolean flashNotify, skipTrim, rememberTimer, rangeMode, hittingMode, pitchingMode, teachMode;
  private RotateAnimation mFlipAnimation;
  // app status
  SharedPreferences app_preferences;
  SharedPreferences.Editor editor;
  Boolean current_PaidFlag;
  private ViewGroup modeSelectorContainer;
  PackageManager pm;
  Cursor myCursor5;
  public boolean showSonyLayout;
  public boolean hideThumb;
  private String mCurrentModeName;
  boolean watchConnected;
  Camera.AutoFocusCallback autoFocusCallback;
  int i;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    boolean probes[]=$jacocoInit();
    super.onCreate(savedInstanceState);probes[17]=true;
    app_preferences = PreferenceManager.getDefaultSharedPreferences(this);probes[18]=true;
    current_PaidFlag=app_preferences.getBoolean("PaidFlag", false);probes[19]=true;
    if (Build.PRODUCT.contains("Kindle Fire"))
      probes[20]=true;
    else {probes[21]=true;
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);probes[22]=true;
    }
    if (Build.PRODUCT.contains("apollo"))
    {
      mCameraId=Camera.CameraInfo.CAMERA_FACING_FRONT;probes[24]=true;
    }else {probes[23]=true;
    }
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onConnected(Bundle connectionHint) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnected: " + connectionHint);
        if (mPreviewing==false) {probes[1]=true;
        }else {probes[2]=true;
          notifyWatchPreviewing();probes[3]=true;
        }
        watchConnected=true;probes[4]=true;
        Wearable.MessageApi.addListener(mGoogleApiClient, CaptureVideo3.this);probes[5]=true;
      }

      @Override
      public void onConnectionSuspended(int cause) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnectionSuspended: " + cause);probes[6]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-8696722130914576696L, "com/v1/v1golf2/library/CaptureVideo3$3", 7);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[25]=true;
    builder = builder.addConnectionCallbacks(connectionCallbacks);
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onConnectionFailed(ConnectionResult result) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnectionFailed: " + result);probes[1]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(8371068887994838443L, "com/v1/v1golf2/library/CaptureVideo3$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[26]=true;
    builder = builder.addOnConnectionFailedListener(connectionFailedListener);
    Api<Wearable.WearableOptions> wearableApi = Wearable.API;probes[27]=true;
    builder = builder.addApi(wearableApi);probes[28]=true;
    mGoogleApiClient=builder.build();probes[29]=true;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);probes[30]=true;
    FlurryAgent.onPageView();
    if (android.os.Build.VERSION.SDK_INT < 11) {
      //this is for hiding the title bar
      probes[31]=true;requestWindowFeature(Window.FEATURE_NO_TITLE);probes[32]=true;
    } else {
      // hide the action bar and dim the system bars
      final View decorView = getWindow().getDecorView();probes[33]=true;
      if (getActionBar()==null) {probes[34]=true;
      }else {probes[35]=true;
        getActionBar().hide();probes[36]=true;
      }
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);probes[37]=true;
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          boolean probes[]=$jacocoInit();
          if (visibility==0) {probes[2]=true;
            // dim the system bars again after a short delay
            final Runnable restoreUiRunnable = new Runnable() {
              private static transient boolean[] $jacocoData;

              {
                $jacocoInit()[0]=true;
              }

              @Override
              public void run() {
                boolean probes[]=$jacocoInit();
                View decorView = getWindow().getDecorView();probes[1]=true;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);probes[2]=true;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);probes[3]=true;
              }

              private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                  probes = Offline.getProbes(-1143611224103759195L, "com/v1/v1golf2/library/CaptureVideo3$4$1", 4);
                  $jacocoData = probes;
                }
                return probes;
              }
            };probes[3]=true;
            Handler restoreUiHandler = new Handler();probes[4]=true;
            restoreUiHandler.postDelayed(restoreUiRunnable, 2000);probes[5]=true;
          }else {probes[1]=true;
          }
          probes[6]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(-646596977251788760L, "com/v1/v1golf2/library/CaptureVideo3$4", 7);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[38]=true;
    }
    mFlipAnimation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);probes[39]=true;
    mFlipAnimation.setInterpolator(new LinearInterpolator());probes[40]=true;
    mFlipAnimation.setDuration(250);probes[41]=true;
    mFlipAnimation.setFillAfter(true);probes[42]=true;
    application=(V1GolfLib) getApplication();probes[43]=true;
    if (StorageManager.usingScopedStorage()) {probes[44]=true;
    }else {probes[45]=true;
      createV1Directory();probes[46]=true;
    }
    try {
      StatFs stat=new StatFs(StorageManager.getMovieDirectory());probes[47]=true;
      long sdAvailSize=(long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
      if (sdAvailSize < 100*1024) {probes[49]=true;
        Toast.makeText(getApplicationContext(), getString(R.string.low_storage),Toast.LENGTH_LONG).show();probes[50]=true;
      }else {probes[48]=true;
      }probes[51]=true;
    } catch (Exception e) {probes[52]=true;
      // the free space check is best effort only
    }
    editor = app_preferences.edit();probes[53]=true;
    //===========
    flashNotify = app_preferences.getBoolean("capturenotify", true);probes[54]=true;
    skipTrim=app_preferences.getBoolean("skiptrim", false);probes[55]=true;
    rememberTimer=app_preferences.getBoolean("remembertimer", false);probes[56]=true;
    rangeMode=app_preferences.getBoolean("range_mode", false);probes[57]=true;
    hittingMode=app_preferences.getBoolean("hitting_mode", false);probes[58]=true;
    pitchingMode=app_preferences.getBoolean("pitching_mode", false);probes[59]=true;
    if (app_preferences.getBoolean("legacy_capture", false)) {probes[60]=true;// for legacy_capture
      teachMode=app_preferences.getBoolean("teachmode", true);probes[61]=true;
    }else {
      if (app_preferences.contains("teachmode")==false) {probes[63]=true;
        editor.putBoolean("teachmode", true);probes[64]=true;
        editor.commit();probes[65]=true;
      }else {probes[62]=true;
      }
    }
    if (app_preferences.contains("PaidFlag")==false) {probes[67]=true;
      editor.putBoolean("PaidFlag", false);probes[68]=true;
      editor.commit();probes[69]=true;
    }else {probes[66]=true;
    }
    if(app_preferences.getBoolean("legacy_capture", false)) {// for legacy_capture
      if (android.os.Build.VERSION.SDK_INT >= 11) {probes[71]=true;
        if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)) {probes[72]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P);
          if (mProfile.videoFrameWidth < 640) {probes[74]=true;
            if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)) {probes[75]=true;
              mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P);probes[76]=true;
            }else {
              mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[77]=true;
            }
          }else {probes[73]=true;
          }
        }else if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)) {probes[78]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P);probes[79]=true;
        }else {
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[80]=true;
        }
      }else if (android.os.Build.VERSION.SDK_INT >= 9) {probes[81]=true;
        mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[82]=true;
      }else
      {
        mProfile  = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);probes[83]=true;
      }
      if (mProfile==null)  {
        if (android.os.Build.VERSION.SDK_INT >= 9) {probes[85]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);probes[86]=true;
        }else {
          mProfile  = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);probes[87]=true;
        }
      }else {probes[84]=true;}
    }else {probes[70]=true;
    }
    newOpenCamera();probes[88]=true;
    if(getPackageName().equals("com.v1.v1sports")) {
      try {
        probes[90]=true;// check Sony add-on SDK installed or not?
        Class.forName("com.velnenor.camera.addon.capturingmode.CapturingModeSelector");
        showSonyLayout = true;probes[91]=true;
      } catch (ClassNotFoundException e) {
        showSonyLayout = false;probes[92]=true;
      }
    }else {probes[89]=true;
    }
    if (showSonyLayout){probes[93]=true;
      setContentView(R.layout.sony_camera_add_on_layout);probes[94]=true;
    } else {
      setContentView(R.layout.record);probes[95]=true;
    }
    application = (V1GolfLib) getApplication();probes[96]=true;
    mRecordingTimeView = (TextView) findViewById(R.id.recording_time);probes[97]=true;
    mRecordingTimeRect = (RotateRecordingTime) findViewById(R.id.recording_time_rect);
    if (showSonyLayout) {probes[99]=true;
      mCurrentModeName = getRequestedModeName(getIntent());probes[100]=true;
      if (!mCurrentModeName.equals("v1mode")) {probes[101]=true;
      } else {probes[102]=true;
        setFromDash(true);probes[103]=true;
      }
      mThumbnailButton = (ImageButton) findViewById(R.id.button);probes[104]=true;
      // set an event for the sony ui button
      mThumbnailButton.setOnClickListener(new View.OnClickListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onClick(View v) {
          boolean probes[]=$jacocoInit();
          mCapturingModeSelector.open(mCurrentModeName);probes[1]=true;
          onModeSelectorOpened();probes[2]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(7455095183764891315L, "com/v1/v1golf2/library/CaptureVideo3$5", 3);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[105]=true;
    }else {probes[98]=true;
    }
    // resources===
    mTimerTimeView = (TextView) findViewById(R.id.timer_time);probes[106]=true;
    mTimerTimeRect = (RotateTimerTime) findViewById(R.id.timer_time_rect);probes[107]=true;
    mNoteRect = (RotateNote) findViewById(R.id.note_rect);probes[108]=true;
    mNoteRect.bringToFront();probes[109]=true;
    mCaptureGuide_Port = (LinearLayout) findViewById(R.id.hidecontainer);probes[110]=true;
    mCaptureGuide_Land = (LinearLayout) findViewById(R.id.hidecontainer2);probes[111]=true;
    mRightBar = (LinearLayout) findViewById(R.id.right_bar);probes[112]=true;
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();probes[113]=true;
    @SuppressWarnings("deprecation")
    int highx = display.getHeight();probes[114]=true; // deprecated
    @SuppressWarnings("deprecation")
    int widthx = display.getWidth();probes[115]=true; // deprecated
    mWindow_Port=new View(this);probes[116]=true;
    LinearLayout.LayoutParams params_Port = new LinearLayout.LayoutParams(0, highx/2);
    params_Port.weight=10*6;
    params_Port.gravity=Gravity.CENTER;probes[117]=true;
    mWindow_Port.setBackgroundResource(R.drawable.box_outline);probes[118]=true;
    mWindow_Port.setLayoutParams(params_Port);probes[119]=true;
    mCaptureGuide_Port.addView(mWindow_Port);probes[120]=true;
    mWindow_Land=new View(this);probes[121]=true;
    LinearLayout.LayoutParams params_Land = new LinearLayout.LayoutParams(widthx/3, 0);
    params_Land.weight=10*9;
    params_Land.gravity=Gravity.CENTER;probes[122]=true;
    mWindow_Land.setBackgroundResource(R.drawable.box_outline);probes[123]=true;
    mWindow_Land.setLayoutParams(params_Land);probes[124]=true;
    mCaptureGuide_Land.addView(mWindow_Land);probes[125]=true;
    //resources===
    mImportRect = (RotateNote) findViewById(R.id.ImportButtonRect);probes[126]=true;
    mGuideRect = (RotateNote) findViewById(R.id.GuideButtonRect);probes[127]=true;
    mTimerBtnRect = (RotateNote) findViewById(R.id.TimerButtonRect);probes[128]=true;
    mFrontRect = (RotateNote) findViewById(R.id.FrontButtonRect);probes[129]=true;
    mProgress = (RotateProgress) findViewById(R.id.progress_rect);probes[130]=true;
    mVideoPreview = (SurfaceView) findViewById(R.id.videoView);probes[131]=true;
    SurfaceHolder holder = mVideoPreview.getHolder();probes[132]=true;
    holder.addCallback(this);probes[133]=true;
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);probes[134]=true;
    startBtn = (ShutterButton) findViewById(R.id.bgnBtn);
    if (showSonyLayout) {probes[135]=true;
      // do nothing...
    } else {probes[136]=true;
      startBtn.setImageResource(R.drawable.btn_ic_video_record);probes[137]=true;
    }
    startBtn.setOnShutterButtonListener(this);probes[138]=true;
    timerBtn = (ImageButton) findViewById(R.id.timerBtn);probes[139]=true;
    frontBtn = (ImageButton) findViewById(R.id.frontBtn);probes[140]=true;
    guideBtn = (ImageButton) findViewById(R.id.guideBtn);probes[141]=true;
    importBtn = (ImageButton) findViewById(R.id.importBtn);probes[142]=true;
    pm = this.getPackageManager();probes[143]=true;
    if(!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {probes[144]=true;
      frontBtn.setVisibility(View.GONE);probes[148]=true;
    }else {
      if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {probes[146]=true;
        frontBtn.setVisibility(View.VISIBLE);probes[147]=true;
      }else {probes[145]=true;
        frontBtn.setVisibility(View.GONE);probes[148]=true;
      }
    }
    mOrientationListener = new MyOrientationEventListener(this);
    if (!showSonyLayout) {probes[149]=true;
      // swallow touches on the bottom button bar
      FrameLayout mdfrm = (FrameLayout) findViewById(R.id.buttons_bottom);probes[150]=true;
      mdfrm.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
          $jacocoInit()[1]=true;
          return true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(3908902992619234246L, "com/v1/v1golf2/library/CaptureVideo3$6", 2);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[151]=true;
    } else {
      modeSelectorContainer = (ViewGroup) this.findViewById(R.id.modeselector_container);probes[152]=true;
      thumbBtn = (ImageButton) findViewById(R.id.thumbBtn);probes[153]=true;
      CursorLoader myCursorLoader5 = new CursorLoader(
          CaptureVideo3.this,
          Uri.parse("content://" + getPackageName() + ".library.db/fetch_swings_organizedid/2/3"),
          null, null, null, null);
      myCursor5 = myCursorLoader5.loadInBackground();probes[154]=true;
      if (myCursor5.getCount() > 0) {probes[155]=true;
        myCursor5.moveToFirst();probes[156]=true;
        String path = StorageManager.getProperFilePath(myCursor5.getString(myCursor5
            .getColumnIndexOrThrow("Thumb")));probes[157]=true;
        BitmapFactory.Options bmfo = new BitmapFactory.Options();
        bmfo.inSampleSize = 1;
        bmfo.inPurgeable = true;probes[158]=true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmfo);probes[159]=true;
        thumbBtn.setImageBitmap(bitmap);probes[160]=true;
        thumbBtn.setOnClickListener(new View.OnClickListener() {
          private static transient boolean[] $jacocoData;

          {
            $jacocoInit()[0]=true;
          }

          @Override
          public void onClick(View v) {
            boolean probes[]=$jacocoInit();
            Intent detailStore = new Intent(getApplicationContext(), StoredDetailActivity.class);probes[1]=true;
            detailStore.putExtra("Organize", 2);probes[2]=true;
            detailStore.putExtra("OrganizeName", "Captured");
            if (showSonyLayout) {probes[4]=true;
              detailStore.putExtra("fromSonyCamApp", true);probes[5]=true;
            }else {probes[3]=true;
            }
            startActivity(detailStore);probes[6]=true;
            finish();probes[7]=true;
          }

          private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
              probes = Offline.getProbes(-2157197834757763083L, "com/v1/v1golf2/library/CaptureVideo3$7", 8);
              $jacocoData = probes;
            }
            return probes;
          }
        });probes[161]=true;
      } else {
        hideThumb=true;
        if(thumbBtn==null) {probes[162]=true;
        }else {probes[163]=true;
          thumbBtn.setVisibility(View.GONE);probes[164]=true;
        }
      }
    }
    if (!showSonyLayout) {probes[166]=true;
      LinearLayout mdfrm = (LinearLayout) findViewById(R.id.timertop_1);probes[167]=true;
      mdfrm.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
          $jacocoInit()[1]=true;
          return true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(-877654928335769172L, "com/v1/v1golf2/library/CaptureVideo3$8", 2);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[168]=true;
    }else {probes[165]=true;
    }

    LinearLayout mdfrm = (LinearLayout) findViewById(R.id.timertop_2);probes[169]=true;
    mdfrm.setOnTouchListener(new View.OnTouchListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public boolean onTouch(View v, MotionEvent ev) {
        $jacocoInit()[1]=true;
        return true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(3808042588555725327L, "com/v1/v1golf2/library/CaptureVideo3$9", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[170]=true;
    if (rangeMode && hittingMode && pitchingMode) {
      timerBtn.setVisibility(View.GONE);probes[175]=true;
    }else {
      if (!rangeMode) {probes[171]=true;
      } else if (!hittingMode) {probes[172]=true;
      } else {probes[173]=true;
      }
      timerBtn.setOnClickListener(new View.OnClickListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onClick(View view) {
          boolean probes[]=$jacocoInit();
          if (statTimer) {probes[1]=true;
            mTimerTime = 0;probes[2]=true;
            mTimerTimeView.setVisibility(View.GONE);probes[3]=true;
            statTimer = false;probes[4]=true;
          } else {
            getDefaultTimer();probes[5]=true;
            mTimerTimeView.setText("T - " + mTimerTime / 1000);probes[6]=true;
            mTimerTimeView.setVisibility(View.VISIBLE);probes[7]=true;
            statTimer = true;probes[8]=true;
          }probes[9]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(6012672944062427284L, "com/v1/v1golf2/library/CaptureVideo3$10", 10);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[174]=true;
    }
    getDefaultTimer();probes[176]=true;
    frontBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        // switch camera
        if (mCameraId == 0) {probes[1]=true;
          mCameraId = 1;probes[2]=true;
        } else {
          mCameraId = 0;probes[3]=true;
        }
        closeCamera();probes[4]=true;
        newOpenCamera();probes[5]=true;
        startPreview();probes[6]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(8868581931418063232L, "com/v1/v1golf2/library/CaptureVideo3$11", 7);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[177]=true;
    guideBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        if (mCurrentOrientation==90||mCurrentOrientation==270) {
          probes[mCurrentOrientation==90 ? 1 : 2]=true;
          if (mGuideShowing) {probes[3]=true;
            mCaptureGuide_Port.setVisibility(View.GONE);probes[4]=true;
            mWindow_Port.setVisibility(View.GONE);probes[5]=true;
            mGuideShowing = false;probes[6]=true;
          } else {
            mCaptureGuide_Port.setVisibility(View.VISIBLE);probes[7]=true;
            mWindow_Port.setVisibility(View.VISIBLE);probes[8]=true;
            mGuideShowing = true;probes[9]=true;
          }
        }else {
          if (mGuideShowing) {probes[10]=true;
            mCaptureGuide_Land.setVisibility(View.GONE);probes[11]=true;
            mWindow_Land.setVisibility(View.GONE);probes[12]=true;
            mGuideShowing = false;probes[13]=true;
          } else {
            mCaptureGuide_Land.setVisibility(View.VISIBLE);probes[14]=true;
            mWindow_Land.setVisibility(View.VISIBLE);probes[15]=true;
            mGuideShowing = true;probes[16]=true;
          }
        }probes[17]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(4648209632259475566L, "com/v1/v1golf2/library/CaptureVideo3$12", 18);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[178]=true;
    CaptureVideo3 context = this;
    importBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        if (mCurrentModeName.equals("v1mode")){probes[1]=true;
        }else {probes[2]=true;
          Intent backScreen = new Intent(CaptureVideo3.this, Dashboard.class);probes[3]=true;
          backScreen
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);probes[4]=true;
          startActivity(backScreen);probes[5]=true;
        }
        Intent i = new Intent(CaptureVideo3.this, V1Importer.class);probes[6]=true;
        if (Utils.isBaseballApp(context)) {probes[7]=true;
          if (current_PaidFlag) {probes[8]=true;
            i = new Intent(CaptureVideo3.this, V1Importer.class);probes[9]=true;
            startActivity(i);probes[10]=true;
            finish();probes[11]=true;
          } else {
            i = new Intent(CaptureVideo3.this, UpgradeActivity.class);probes[12]=true;
            startActivity(i);probes[13]=true;
          }
        } else {
          i = new Intent(CaptureVideo3.this, V1Importer.class);probes[14]=true;
          startActivity(i);probes[15]=true;
          finish();probes[16]=true;
        }probes[17]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(1999189227967732884L, "com/v1/v1golf2/library/CaptureVideo3$13", 18);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[179]=true;
    if (rangeMode && hittingMode && pitchingMode) {probes[182]=true;
    }else {
      if (!rangeMode) {probes[180]=true;
      } else if (!hittingMode) {probes[181]=true;
      } else {probes[183]=true;
      }
      // tapping the timer label cycles 0 -> 5 -> 10 -> 15 -> 0 seconds
      mTimerTimeRect.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          boolean probes[]=$jacocoInit();
          switch (mTimerTime) {
            case 0:
              mTimerTime = 5000;probes[2]=true;
              break;
            case 5000:
              mTimerTime = 10000;probes[3]=true;
              break;
            case 10000:
              mTimerTime = 15000;probes[4]=true;
              break;
            case 15000:
              mTimerTime = 0;probes[5]=true;
              break;
            default:
              probes[1]=true;
              break;
          }
          mTimerTimeView.setText("T - " + mTimerTime / 1000);probes[6]=true;
          return false;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(4495769704221214156L, "com/v1/v1golf2/library/CaptureVideo3$14", 7);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[184]=true;
    }
    // tapping the preview toggles auto focus while not recording
    mVideoPreview.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View v) {
        boolean probes[]=$jacocoInit();
        if (mMediaRecorderRecording) {probes[1]=true;
        }
        else {probes[2]=true;
          mNoteRect.setVisibility(View.INVISIBLE);probes[3]=true;
          if (mCamera==null)
          {probes[4]=true;
          }else {probes[5]=true;
            if (mCamera.getParameters().getFocusMode()==null) {probes[6]=true;
            }else {probes[7]=true;
              if (mCamera.getParameters().getFocusMode().equals("auto")) {probes[8]=true;
              }else {
                if (!mCamera.getParameters().getFocusMode().equals("macro")) {probes[9]=true;
                  probes[20]=true;
                  return;
                }
                probes[10]=true;
              }
              try {
                if (!mFocusing) {probes[11]=true;
                  startBtn.setEnabled(false);probes[12]=true;
                  mCamera.autoFocus(autoFocusCallback);probes[13]=true;
                  mFocusing = true;probes[14]=true;
                } else {
                  mCamera.cancelAutoFocus();probes[15]=true;
                  mFocusing = false;probes[16]=true;
                }probes[17]=true;
              } catch (Exception e) {probes[18]=true;
                e.printStackTrace();probes[19]=true;
              }
            }
          }
        }
        probes[20]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-5203650695224510923L, "com/v1/v1golf2/library/CaptureVideo3$15", 21);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[185]=true;
    Bundle extras = getIntent().getExtras();
    if (extras==null) {probes[186]=true;
    }else {probes[187]=true;
      Boolean autoStart = extras.getBoolean("autoStart");probes[188]=true;
      if (!autoStart) {probes[189]=true;
      }else {probes[190]=true;
        startBtn.performClick();probes[191]=true;
      }
    }
    // hide the note after a few seconds
    Handler noteHandler = new Handler();probes[192]=true;
    Runnable hideNoteRunnable = new Runnable() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void run() {
        boolean probes[]=$jacocoInit();
        if (mNoteRect==null) {probes[1]=true;
        }else {probes[2]=true;
          mNoteRect.setVisibility(View.GONE);probes[3]=true;
        }probes[4]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-59917248214866881L, "com/v1/v1golf2/library/CaptureVideo3$16", 5);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[193]=true;
    noteHandler.removeCallbacks(hideNoteRunnable);probes[194]=true;
    noteHandler.postDelayed(hideNoteRunnable, 5000);probes[195]=true;
  }
}
