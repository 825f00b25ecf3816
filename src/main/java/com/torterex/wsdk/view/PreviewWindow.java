/*
 * Shows a camera's live video stream and switches among seven indexed child screens (streaming,
 * starting, preview off, camera off, busy, not supported, wifi not attached) according to camera
 * state. Camera field changes arrive in onDataChanged, which updates local flags and completes or
 * re-registers subjects on two MultiSubjectObservable gates. The first gate submits player
 * creation to a single background thread once Ltp support is known and a new player is needed. The
 * second gate resumes the streamer on the shared handler once the host has resumed, a player
 * exists and the camera is on. Hosts must call setCamera before onResume and must pair onResume
 * and onPause with their own lifecycle.
 */
package com.torterex.wsdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ViewAnimator;

import com.torterex.common.Log;
import com.torterex.common.MultiSubjectObservable;
import com.torterex.common.contract.ICompletable;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.contract.IModelObserver;
import com.torterex.wsdk.domain.streaming.StreamingPreferences;
import com.torterex.wsdk.domain.streaming.contract.ICanvasHolder;
import com.torterex.wsdk.domain.streaming.contract.IHasVideoSink;
import com.torterex.wsdk.domain.streaming.contract.IStreamer;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady;
import com.torterex.wsdk.domain.streaming.player.StreamerFactory;
import com.torterex.wsdk.domain.streaming.player.exoplayer.DefaultRendererFactory;
import com.torterex.wsdk.domain.streaming.player.exoplayer.IVideoRendererFactory;
import com.torterex.wsdk.domain.streaming.view.CanvasHolderFactory;
import com.torterex.wsdk.service.PreviewService;

import java.util.EnumSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows the camera live preview, switching between its child views according to the camera state.
 */
public class PreviewWindow extends ViewAnimator implements IModelObserver<CameraFields> {
	public static final String TAG = "Preview";
	/**
	 * Static, so every window shares it; it posts to the looper of the thread that first loads
	 * this class, and is used to move work from the creation thread and the gate callbacks back
	 * onto that thread.
	 */
	private static final Handler mHandler = new Handler();
	private static final String CREATE_PLAYER_THREAD = "gp_create_player";

	/**
	 * Subject keys for the two gates: the first two are used on mPlayerCreationObservable, the
	 * last three on mPipelineResumeObservable.
	 */
	private static final String SUBJECT_TASK_KNOW_IF_LTP_SUPPORTED = "preview_know_if_ltp_supported";
	private static final String SUBJECT_TASK_NEEDS_NEW_PLAYER = "preview_needs_new_player";
	private static final String SUBJECT_TASK_PLAYER_CREATED = "preview_streamer_created";
	private static final String SUBJECT_TASK_RESUMED = "preview_task_resumed";
	private static final String SUBJECT_TASK_CAMERA_ON = "preview_camera_on";

	// Children indexes
	private static final int INDEX_VIEW_PREVIEW = 0;
	/**
	 * Each value is a child position in the layout inflated by the constructor, so reordering that
	 * layout's children changes which screen every setDisplayedChild call and every
	 * getDisplayedChild comparison refers to.
	 */
	private static final int INDEX_VIEW_PREVIEW_STARTING = 1;
	private static final int INDEX_VIEW_PREVIEW_OFF = 2;
	private static final int INDEX_VIEW_CAMERA_OFF = 3;
	private static final int INDEX_VIEW_CAMERA_BUSY = 4;
	private static final int INDEX_VIEW_PREVIEW_NOT_SUPPORTED = 5;
	private static final int INDEX_VIEW_WIFI_NOT_ATTACHED = 6;
	/**
	 * Player-creation gate; its completion listener is registered in the constructor and submits
	 * mCreatePlayerCommand.
	 */
	private final MultiSubjectObservable mPlayerCreationObservable = new MultiSubjectObservable(true);
	/**
	 * Resume gate; its listener posts resumeStreamer once resumed, player-created and camera-on
	 * have all been completed.
	 */
	private final MultiSubjectObservable mPipelineResumeObservable = new MultiSubjectObservable(true);
	/**
	 * Replaced in onAttachedToWindow after onDetachedFromWindow shuts it down, because a shut-down
	 * executor rejects new submissions.
	 */
	private ExecutorService mPlayerCreationExecutor = createExecutorService();
	private IPreviewTracker mTracker = null;
	private View mStartingPreview;
	private View mStartingPreviewText;
	private GoProCamera mCamera;
	private IStreamer mStreamer;
	private ICanvasHolder mPreviewCanvasHolder;
	private PlaybackErrorListener mOnPlaybackError = new DefaultPlaybackError();
	private OnTapListener mOnTapListener;
	private CameraFacade mCameraFacade;
	/**
	 * Copied into every streamer that createPlayer builds.
	 */
	private int mAspectRatioStrategy = 3;
	/**
	 * Fixed for the lifetime of this window and passed to the streamer's pause and resume calls.
	 */
	private final String mGuid = UUID.randomUUID().toString();
	private IVideoRendererFactory mRendererFactory;

	private boolean mIsLtpSupported;
	private boolean mIsCameraOn;
	private boolean mFirstTime = true;
	/**
	 * True while the camera reports ready but not BOSS ready; while set, onDataChanged keeps the
	 * starting screen instead of recomputing the status screen.
	 */
	private boolean mFlagCameraRestarting = false;

	/**
	 * Kept so removeLayoutAndPositioningListener can detach the exact listener that was added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

	public PreviewWindow(Context context) {
		this(context, null);
	}

	public PreviewWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches the layout's children directly to this animator, which creates the indexed
		// screens.
		inflater.inflate(R.layout.include_preview_window, this, true);
		setInAnimation(context, android.R.anim.fade_in);
		setOutAnimation(context, android.R.anim.fade_out);
		// Must follow the inflate, since it looks the children up by id.
		initChildViews();

		// Creation waits until onDataChanged learns Ltp support with the camera on, and until
		// setCamera completes the needs-new-player subject.
		mPlayerCreationObservable.registerTask(SUBJECT_TASK_KNOW_IF_LTP_SUPPORTED);
		mPlayerCreationObservable.register(new ICompletable() {
			@Override
			public void onComplete() {
				Log.d(MultiSubjectObservable.TAG, "preview_ CREATE PLAYER");
				mPlayerCreationExecutor.submit(mCreatePlayerCommand);
				// Re-registering here means a later creation happens only after setCamera
				// completes this subject again.
				mPlayerCreationObservable.registerTask(SUBJECT_TASK_NEEDS_NEW_PLAYER);
			}
		});

		mPipelineResumeObservable.registerTask(SUBJECT_TASK_RESUMED);
		mPipelineResumeObservable.registerTask(SUBJECT_TASK_PLAYER_CREATED);
		mPipelineResumeObservable.registerTask(SUBJECT_TASK_CAMERA_ON);
		mPipelineResumeObservable.register(new ICompletable() {
			@Override
			public void onComplete() {
				// Posting keeps resumeStreamer on the handler's thread whichever caller completes
				// the last resume subject.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						resumeStreamer();
					}
				});
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A window that was detached has a shut-down executor; the fresh one lets the next
		// creation be submitted.
		if (mStreamer == null || mPlayerCreationExecutor.isShutdown()) {
			if (mPlayerCreationExecutor.isShutdown()) {
				mPlayerCreationExecutor = createExecutorService();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		Log.d(TAG, "preview window detach");

		// Shutdown lets an already submitted creation run but rejects new ones until the window is
		// attached again.
		mPlayerCreationExecutor.shutdown();
	}

	/**
	 * Handle single click on this class to notify listeners
	 */
	@Override
	public boolean performClick() {
		// The super call still delivers any OnClickListener and accessibility event; true is
		// returned only when a tap listener handled the click.
		super.performClick();

		if (mOnTapListener != null) {
			mOnTapListener.execute();
			return true;
		}

		return false;
	}

	public void onResume() {
		Log.d(TAG, "onResume");

		mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_RESUMED);

		if (mCamera == null) {
			throw new IllegalArgumentException("Requires an instance of GoProCamera.  Must call #setCamera before #onResume.");
		}

		if (getDisplayedChild() == INDEX_VIEW_PREVIEW_STARTING) {
			// If the starting screen is showing, the restart flag is recomputed so a camera that
			// is still not ready or not BOSS ready keeps that screen.
			mFlagCameraRestarting = !mCamera.isCameraReady() || !mCamera.isBOSSReady();
		}

		// Registered after the checks so field updates only arrive while resumed.
		mCamera.registerObserver(this);
	}

	public void onPause() {
		Log.d(TAG, "onPause");

		// Makes the resume subject pending again, so the resume gate cannot fire until the next
		// onResume.
		mPipelineResumeObservable.registerTask(SUBJECT_TASK_RESUMED);

		mCamera.unregisterObserver(this);

		if (mStreamer != null) {
			mStreamer.pause(mGuid);
			// Only sent when a streamer exists, matching resumeStreamer, which only starts the
			// service under the same condition.
			stopStreamerService(getContext(), mCamera.getGuid());
		}
	}

	@Override
	public void onDataChanged(EnumSet<CameraFields> cameraFields) {
		final String CALLER = "Preview";

		/* Camera became ready while looking at the wrong screen */
		if (cameraFields.contains(CameraFields.CameraReady) && mCameraFacade.isCameraReadyForPreview()) {
			mCamera.remoteSendCommand("/camera/PV", 2);
		}

		// A camera that is ready but not BOSS ready is treated as restarting: the flag is set and
		// the starting screen is shown on the view thread; once BOSS is ready the flag is cleared.
		if(cameraFields.contains(CameraFields.CameraReady) && mCamera.isCameraReady()) {
			if (!mCamera.isBOSSReady()) {
				mFlagCameraRestarting = true;
				post(new Runnable() {
					@Override
					public void run() {
						setDisplayedChild(INDEX_VIEW_PREVIEW_STARTING);
						Log.i(CALLER, "READY displayed child " + getDisplayedChild() + " mFlagCameraRestarting " + mFlagCameraRestarting);
					}
				});
			} else {
				mFlagCameraRestarting = false;
			}
		}

		if (cameraFields.contains(CameraFields.BacPac)) {
			boolean isCameraOn = mCamera.isCameraOn();
			// Only transitions matter; for example an on-to-off change re-registers the camera-on
			// subject, so the streamer is not resumed until the camera is reported on again.
			if (mIsCameraOn != isCameraOn) {
				mIsCameraOn = isCameraOn;
				if (mIsCameraOn) {
					mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_CAMERA_ON);
				} else {
					mPipelineResumeObservable.registerTask(SUBJECT_TASK_CAMERA_ON);
				}
			}
		}

		if (cameraFields.contains(CameraFields.CameraVersion) || cameraFields.contains(CameraFields.BacPac)) {
			boolean isLtpSupported = mCamera.isLtpSupported();

			// Ltp support is only taken as known while the camera is on; when it is off, the
			// subject is made pending again, so creation waits.
			if (mCamera.isCameraOn()) {
				if (mIsLtpSupported != isLtpSupported) {
					mIsLtpSupported = isLtpSupported;
				}
				mPlayerCreationObservable.taskCompleted(SUBJECT_TASK_KNOW_IF_LTP_SUPPORTED);
			} else {
				mPlayerCreationObservable.registerTask(SUBJECT_TASK_KNOW_IF_LTP_SUPPORTED);
			}
		}

		if (cameraFields.contains(CameraFields.CameraVersion) || cameraFields.contains(CameraFields.BacPac) || cameraFields.contains(CameraFields.General) || cameraFields.contains(CameraFields.GeneralExtended) || cameraFields.contains(CameraFields.Mode)) {
			// Camera is still under restart, BOSS not ready yet
			if (mFlagCameraRestarting) {
				return;
			}

			// The status is computed inside the posted runnable, so it reflects camera state at
			// the moment the screen is switched.
			post(new Runnable() {
				@Override
				public void run() {
					handlePreviewConnectionImage(getPreviewStatusResource());
				}
			});
		}
	}

	public void setAspectRatioStrategy(int strategy) {
		mAspectRatioStrategy = strategy;
		// Posted so getWidth returns the laid-out width; the height is always three quarters of it
		// whatever strategy was passed, so a width of 1280 gives a height of 960.
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.width = getWidth();
				layoutParams.height = (int) ((layoutParams.width * 3) / 4.0);
				setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Sets a global layout listener so that when the preview window changes size, the
	 * given viewgroup matches.  The viewgroup's position will also conform.
	 *
	 * @param viewGroup
	 */
	public void matchLayoutAndPositioning(final ViewGroup viewGroup) {
		// Ensures at most one layout listener from this method is registered at a time.
		removeLayoutAndPositioningListener();

		mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			// Resolved once, when the listener is created.
			private final View surfacePreview = PreviewWindow.this.findViewById(R.id.surface_preview);

			@Override
			public void onGlobalLayout() {
				// Follow the surface while the preview is shown, otherwise the whole window
				View delegateViewForSizeAndLocation = (getDisplayedChild() == INDEX_VIEW_PREVIEW) ?
						surfacePreview : PreviewWindow.this;

				int width = delegateViewForSizeAndLocation.getWidth();
				int height = delegateViewForSizeAndLocation.getHeight();

				ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = height;

				viewGroup.setLayoutParams(layoutParams);
				viewGroup.setX(delegateViewForSizeAndLocation.getX());
				viewGroup.setY(delegateViewForSizeAndLocation.getY());
			}
		};
		getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	/**
	 * If you have used {@link #matchLayoutAndPositioning(android.view.ViewGroup)}, this must be called during pause()
	 */
	public void removeLayoutAndPositioningListener() {
		if (mOnGlobalLayoutListener == null) {
			return;
		}
		try {
			// Removal can throw IllegalStateException once the observer is no longer alive; that
			// case is ignored.
			getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		} catch (IllegalStateException e) {
			// the view tree observer is no longer alive; nothing to remove
		}
	}

	/**
	 * Set the camera device. Needs to be called before onResume()
	 *
	 * @param goProCamera
	 */
	public void setCamera(final GoProCamera goProCamera) {
		// Uses DefaultRendererFactory for the streamer's video renderer.
		setCamera(goProCamera, new DefaultRendererFactory());
	}

	/**
	 * Set the camera device. Needs to be called before onResume().
	 * Utilizes the supplied renderer factory.
	 *
	 * @param goProCamera     Camera to use
	 * @param rendererFactory Renderer factory to use
	 */
	public void setCamera(final GoProCamera goProCamera, final IVideoRendererFactory rendererFactory) {
		// Resets both gates for the new camera: Ltp support becomes unknown, the player counts as
		// not yet created, and a new player is requested.
		mPlayerCreationObservable.registerTask(SUBJECT_TASK_KNOW_IF_LTP_SUPPORTED);
		mPipelineResumeObservable.registerTask(SUBJECT_TASK_PLAYER_CREATED);
		mPlayerCreationObservable.taskCompleted(SUBJECT_TASK_NEEDS_NEW_PLAYER);

		mCamera = goProCamera;
		// The facade wraps this camera and serves the readiness, busy and support checks made
		// elsewhere in the class.
		mCameraFacade = new CameraFacade(getContext(), mCamera);
		mRendererFactory = rendererFactory;
	}

	public void setOnTapListener(OnTapListener onTapListener) {
		mOnTapListener = onTapListener;
		// The same gesture-based listener goes on the window and both starting-screen children, so
		// taps on any of them reach performClick; the children exist once the constructor has run.
		final OnTouchListener listener = createSetPreviewOnTap();
		setOnTouchListener(listener);
		mStartingPreviewText.setOnTouchListener(listener);
		mStartingPreview.setOnTouchListener(listener);
	}

	public void setOnPlaybackError(PlaybackErrorListener onPlaybackError) {
		// A null listener is ignored, keeping the current one, which starts as the no-op default.
		if (onPlaybackError != null) {
			mOnPlaybackError = onPlaybackError;
		}
	}

	public void setPreviewTracker(IPreviewTracker tracker) {
		mTracker = tracker;
	}

	/**
	 * Runs on the handler's thread, called from mCreatePlayerCommand.
	 */
	private void createPlayer(boolean isUdpReceiveSupported) {
		Log.i(TAG, "createPlayer");

		mStreamer = StreamerFactory
			.createPlayer(StreamingPreferences.isAvcCodecSupported(getContext()), isUdpReceiveSupported,
				mRendererFactory, new PlaybackReady(), mStreamer);
		// With a null streamer, getPreviewStatusResource keeps reporting the starting screen and
		// resumeStreamer does nothing.
		if (mStreamer == null) {
			Log.w(TAG, "createPlayer returned null");
			return;
		}

		mStreamer.setAspectRatioStrategy(mAspectRatioStrategy);

		// Only streamers that have a video sink receive the surface holder.
		if (mStreamer instanceof IHasVideoSink) {
			((IHasVideoSink) mStreamer).setSurface(this, mPreviewCanvasHolder);
		}

	}

	private void initChildViews() {
		mStartingPreview = findViewById(R.id.progress_starting_preview);
		mStartingPreviewText = findViewById(R.id.txt_starting_preview);
		mPreviewCanvasHolder = CanvasHolderFactory.createCanvasHolder(findViewById(R.id.surface_preview));
	}

	private void handlePreviewConnectionImage(int viewIndex) {
		// The streaming screen is only chosen in this branch while this window is still registered
		// as a camera observer.
		if (viewIndex == 0 && mCamera.isObserver(this)) {
			if (getDisplayedChild() == 0) {
				return;
			}
			setDisplayedChild(0);
			return;
		}

		if (getDisplayedChild() != viewIndex) {
			// When moving to the not-supported screen, the tracker receives the resolution, frame
			// rate and protune state as a slash-separated detail.
			if (viewIndex == INDEX_VIEW_PREVIEW_NOT_SUPPORTED && mTracker != null) {
				mTracker.trackPreview("Incompatible settings: "
						+ mCameraFacade.getVideoResolutionText() + "/"
						+ mCameraFacade.getFrameRateText() + "/"
						+ (mCamera.isProtuneOn() ? "On" : "Off"));
			}
			setDisplayedChild(viewIndex);
		}
	}

	private void resumeStreamer() {
		if (mStreamer != null) {
			// Starts the preview service for this camera's guid alongside the local resume.
			mStreamer.resume(mGuid);
			startStreamerService(getContext(), mCamera.getGuid());
		}
	}

	private void showStartingPreview() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getDisplayedChild() != INDEX_VIEW_PREVIEW) { // return if a stream is flowing
					Log.d(TAG, "changing display to 'starting preview'");
					setDisplayedChild(INDEX_VIEW_PREVIEW_STARTING);
				}
			}
		}, 500);
	}

	private void startStreamerService(Context context, String deviceGuid) {
		Intent playServiceIntent = new Intent(context, PreviewService.class);
		// The two service methods differ only in this op code value; both deliver the camera guid
		// to PreviewService.
		playServiceIntent.putExtra("extra_op_code", 1);
		playServiceIntent.putExtra("extra_guid", deviceGuid);
		context.startService(playServiceIntent);
	}

	private void stopStreamerService(Context context, String deviceGuid) {
		Intent playServiceIntent = new Intent(context, PreviewService.class);
		playServiceIntent.putExtra("extra_op_code", 2);
		playServiceIntent.putExtra("extra_guid", deviceGuid);
		context.startService(playServiceIntent);
	}

	/**
	 * Checks run in order and the first failing one wins; for example an attached, powered camera
	 * with preview on, not busy and supported, but with no streamer yet, gives the starting
	 * screen.
	 */
	private int getPreviewStatusResource() {
		if (!mCamera.isCameraAttached()) {
			// A model value of 1 gets the wifi-not-attached screen; any other model gets
			// camera-off.
			if (mCamera.getModel() == 1) {
				return INDEX_VIEW_WIFI_NOT_ATTACHED;
			} else {
				return INDEX_VIEW_CAMERA_OFF;
			}
		}

		if (!mCamera.isCameraOn()) {
			if (mTracker != null) {
				// Reported on every status computation while the camera is off, so repeated field
				// updates report repeatedly.
				mTracker.trackPreview("Camera power off");
			}
			return INDEX_VIEW_CAMERA_OFF;
		}

		if (!mCamera.isPreviewOn()) {
			return INDEX_VIEW_PREVIEW_OFF;
		}

		if (mCameraFacade.isCameraBusy()) {
			return INDEX_VIEW_CAMERA_BUSY;
		}

		if (mCameraFacade.isPreviewNotSupported(mStreamer, getContext())) {
			return INDEX_VIEW_PREVIEW_NOT_SUPPORTED;
		}

		if (mStreamer == null) {
			return INDEX_VIEW_PREVIEW_STARTING;
		}

		return INDEX_VIEW_PREVIEW;
	}

	/**
	 * Creates the executor that will asynchronously
	 * handle player creation.
	 *
	 * @return A single threaded executor
	 */
	private static ExecutorService createExecutorService() {
		// One named thread, so creation commands run one at a time in submission order.
		return Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, CREATE_PLAYER_THREAD);
			}
		});
	}

	private OnTouchListener createSetPreviewOnTap() {
		return new OnTouchListener() {
			// GestureDetector is used in this class to handle the condition where the user clicks
			// into if a host draws a view on top of us.
			GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener(new OnTapListener() {
				@Override
				public void execute() {
					performClick();
				}
			}));

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
	}

	public interface OnTapListener {
		void execute();
	}

	public interface PlaybackErrorListener {
		void onPlaybackError();
	}

	public interface IPreviewTracker {
		void trackPreview(String detail);

		void onJBDeviceWithUnsupportedCodec();
	}

	protected class PlaybackReady implements ISupportsPlaybackReady.OnPlaybackReadyListener {
		@Override
		public void onPlaybackReady() {
			// Posted so the switch to the streaming screen runs on the view's thread; the check
			// avoids re-setting an already shown child.
			post(new Runnable() {
				@Override
				public void run() {
					if (getDisplayedChild() != INDEX_VIEW_PREVIEW) {
						setDisplayedChild(INDEX_VIEW_PREVIEW);
					}
				}
			});
		}

		@Override
		public void onError() {
			// Forwards to the host's listener or to the no-op default.
			mOnPlaybackError.onPlaybackError();
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private OnTapListener mOnDoubleTapListener;

		public GestureListener(OnTapListener onDoubleTapListener) {
			mOnDoubleTapListener = onDoubleTapListener;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mOnDoubleTapListener != null) {
				mOnDoubleTapListener.execute();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double taps are left unhandled.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down lets the detector receive the rest of the gesture, which a
			// confirmed single tap needs.
			return true;
		}
	}

	private class DefaultPlaybackError implements PlaybackErrorListener {
		@Override
		public void onPlaybackError() {

		}
	}

	private final Callable<Void> mCreatePlayerCommand = new Callable<Void>() {
		@Override
		public Void call() throws InterruptedException {
			// The codec check only reports to the tracker: a null result is ignored, and false
			// triggers onJBDeviceWithUnsupportedCodec.
			StreamingPreferences.checkAvcCodecSupported(getContext(),
				new StreamingPreferences.JBAvcCodecSupportResult() {
					@Override
					public void onJBAvcCodecSupportResult(Boolean supported) {
						if (supported == null) {
							return;
						}
						if (!supported) {
							if (mTracker != null) {
								mTracker.onJBDeviceWithUnsupportedCodec();
							}
						}
					}
				});
			// The UDP check runs before its stored result is read on the next line.
			StreamingPreferences.checkUdpReceiveSupported(getContext());
			final boolean isUdpSupported = StreamingPreferences.isUdpReceiveSupported(getContext());
			// Back on the handler's thread, the player gets UDP receive only if both Ltp and UDP
			// are supported: Ltp true with UDP false calls createPlayer(false).
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					createPlayer(mIsLtpSupported && isUdpSupported);
					// Completed even when createPlayer got a null streamer, in which case the
					// resume that follows does nothing.
					mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_PLAYER_CREATED);
					// Refreshes the displayed screen now that a streamer may exist.
					handlePreviewConnectionImage(getPreviewStatusResource());
				}
			});
			return null;
		}
	};
}
