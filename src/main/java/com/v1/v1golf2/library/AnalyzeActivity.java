package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;
import com.v1.analyzecore.AvBridge;
import com.v1.analyzecore.ToolPicker;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

// The analyzer: one swing (or two, side by side or overlaid) played, stepped and seeked frame by frame,
// with drawings over it (library MovieView), and the trim of a fresh capture (TrimFlag 1).
public class AnalyzeActivity extends BaseActionBarActivity {
	public enum CompareMode { kCompareNone, kCompareSxS, kCompareOverlay }

	// the movie calls; com.v1.analyzecore.AvBridge does the work
	public static long openMovie(String movie, int seekToFrame, float scale) { return AvBridge.openMovie(movie, seekToFrame, scale); }
	public static float getDuration(long instance) { return AvBridge.getDuration(instance); }
	public static float getPosition(long instance) { return AvBridge.getPosition(instance); }
	public static int getMovieWidth(long instance) { return AvBridge.getMovieWidth(instance); }
	public static int getMovieHeight(long instance) { return AvBridge.getMovieHeight(instance); }
	public static int getOutputLinesize(long instance) { return AvBridge.getOutputLinesize(instance); }
	public static int getBitmapBuffer(long instance, IntBuffer buffer, byte rgba) { return AvBridge.getBitmapBuffer(instance, buffer, rgba); }
	public static void seekMovie(long instance, int seekTo, int flags) { AvBridge.seekMovie(instance, seekTo, flags); }
	public static int stepMovie(long instance) { return AvBridge.stepMovie(instance); }
	public static void stepRMovie(long instance) { AvBridge.stepRMovie(instance); }
	public static void stepRMovieTeach(long instance, float duration) { AvBridge.stepRMovieTeach(instance, duration); }
	public static int detectKeyFrame(long instance, int bmpidx) { return AvBridge.detectKeyFrame(instance, bmpidx); }
	public static void closeMovie(long instance) { AvBridge.closeMovie(instance); }

	public static Semaphore semaphore2 = new Semaphore(1);
	public static Context myContext;
	public static MovieView[] movie = new MovieView[2];
	public static CompareMode nCompareMode = CompareMode.kCompareNone;
	public static int nTrimMode;
	public static Float trimStartPos, trimEndPos;
	public static DrawObject.Tool drawTool = DrawObject.Tool.kToolFree;
	public static int drawColor;
	public static boolean landscapeFlag, keyFrameFlag, disableTouch, recordingLesson;
	public static float interval = 0.1f;
	public static int nHiddenPlay;
	public static View controls, controls2, controls3, mTools, mMenu, mMenuText;
	public static DataCastManager mAnalyzerCastManager;
	// the movie the controls drive: 0, 1, or 2 for both
	public static int nMovieControl;
	static Bitmap castBitmap;
	private static SeekBar seekBar;

	OrientationEventListener myOrientationEventListener;
	String moviePath, desc;
	int swingType, orientation, lessonOrientation;
	boolean playing;
	private ImageButton btnPlay, castButton;
	private ViewGroup movieArea;
	private AnalyzeActivityDataCastConsumer castConsumer;
	private final Handler handler = new Handler(Looper.getMainLooper());

	static Bitmap access$000() { return castBitmap; }

	static void access$100(AnalyzeActivity activity, String url) {
		try {
			mAnalyzerCastManager.sendDataMessage(url, "urn:x-cast:" + activity.getPackageName());
		} catch (Exception e) {
			android.util.Log.d("V1", "cast: " + e.getMessage());
		}
	}

	static View access$200(AnalyzeActivity activity) { return activity.castButton; }

	static int access$300(AnalyzeActivity activity) { return activity.lessonOrientation; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myContext = this;
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		String path = extras.getString("Encoded_Path", "");
		moviePath = path.startsWith("/") ? path : StorageManager.getMovieDirectory(this) + path;
		swingType = extras.getInt("swing_type");
		desc = extras.getString("desc");
		nTrimMode = extras.getInt("TrimFlag");
		orientation = extras.getInt("TrimOrientation");
		setFromSonyApp(extras.getBoolean("fromSonyCamApp"));
		landscapeFlag = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		nCompareMode = CompareMode.kCompareNone;
		nMovieControl = 0;
		movie = new MovieView[2];
		trimStartPos = trimEndPos = null;
		setContentView(buildScreen());

		mAnalyzerCastManager = DataCastManager.getInstance();
		castConsumer = new AnalyzeActivityDataCastConsumer(this);
		mAnalyzerCastManager.addDataCastConsumer(castConsumer);
		myOrientationEventListener = new AnalyzeActivityLessonOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);

		if (!open(0, moviePath))
			return;
		if (nTrimMode == 1) {
			trimStartPos = extras.getFloat("Trim_Start", 0f) / 1000 * movie[0].duration;
			trimEndPos = extras.getFloat("Trim_Finish", 1000f) / 1000 * movie[0].duration;
			movie[0].updatePosition(true);
		}
	}

	private View buildScreen() {
		FrameLayout root = new FrameLayout(this);
		movieArea = new ViewGroup(this) {
			private boolean split() { return getChildCount() > 1 && nCompareMode != CompareMode.kCompareOverlay; }

			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
				int cw = split() && landscapeFlag ? w / 2 : w, ch = split() && !landscapeFlag ? h / 2 : h;
				for (int i = 0; i < getChildCount(); i++)
					getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
				setMeasuredDimension(w, h);
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);
					int x = split() && landscapeFlag ? i * v.getMeasuredWidth() : 0, y = split() && !landscapeFlag ? i * v.getMeasuredHeight() : 0;
					v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
				}
			}
		};
		root.addView(movieArea, new FrameLayout.LayoutParams(-1, -1));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.addView(button(android.R.drawable.ic_media_previous, new View.OnClickListener() {
			public void onClick(View v) { step(false); }
		}));
		btnPlay = button(android.R.drawable.ic_media_play, new View.OnClickListener() {
			public void onClick(View v) { setPlaying(!playing); }
		});
		bar.addView(btnPlay);
		bar.addView(button(android.R.drawable.ic_media_next, new View.OnClickListener() {
			public void onClick(View v) { step(true); }
		}));
		seekBar = new SeekBar(this);
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { if (fromUser) seekTo(progress); }
			public void onStartTrackingTouch(SeekBar s) { setPlaying(false); }
			public void onStopTrackingTouch(SeekBar s) { }
		});
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1));
		root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		controls = bar;

		Button trim = new Button(this);
		trim.setText(R.string.trim);
		trim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { trim(); }
		});
		trim.setVisibility(nTrimMode == 1 ? View.VISIBLE : View.GONE);
		root.addView(trim, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		controls2 = trim;

		ToolPicker picker = new ToolPicker(this);
		picker.setOnToolChosenListener(new ToolPicker.OnToolChosenListener() {
			public void onToolChosen(com.v1.analyzecore.ui.DrawObject.Tool tool) {
				switch (tool) {
				case TOOL_LINE: drawTool = DrawObject.Tool.kToolLine; break;
				case TOOL_CIRCLE: drawTool = DrawObject.Tool.kToolCircle; break;
				case TOOL_BOX: drawTool = DrawObject.Tool.kToolRect; break;
				case TOOL_PAN: drawTool = DrawObject.Tool.kToolPan; break;
				case TOOL_ARROW: drawTool = DrawObject.Tool.kToolArrow; break;
				default: drawTool = DrawObject.Tool.kToolFree;
				}
			}
		});
		picker.setOnColorChosenListener(new ToolPicker.OnColorChosenListener() {
			public void onColorChosen(int color) { drawColor = color; }
		});
		picker.setOnActionChosenListener(new ToolPicker.OnActionChosenListener() {
			public void onActionChosen(ToolPicker.Action action) {
				MovieView m = movie[nMovieControl == 1 ? 1 : 0];
				if (m == null) return;
				if (action == ToolPicker.Action.UNDO) m.undo();
				else if (action == ToolPicker.Action.ERASE) m.erase();
				else if (action == ToolPicker.Action.FLIP) m.Flip();
			}
		});
		root.addView(picker, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
		mTools = picker;

		TextView title = new TextView(this);
		title.setText(desc);
		title.setTextColor(0xffffffff);
		root.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		mMenuText = title;
		mMenu = button(android.R.drawable.ic_menu_more, new View.OnClickListener() {
			public void onClick(View v) { showMenu(); }
		});
		root.addView(mMenu, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		castButton = button(android.R.drawable.ic_menu_share, null);
		castButton.setVisibility(View.INVISIBLE);
		root.addView(castButton, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		return root;
	}

	private ImageButton button(int icon, View.OnClickListener listener) {
		ImageButton b = new ImageButton(this);
		b.setImageResource(icon);
		b.setOnClickListener(listener);
		return b;
	}

	// opens a movie as movie[i]; a movie that can't be opened gets the error dialog
	boolean open(int i, String path) {
		MovieView m = new MovieView(this);
		m.ordinal = i;
		if (!m.Open(path, orientation < 4 ? orientation : 0)) {
			new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(path).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { if (movie[0] == null) finish(); }
				}).show();
			return false;
		}
		movie[i] = m;
		movieArea.addView(m);
		m.setOpenImage(false);
		return true;
	}

	private ArrayList<MovieView> controlled() {
		ArrayList<MovieView> list = new ArrayList<MovieView>();
		for (int i = 0; i < 2; i++)
			if (movie[i] != null && (nMovieControl == 2 || nMovieControl == i))
				list.add(movie[i]);
		return list;
	}

	void step(boolean forward) {
		for (MovieView m : controlled()) {
			if (forward) m.StepF(false, false);
			else m.StepR(false);
		}
		moved();
	}

	void seekTo(int progress) {
		for (MovieView m : controlled())
			m.Seek(progress, false);
		moved();
	}

	// in trim mode the frame shown becomes the start or the end, whichever the movie is setting
	private void moved() {
		updateSeekBar(-1);
		if (nTrimMode == 1 && movie[0] != null) {
			if (movie[0].getTrimmerPointType()) trimStartPos = movie[0].position;
			else trimEndPos = movie[0].position;
			movie[0].updatePosition(false);
		}
	}

	private final Runnable player = new Runnable() {
		public void run() {
			boolean end = false;
			for (MovieView m : controlled())
				end |= m.StepF(false, false) != 0;
			moved();
			if (end) setPlaying(false);
			else handler.postDelayed(this, (long) (1000 / Math.max(1, AvBridge.getAverageFps(movie[0].block))));
		}
	};

	void setPlaying(boolean on) {
		playing = on && movie[0] != null;
		handler.removeCallbacks(player);
		btnPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		if (playing) handler.post(player);
	}

	public static void setMovieControl(int which) {
		nMovieControl = which;
		updateSeekBar(-1);
	}

	public static void updateSeekBar(int which) {
		MovieView m = movie[which == 0 || which == 1 ? which : (nMovieControl == 1 ? 1 : 0)];
		if (seekBar != null && m != null && m.duration > 0)
			seekBar.setProgress(Math.round(m.position * 1000 / m.duration));
	}

	// a second swing beside the first; then the menu switches between side by side and overlay
	boolean compare(String path) {
		if (movie[1] != null) setCompareMode(CompareMode.kCompareNone);
		if (!open(1, path)) return false;
		setCompareMode(CompareMode.kCompareSxS);
		return true;
	}

	void setCompareMode(CompareMode mode) {
		nCompareMode = mode;
		if (mode == CompareMode.kCompareNone && movie[1] != null) {
			movie[1].Close();
			movieArea.removeView(movie[1]);
			movie[1] = null;
			nMovieControl = 0;
		}
		for (MovieView m : movie)
			if (m != null) m.updateAlpha();
		movieArea.requestLayout();
	}

	private void showMenu() {
		final ArrayList<String> items = new ArrayList<String>();
		items.add(getString(R.string.compare));
		if (movie[1] != null) {
			items.add(nCompareMode == CompareMode.kCompareOverlay ? "Side by side" : "Overlay");
			items.add(getString(R.string.close));
		}
		new AlertDialog.Builder(this).setNegativeButton(R.string.cancel, null)
			.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) pickSwing();
					else if (which == 1) setCompareMode(nCompareMode == CompareMode.kCompareOverlay ? CompareMode.kCompareSxS : CompareMode.kCompareOverlay);
					else setCompareMode(CompareMode.kCompareNone);
				}
			}).show();
	}

	// the other swings in the movie folder
	private void pickSwing() {
		final ArrayList<String> paths = new ArrayList<String>();
		File[] files = new File(StorageManager.getMovieDirectory(this)).listFiles();
		if (files != null)
			for (File f : files)
				if (f.getName().matches(".*\\.(mp4|3gp|mov|avi|wmv)") && !f.getPath().equals(moviePath))
					paths.add(f.getPath());
		String[] names = new String[paths.size()];
		for (int i = 0; i < names.length; i++) names[i] = new File(paths.get(i)).getName();
		new AlertDialog.Builder(this).setTitle(R.string.compare).setNegativeButton(R.string.cancel, null)
			.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { compare(paths.get(which)); }
			}).show();
	}

	// cuts the swing to the frames from trimStartPos to trimEndPos, in place, then analyzes it
	void trim() {
		final MovieView m = movie[0];
		if (m == null || trimStartPos == null || trimEndPos == null) return;
		setPlaying(false);
		String ext = moviePath.substring(moviePath.lastIndexOf('.'));
		final File out = new File(moviePath.substring(0, moviePath.length() - ext.length()) + "_trim" + ext);
		final double fps = AvBridge.getAverageFps(m.block);
		new Thread(new Runnable() { public void run() {
		try (FFmpegFrameGrabber in = new FFmpegFrameGrabber(moviePath)) {
			in.start();
			try (FFmpegFrameRecorder rec = new FFmpegFrameRecorder(out, in.getImageWidth(), in.getImageHeight(), 0)) {
				rec.setFrameRate(fps);
				rec.setVideoBitrate(Math.max(in.getVideoBitrate(), 1000000));
				rec.start();
				int first = (int) Math.round(trimStartPos * fps), last = (int) Math.round(trimEndPos * fps);
				in.setVideoFrameNumber(first);
				Frame f;
				for (int n = first; n <= last && (f = in.grabImage()) != null; n++)
					rec.record(f);
			}
		} catch (final Exception e) {
			out.delete();
			runOnUiThread(new Runnable() { public void run() {
			new AlertDialog.Builder(AnalyzeActivity.this).setTitle(R.string.error).setMessage(e.getMessage()).setPositiveButton(android.R.string.ok, null).show();
			} });
			return;
		}
		runOnUiThread(new Runnable() { public void run() {
		m.Close();
		movieArea.removeView(m);
		movie[0] = null;
		new File(moviePath).delete();
		out.renameTo(new File(moviePath));
		nTrimMode = 0;
		trimStartPos = trimEndPos = null;
		controls2.setVisibility(View.GONE);
		open(0, moviePath);
		} });
		} }).start();
	}

	public static void castImage() {
		if (movie[0] == null) return;
		movie[0].fetchImage();
		castBitmap = movie[0].castImage;
		if (nCompareMode == CompareMode.kCompareSxS && movie[1] != null) {
			movie[1].fetchImage();
			castBitmap = movie[0].compareComposites(movie[0].castImage, movie[1].castImage);
		}
	}

	public static void handleCast() {
		castImage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setPlaying(false);
		for (MovieView m : movie)
			if (m != null) m.saveDraw();
	}

	@Override
	protected void onDestroy() {
		for (int i = 0; i < 2; i++)
			if (movie[i] != null && movie[i].getContext() == this) movie[i].Close();
		mAnalyzerCastManager.removeDataCastConsumer(castConsumer);
		myOrientationEventListener.disable();
		super.onDestroy();
	}
}
