package com.v1.v1golf2.library;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.widget.ImageButton;
import android.widget.TextView;
import com.google.android.gms.wearable.MessageApi;

@SuppressWarnings("deprecation")
public class CaptureVideo3 extends BaseActivity_Plain
	implements MessageApi.MessageListener, SurfaceHolder.Callback, Camera.PreviewCallback, ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	private int mCameraId;

	private ImageButton mThumbnailButton;

	private Boolean skipTrim;
	private Boolean hittingMode;
	private Boolean pitchingMode;
	private Boolean rotationHint;

	private ImageButton timerBtn;

	private ImageButton frontBtn;
	private ImageButton importBtn;
	private ImageButton thumbBtn;

	private Boolean teachMode;

	private int mOrientation;
	private int orientationHolder;

	private RotateRecordingTime mRecordingTimeRect;

	private RotateTimerTime mTimerTimeRect;
	private RotateNote mTimerBtnRect;
	private RotateNote mImportRect;
	private RotateNote mFrontRect;

	private Boolean bluetoothStart;
	private RotateNote mGuideRect;
	private AlertDialog alert;
	
	private TextView mTimerTimeView;
	private int mTimerTime;
	private boolean mTimerShowing;

}
