/*
 * A FrameLayout that shows one movie frame at a time, decoded through the native movie routines on
 * AnalyzeActivity, with a transparent drawing layer on top that the user can pan, zoom, mirror and
 * sketch on. Open obtains a native handle in block and allocates a direct pixel buffer plus two
 * bitmaps; setOpenImage binds them to the image views, restores saved shapes with loadDraw, and
 * pulls the first frame; Seek, StepF and StepR fetch later frames through updateImage. A layout
 * change reaches dolayout, which computes the fit zoom and rebuilds pan and zoom from the
 * per-orientation pz slots. onTouchEvent turns gestures into panning, pinch zoom, moving shapes,
 * or free strokes that are recognised as lines, circles or joined angle lines. mPosX, mPosY,
 * zoomScale and bFlipped drive both view matrices and every coordinate conversion,
 * AnalyzeActivity.semaphore2 serialises frame copies with redraws of the drawing layer, and Close
 * saves the shapes before it releases the native handle.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.v1golf2.library.util.SharedObjects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class MovieView extends FrameLayout
    implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
    /**
     * Index of this view in AnalyzeActivity.movie; the partner view is always reached as
     * movie[1-ordinal], so the value must be 0 or 1. It also picks which way the label is shifted
     * in overlay mode.
     */
    public int ordinal = 0;
    /**
     * Cap on stored shapes: once drawObjects holds 30 entries, a finished stroke is dropped on
     * ACTION_UP rather than added.
     */
    private int maxDraw = 30;
    /**
     * Set when a second finger lands. In overlay mode an ACTION_UP less than 300 ms later counts
     * as a two-finger tap, and the field is then reset to 0.
     */
    long startTime = 0;
    /**
     * Only written by updateImage while a cast session is connected and castReady is set.
     */
    long startCastTime = 0;

    /**
     * Native movie handle returned by openMovie. 0 means no movie is open, and nearly every method
     * checks it before calling into AnalyzeActivity.
     */
    public long block = 0;
    /**
     * fsize is this view's bounds in parent coordinates from the last layout. crect has the same
     * size but sits at the origin, so view-local touch points can be tested against it. msize is
     * the movie size in display orientation; it falls back to 320x240 when opening fails.
     */
    public RectF fsize, crect, msize;

    String moviePath;
    /**
     * W and H come from the native decoder. orientation is the Surface rotation passed to
     * openMovie, and 90 or 180 swaps the roles of W and H.
     */
    private int W, H, orientation;
    /**
     * Bytes per decoded output row; destStride/4 is the number of ARGB pixels per row.
     */
    private int destStride;
    float duration, minzoom;
    /**
     * Set to 0.1 when the path contains ".wmv" and to 0 otherwise.
     */
    double keyFrame; // nonzero for .wmv files
    /**
     * bitmapImage holds the current frame, bitmapDraw is the transparent shape layer in movie
     * pixels, and bitmapBuffer is the direct buffer the native side fills. All three are allocated
     * together in Open and dropped together in Close.
     */
    private Bitmap bitmapImage, bitmapDraw;
    private ByteBuffer bitmapBuffer;
    /**
     * Holds the last bitmap built by fetchImage.
     */
    Bitmap castImage;
    TextView viewDigits; 
    private ImageView viewDraw, viewImage;
    View viewFlash;
    
    /**
     * bFlipped mirrors the movie horizontally. bMovingObject is true while the arrow tool drags a
     * shape that was picked up on ACTION_DOWN, and it also hides the handle squares.
     */
    private boolean bFlipped, bMovingObject;

    private static final int INVALID_POINTER_ID = -1;
    /**
     * mLastTouch is the last position of the active pointer. mLastTouch2 is the second pointer's
     * position, recorded for pinch and two-point shapes.
     */
    private PointF mLastTouch, mLastTouch2;
    /**
     * Pan offset in movie pixels. A movie point x appears on screen at (x + mPosX) * zoomScale,
     * which is how the translate terms in the matrices and actualize are built.
     */
    private float mPosX, mPosY;
    /**
     * Set by dolayout to a fraction of the view height that depends on the view and movie shapes.
     */
    float yoffset;
    /**
     * Pointer distance at pinch start divided by zoomScale, so the current distance divided by
     * this value is directly the new zoom. For example, 200 px apart at zoom 1 gives 200;
     * spreading the fingers to 300 px gives zoom 1.5.
     */
    private float mLastScaleDistance;
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mScalePointerId = INVALID_POINTER_ID;
    /**
     * Screen pixels per movie pixel. Layout and pinch keep it at or above minzoom, and pinch keeps
     * it at or below three times minzoom.
     */
    private float zoomScale = 1.0f;
    /**
     * position is the native current time, updated by updatePosition and compared with the trim
     * points when the user taps.
     */
    float position,tempofactor;
    /**
     * Becomes true at the end of the first dolayout and gates cast refreshes from updateImage and
     * drawAllObjects.
     */
    boolean castReady = false;
    
    private static boolean DEBUG_CAST = false;
    static boolean DEBUG_CAST_COMPARE = true;
    
    /**
     * Saved view state for one screen orientation. zoom is the movie width divided by the visible
     * width in movie pixels, and pan is the movie point shown at the view centre. Both are stored
     * relative to sizes so they survive a change of view size; bValid stays false until setMyPZ or
     * loadDraw fills the slot.
     */
    public class myPanZoom
    {
    	public boolean bValid;
    	public boolean bFlipped;
    	public float zoom;
    	public PointF pan;
    	
    	public myPanZoom()
    	{
    		bValid = false;
    		bFlipped = false;
    		zoom = 1;
    		pan = new PointF();
    	}
    };
    /**
     * 1 when the view is taller than wide and 0 otherwise; it selects which pz slot is read and
     * written.
     */
    public int pzselect;
    public myPanZoom [] pz;
    
    
    /**
     * drawObject is the shape being drawn or moved and is not yet in drawObjects. Points are kept
     * normalised to the movie size, so shapes follow pan, zoom and flip.
     */
    private DrawObject drawObject;
    private ArrayList<DrawObject> drawObjects;
    /**
     * matrixDraw maps bitmapDraw and matrixImage maps bitmapImage onto the screen. When flipped,
     * the image matrix uses a negative x scale, and the draw matrix instead shifts left by the
     * scaled movie width, because bitmapDraw already holds mirrored coordinates.
     */
    private Matrix matrixDraw, matrixImage;
    private GestureDetector gesturedecector;
    /**
     * Shared paint; drawWithObject changes its style, colour and text size on every call.
     */
    private Paint mPaint;
    
    public MovieView(Context context)
    {
    	super(context);
    	myContext = context;
		tempofactor = 1;


		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(1.5f);
		

		// Slot 0 serves wider-than-tall layouts and slot 1 serves taller-than-wide ones, matching
		// pzselect.
		pz = new myPanZoom[2];
		pz[0] = new myPanZoom();
		pz[1] = new myPanZoom();
		
		matrixDraw = new Matrix();
		matrixImage = new Matrix();
		
	    drawObjects = new ArrayList<DrawObject>();
		
		// The inflated layout supplies the image, drawing, label and flash children that the
		// findViewById calls below look up inside this view.
		View v = View.inflate(context, R.layout.movie_view, null);
		addView(v);

		viewDraw = (ImageView)findViewById(R.id.viewDraw);
		viewImage = (ImageView)findViewById(R.id.viewImage);
		viewDigits = (TextView)findViewById(R.id.viewDigits);
		viewFlash = (View)findViewById(R.id.viewFlash);
		
		// In trim mode the label holds several lines of trim information and is aligned right;
		// otherwise it is centred.
		if(AnalyzeActivity.nTrimMode == 1)
			viewDigits.setGravity(Gravity.RIGHT);
		else
			viewDigits.setGravity(Gravity.CENTER);

		// onTouchEvent passes every event to this detector first, so the tap and double-tap
		// callbacks below run alongside the manual gesture handling.
		gesturedecector = new GestureDetector(context, this);
		
    }
    /**
     * The label text doubles as state: it returns true while the label carries the MovieView1
     * header, meaning the start trim point is the one being edited.
     */
    public boolean getTrimmerPointType ()
	{
		if(viewDigits.getText().toString().contains(
				myContext.getString(R.string.MovieView1)) )
			return true;
		return false;
	}
	    
    /**
     * Refreshes the label from the native current time. A negative position leaves the text
     * unchanged. Outside trim mode it shows two decimals in a six-character field, so 3.5 becomes
     * "  3.50".
     */
    public void updatePosition(boolean forCast)
    {
    	if(block != 0)
    	{
    		position = AnalyzeActivity.getPosition(block);
    		if(position >= 0)
    			if(AnalyzeActivity.nTrimMode == 1)
    	    	{
    	    		// In trim mode the header chosen earlier by a tap, MovieView1 or MovieView2,
    	    		// is kept; forCast forces MovieView1. The start and end lines are appended
    	    		// only for trim points that have been set.
    	    		if(viewDigits.getText().toString().contains(
    	    				myContext.getString(R.string.MovieView1)) 
    	    				|| forCast)
    	    		{
    	        		String newtext;

    	    			newtext = myContext.getString(R.string.MovieView1);
    	    			if(AnalyzeActivity.trimStartPos != null)
    	    				newtext = newtext + "\n" + 
    	    						myContext.getString(R.string.start_position) +
    	    						String.format("%6.02f", AnalyzeActivity.trimStartPos);
    	    			if(AnalyzeActivity.trimEndPos != null)
    	    				newtext = newtext + "\n" + 
    	    						myContext.getString(R.string.end_position)+
    	    						String.format("%6.02f", AnalyzeActivity.trimEndPos);
    	    			viewDigits.setText(newtext);

    	    		}
    	    		else
    	    		{
    	        		String newtext;

    	    			newtext = myContext.getString(R.string.MovieView2);
    	    			if(AnalyzeActivity.trimStartPos != null)
    	    				newtext = newtext + "\n" + 
	    						myContext.getString(R.string.start_position) +
	    						String.format("%6.02f", AnalyzeActivity.trimStartPos);
    	    			if(AnalyzeActivity.trimEndPos != null)
	    					newtext = newtext + "\n" + 
	    						myContext.getString(R.string.end_position)+
	    						String.format("%6.02f", AnalyzeActivity.trimEndPos);
    	    			viewDigits.setText(newtext);
    	    		}
    	    	}
    	    	else
    	    		viewDigits.setText(String.format("%6.02f", position));
    	}
    }
    /**
     * Reads the runtime library system property through reflection, since SystemProperties can
     * only be reached this way here. It maps the three known library names to readable runtime
     * names and returns any other value unchanged; every reflection failure yields "Dalvik".
     */
    private CharSequence getCurrentRuntimeValue() {
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            try {
                final Method get = systemProperties.getMethod("get",
                        String.class, String.class);

                if (get == null) {
                    return "Dalvik";
                }
                try {
                    // get is a static method, so the receiver argument passed to invoke is
                    // ignored; the second argument is the default returned when the property is
                    // missing.
                    final String value = (String)get.invoke(
                            systemProperties, SELECT_RUNTIME_PROPERTY,
                            /* Assuming default is */"Dalvik");
                    if (LIB_DALVIK.equals(value)) {
                        return "Dalvik";
                    } else if (LIB_ART.equals(value)) {
                        return "ART";
                    } else if (LIB_ART_D.equals(value)) {
                        return "ART debug build";
                    }

                    return value;
                } catch (IllegalAccessException e) {
                    return "Dalvik";
                } catch (IllegalArgumentException e) {
                    return "Dalvik";
                } catch (InvocationTargetException e) {
                    return "Dalvik";
                }
            } catch (NoSuchMethodException e) {
                return "Dalvik";
            }
        } catch (ClassNotFoundException e) {
            return "Dalvik";
        }
    }

    private static final String SELECT_RUNTIME_PROPERTY = "persist.sys.dalvik.vm.lib";
    private static final String LIB_DALVIK = "libdvm.so";
    private static final String LIB_ART = "libart.so";
    private static final String LIB_ART_D = "libartd.so";

    /**
     * Opens the movie at path and prepares the buffers. It returns false when the native open
     * gives 0, or when allocation throws or runs out of memory. Close runs first, so reopening
     * saves and releases any previously open movie.
     */
    public boolean Open(String path, int orient)
    {
    	boolean returnVal = true;
    	
    	orientation = orient;
    	
		Close();
		Log.d("V1", "opening " + path);

		SharedObjects.loadAnalysisSo();

		// On SDK 10 and later the duration metadata is probed first. openMovie runs with the same
		// arguments whether or not the probe throws, so a failed probe is only logged.
		if (Build.VERSION.SDK_INT >= 10) {
			Log.d("V1", "MovieView: open");
			try {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(path);

				String durationMs = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// throws when the duration is missing
				Float.parseFloat(durationMs);

				Log.d("V1", "MovieView: AnalyzeActivity.openMovie" + "  orient: " + orientation);
				block = AnalyzeActivity.openMovie(path, orientation, 0);
				Log.d("V1", String.format("got long ptr: %d", block));
			} catch (Exception e) {
				Log.d("V1", "" + e.getMessage());

				block = AnalyzeActivity.openMovie(path, orientation, 0);
				Log.d("V1", String.format("got long ptr (ex): %d", block));
			}
		} else {
			Log.d("V1", "in there");
			block = AnalyzeActivity.openMovie(path, orientation, 0);
	
		}
		// Gives layout a size to work with even when the native open fails.
		msize = new RectF(0, 0, 320, 240);	
    	if(block != 0)
    	{

    		keyFrame = 0.0;
    		
    		if (path.contains(".wmv"))
    			keyFrame = 0.1;
    		
    		moviePath = path;
    		duration = AnalyzeActivity.getDuration(block);
    		W = AnalyzeActivity.getMovieWidth(block);
    		H = AnalyzeActivity.getMovieHeight(block);
    		msize = new RectF(0, 0, W, H);
    		// A rotation of 90 or 180 swaps width and height for the display size, and the buffer
    		// and bitmap sizes below follow the same rule.
    		if(orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_180)
    			msize = new RectF(0, 0, H, W);
    		
    		try
    		{
        		destStride = AnalyzeActivity.getOutputLinesize(block);
        		Log.d("V1", "linesize is : " + destStride);
        		Log.d("V1", "width is : " + W + " height is: " + H);
        		Log.d("V1", "linesize / 4 is : " + (destStride/4));
        		
        		// The buffer size is output rows times row stride. Rotated cases have W rows, so a
        		// 640x480 movie with a 1920-byte stride needs 640*1920 = 1,228,800 bytes.
        		if (orientation == Surface.ROTATION_90)
        		{
        		bitmapBuffer = ByteBuffer.allocateDirect(W*destStride);
        		
        		}
        		else if (orientation == Surface.ROTATION_180)
        		{
        		bitmapBuffer = ByteBuffer.allocateDirect(W*destStride);
        		}
        		else //we're in landscape
        		{
        			bitmapBuffer = ByteBuffer.allocateDirect(H*destStride);
        		}
        		
        		// Copies the freshly allocated buffer into an int array to seed bitmapImage. The
        		// bitmap width is the stride in pixels, not W or H, so copyPixelsFromBuffer later
        		// matches the buffer row layout exactly.
        		int[] myarray;
        		IntBuffer intBuff;
        		intBuff = bitmapBuffer.asIntBuffer();
        		myarray = new int[intBuff.remaining()];
        		intBuff.get(myarray);
        		if (orientation == Surface.ROTATION_90)
        		{
        			// bitmapDraw takes the movie size in display orientation; normalised shape
        			// points are scaled by msize, which has the same dimensions.
        			bitmapImage = Bitmap.createBitmap(myarray, 0, destStride/4, destStride/4, W, Bitmap.Config.ARGB_8888);
        			bitmapDraw = Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888);
        		}
        		
        		else if (orientation == Surface.ROTATION_180)
        		{
        			bitmapImage = Bitmap.createBitmap(myarray, 0, destStride/4, destStride/4, W, Bitmap.Config.ARGB_8888);
        			bitmapDraw = Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888);
        		}
        		else
        		{
        			bitmapImage = Bitmap.createBitmap(myarray, 0, destStride/4, destStride/4, H, Bitmap.Config.ARGB_8888);
        			bitmapDraw = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        		}
        		
        		
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    			return false;
    		}
    		catch(OutOfMemoryError e)
    		{
    			e.printStackTrace();
    			return false;
    		}
    	}
    	else
    	{
    		return false;
    	}
		return returnVal;
    }



    /**
     * Binds both bitmaps to their views and switches them to matrix scaling so the matrices set in
     * dolayout control placement. It then loads saved shapes before drawing them and pulls the
     * current frame. Exceptions are printed and otherwise ignored.
     */
    public void setOpenImage (boolean forCast)
    {
    	try
    	{
    		viewImage.setImageBitmap(bitmapImage);
    		viewDraw.setImageBitmap(bitmapDraw);
    		
    		viewDraw.setScaleType(ImageView.ScaleType.MATRIX);
    		viewImage.setScaleType(ImageView.ScaleType.MATRIX);

    		loadDraw();
    		drawAllObjects();
    		updateImage(forCast);
    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    /**
     * Returns a mutable copy of the current frame, or null when there is no frame or it has been
     * recycled; the caller owns the copy.
     */
    @SuppressWarnings("unused")
	public Bitmap getBitmapImage()
    {
    	Log.d("V1", "getting bitmap image");
    	Bitmap returnBitmap = null;
    	if(bitmapImage != null)
    			if (!bitmapImage.isRecycled())
    				returnBitmap = bitmapImage.copy(bitmapImage.getConfig(), true);
    	return returnBitmap;
    }
    
    /**
     * Holds semaphore2 for the whole update, so the native buffer write and the bitmap copy cannot
     * interleave with drawAllObjects, which takes the same semaphore. Nothing inside may call
     * drawAllObjects, or the thread would wait on itself.
     */
    public void updateImage(boolean forCast)
    {
        AnalyzeActivity.semaphore2.acquireUninterruptibly();
    	if(block != 0)
    	{
    		if( bitmapBuffer != null)
    		{    		
	    		// The int view shares memory with the direct buffer, so the native call writes
	    		// straight into bitmapBuffer.
	    		AnalyzeActivity.getBitmapBuffer(block, bitmapBuffer.asIntBuffer(), (byte) 0);
	    		
	    		//copy buffer
	    		
    			if(bitmapImage != null)
    			{
    				if(!bitmapImage.isRecycled())
    				{
			    		// The buffer holds stride times rows bytes, which is exactly the byte size
			    		// of bitmapImage because its width is destStride/4.
			    		bitmapImage.copyPixelsFromBuffer(bitmapBuffer.asIntBuffer());
			    		if(android.os.Build.VERSION.SDK_INT >= 11)
			    		{
			    			if(isHardwareAccelerated())
			    			{
				    			try
				    			{
				    				Canvas c = new Canvas(bitmapImage);
				    				Path p = new Path();
			    	    			c.drawPath(p, mPaint); //clear the hardware accelerated layer of bitmap
				    			}
				    			catch(Exception e){}
			    			}
			    		}
    				}
    			}
    		}
    		// Calls made for casting skip the label refresh and the redraw of this view.
    		if (!forCast)
    		{
    			updatePosition(false);
    			invalidate();
    		}
    		
    		
    		if(bitmapImage != null)
    			if(!bitmapImage.isRecycled())
		    		if(AnalyzeActivity.mAnalyzerCastManager != null)
		    		{
		    			if(AnalyzeActivity.mAnalyzerCastManager.isConnected())
			    			if(castReady == true)
				    		{
				    			if(DEBUG_CAST)
				    				Log.d("V1", "" +block + "/updateimage calling composite");
				    			if(startCastTime == 0)
				    				startCastTime = System.currentTimeMillis();
				    			else
				    			{
				    				long tempCastTime = startCastTime;
				    				startCastTime = System.currentTimeMillis() - tempCastTime;
				    				startCastTime = System.currentTimeMillis();
				    			}
				    		}
		    		}
    	}
    	AnalyzeActivity.semaphore2.release();

    }
    
    /**
     * Stacks c above s into a new bitmap whose width is the wider of the two. For example, 300x200
     * over 320x240 gives 320x440, with s starting at y = 200.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s) { 
        Bitmap cs = null; 

        int width, height = 0; 

        if(c.getWidth() > s.getWidth()) { 
          width = c.getWidth(); 
          height = c.getHeight() + s.getHeight(); 
        } else { 
          width = s.getWidth(); 
          height = c.getHeight() + s.getHeight(); 
        } 

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 

        Canvas comboImage = new Canvas(cs); 

        comboImage.drawBitmap(c, 0f, 0f, null); 
        comboImage.drawBitmap(s, 0, c.getHeight(), null); 

        return cs; 
      } 
    
    // size is the target width in portrait and the target height in landscape
    public static Bitmap scaleBitmap (Bitmap in, int size)
    {
    	int width = in.getWidth();
    	int height = in.getHeight();
    	int newWidth, newHeight;
    	if (!AnalyzeActivity.landscapeFlag)
    	{
	    	newWidth = size;
	    	newHeight = height * size / width;
    	}
    	else
    	{
    		newWidth = width * size / height;
    		newHeight = size;
    	}
    	return Bitmap.createScaledBitmap(in, newWidth, newHeight, false);
    }
    
    /**
     * Joins two frames side by side in landscape or stacked in portrait. When the shared edge
     * differs, the larger bitmap is scaled down to the smaller one's edge; f is always drawn
     * first, left or top, and s second. For example, landscape f 800x600 and s 400x300 scales f to
     * 400x300 and returns 800x300.
     */
    public Bitmap compareComposites (Bitmap f, Bitmap s)
    {
    	Bitmap toReturn = null;
    	Bitmap scaled = null;
    	// 0 when s was scaled to f, 1 when f was scaled to s, -1 when no scaling was needed
    	int idx = -1;
    
    	// With DEBUG_CAST_COMPARE set to true, these logs read bitmapImage of both movie views, so
    	// both views must have an open frame when this runs.
    	if(DEBUG_CAST_COMPARE) Log.d("V1", "AnalyzeActivity.movie[0].bitmapImage.getWidth()=" + AnalyzeActivity.movie[0].bitmapImage.getWidth());
    	if(DEBUG_CAST_COMPARE) Log.d("V1", "AnalyzeActivity.movie[1].bitmapImage.getWidth()=" + AnalyzeActivity.movie[1].bitmapImage.getWidth());
    	if(DEBUG_CAST_COMPARE) Log.d("V1", "AnalyzeActivity.movie[0].bitmapImage.getHeight()=" + AnalyzeActivity.movie[0].bitmapImage.getHeight());
    	if(DEBUG_CAST_COMPARE) Log.d("V1", "AnalyzeActivity.movie[1].bitmapImage.getHeight()=" + AnalyzeActivity.movie[1].bitmapImage.getHeight());
    	
    	if (AnalyzeActivity.landscapeFlag) // landscape: match the heights
    	{
    		if (f.getHeight() > s.getHeight())
    		{
    			idx = 1;
    			scaled = scaleBitmap(f, s.getHeight());
    		}
    		else if (s.getHeight() > f.getHeight())
    		{
    			idx = 0;
    			scaled = scaleBitmap(s, f.getHeight());
    		}
    	}
    	else
    	{
    		if (f.getWidth() > s.getWidth())
    		{
    			idx = 1;
    			scaled = scaleBitmap(f, s.getWidth());
    		}
    		else if (s.getWidth() > f.getWidth())
    		{
    			idx = 0;
    			scaled = scaleBitmap(s, f.getWidth());
    		}
    	}
    		
    	
    	
    	// Equal edges need no scaling; the result takes its config from f.
    	if(idx < 0)
    	{
        	if (AnalyzeActivity.landscapeFlag)
        	{
        		toReturn = Bitmap.createBitmap(f.getWidth() + s.getWidth(), f.getHeight(), f.getConfig());
        		Canvas canvas = new Canvas(toReturn);
        		canvas.drawBitmap(f, 0, 0, null);
        		canvas.drawBitmap(s, f.getWidth(), 0, null);
        	}
        	else
        	{
        		toReturn = Bitmap.createBitmap(f.getWidth(), f.getHeight() + s.getHeight(), f.getConfig());
        		Canvas canvas = new Canvas(toReturn);
        		canvas.drawBitmap(f, 0, 0, null);
        		canvas.drawBitmap(s, 0, f.getHeight(), null);
        	}
    	}
    	else 
    	{
	    	// scaled replaces whichever input was larger, so the result takes the scaled bitmap's
	    	// config and its matching edge length.
	    	if (AnalyzeActivity.landscapeFlag)
	    	{
	    		if (idx == 0)
	    		{
	    			toReturn = Bitmap.createBitmap(scaled.getWidth() + f.getWidth(), scaled.getHeight(), scaled.getConfig());
		    		Canvas canvas = new Canvas(toReturn);
		    		canvas.drawBitmap(f, 0, 0, null);
		    		canvas.drawBitmap(scaled, f.getWidth(), 0, null);
	    		}
		    	else
		    	{
	    			toReturn = Bitmap.createBitmap(scaled.getWidth() + s.getWidth(), scaled.getHeight(), scaled.getConfig());
		    		Canvas canvas = new Canvas(toReturn);
		    		canvas.drawBitmap(scaled, 0, 0, null);
		    		canvas.drawBitmap(s, scaled.getWidth(), 0, null);
		    	}
	    	}
	    	else
	    	{
	    		if (idx == 0)
	    		{
	    			toReturn = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight() + f.getHeight(), scaled.getConfig());
		    		Canvas canvas = new Canvas(toReturn);
		    		canvas.drawBitmap(f, 0, 0, null);
		    		canvas.drawBitmap(scaled, 0, f.getHeight(), null);
	    		}
		    	else
		    	{
	    			toReturn = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight() + s.getHeight(), scaled.getConfig());
		    		Canvas canvas = new Canvas(toReturn);
		    		canvas.drawBitmap(scaled, 0, 0, null);
		    		canvas.drawBitmap(s, 0, scaled.getHeight(), null);
		    	}
	    	}
    	}
    	
    	return toReturn;
    }
    
    /**
     * Rebuilds castImage from the current frame and shapes, and returns an OverlayCast. topLeft
     * and bottomRight are filled only in overlay mode, and that path needs fsize, so layout must
     * have run.
     */
    public OverlayCast fetchImage()
    {
    	if(DEBUG_CAST)
    		Log.d("V1",""+ block + "/fetchimage calling composite");
    	castImage = compositeBitmap();
    	OverlayCast o = new OverlayCast();
    	
    	if(AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay)
    	{
    		float figRight, figBottom;
    		
    		// Estimates the screen right and bottom edges of the movie from the saved centre pan
    		// and the live offset, then caps them at the view size.
    		figRight = (fsize.width()/2) * ((msize.width()-pz[pzselect].pan.x)/(pz[pzselect].pan.x+mPosX)) + (fsize.width()/2);
    		figBottom = (fsize.height()/2) * ((msize.height()-pz[pzselect].pan.y)/(pz[pzselect].pan.y+mPosY)) + (fsize.height()/2);
    		
    		
    		if(bFlipped)
    		{
    			figRight = figRight - msize.width()*zoomScale;
    		}
    		if(figRight > fsize.width())
    			figRight = fsize.width();
    		if(figBottom > fsize.height())
    			figBottom = fsize.height();
    		
    		o.topLeft = new float[2];
    		o.bottomRight = new float[2];
    		
    		// The movie's top-left corner on screen, floored at 0. When flipped the image extends
    		// left of zoomScale*mPosX, so the scaled movie width is subtracted, as in matrixDraw.
    		o.topLeft[0] = Math.max(0, mPosX*zoomScale-(bFlipped? msize.width()*zoomScale : 0));
    		o.topLeft[1] = Math.max(0, mPosY*zoomScale);
    		o.bottomRight[0] = figRight; 
    		o.bottomRight[1] = figBottom;
    		
    	}
    	
    	return o;
    }
    /**
     * Builds a bitmap of the frame with shapes on top, mirrored if flipped. When layout has run it
     * scales by zoomScale/minzoom and crops around the current pan; minzoom 0.5 with zoomScale 1.0
     * gives a scale of 2.
     */
    public Bitmap compositeBitmap()
    {
    	Bitmap toReturn = null;
    	if(DEBUG_CAST)
    	{
    		Log.d("V1", "" + block + "/zoomScale = " + zoomScale);
    		Log.d("V1", "" + block + "/minzoom = " + minzoom);
    	}
    	float myZoom = zoomScale / minzoom;
    	
    	Matrix flipMatrix = new Matrix();
    	if(bFlipped)
    	{
    		// Scaling by -1 and then translating by the width maps pixel x to width - x, mirroring
    		// the frame inside its own bounds.
    		flipMatrix.setScale(-1 , 1 );
    		flipMatrix.postTranslate(bitmapImage.getWidth(), 0);
    	}

		toReturn = Bitmap.createBitmap(bitmapImage.getWidth(), bitmapImage.getHeight(), bitmapImage.getConfig());
		Canvas c = new Canvas(toReturn);
		c.drawBitmap(bitmapImage, flipMatrix, null);
		// bitmapDraw already holds mirrored coordinates when flipped, because Normal2Draw uses 1 -
		// x, so it is drawn without flipMatrix.
		c.drawBitmap(bitmapDraw, 0, 0, null);

    	if(fsize != null)

    	{
    		Matrix matrixZoom = new Matrix();
    		matrixZoom.setScale(myZoom, myZoom);
    		
    		// The scaled copy is filtered; the unscaled composite is recycled immediately because
    		// only the scaled one is used from here on.
    		Bitmap zoomed = Bitmap.createBitmap(toReturn, 0, 0, toReturn.getWidth(), toReturn.getHeight(), matrixZoom, true);
    		toReturn.recycle();
    		if(DEBUG_CAST)
    		{
    			Log.d("V1", "" + block + "/zoomed image width = " + zoomed.getWidth());
    			Log.d("V1", "" + block + "/zoomed image height = " + zoomed.getHeight());
    			Log.d("V1", "" + block + "/myZoom = " + myZoom);
    			Log.d("V1", "" + block + "/mPosX = " + mPosX);
    			Log.d("V1", "" + block + "/pz[pzselect].pan.x = " + pz[pzselect].pan.x);
    			Log.d("V1", "" + block + "/mPosY = " + mPosY);
    			Log.d("V1", "" + block + "/pz[pzselect].pan.y = " + pz[pzselect].pan.y);
    			Log.d("V1", "" + block + "/centerXholder = " + Math.abs(pz[pzselect].pan.x * myZoom));
    		}
	
			float myPanX = pz[pzselect].pan.x;
    		if(myPanX == 0)
    			myPanX = 0f;

			float myPanY = pz[pzselect].pan.y;
    		if(myPanY == 0)
    			myPanY = 0f;
    		if(DEBUG_CAST)
    		{	
    			Log.d("V1","" + block + "/myPanX = " + myPanX);
    			Log.d("V1","" + block + "/myPanY = " + myPanY);		
    		} 			
			float leftEdge;
			float centerX;
			float rightEdge; 
			float topEdge;
			float centerY;
			float bottomEdge;

    		if(bFlipped)
    		{
    			if(mPosX/2 > Math.abs(myPanX))
    			{
    				centerX = zoomed.getWidth() - Math.abs(myPanX*myZoom);
	        		leftEdge = zoomed.getWidth();
	        		rightEdge = zoomed.getWidth() - Math.abs(mPosX) * myZoom;
    			}
    			else
    			{
    				centerX = zoomed.getWidth() - Math.abs(myPanX*myZoom);
	        		rightEdge = zoomed.getWidth() - Math.abs(mPosX) * myZoom;
	        		leftEdge = centerX - rightEdge + centerX;
    			}
    		}
    		else
    		{
    			// Crop edges are built around centerX = pan.x * myZoom by mirroring one edge
    			// across that centre. For pan.x 400, mPosX -200 and myZoom 2: centre 800, right
    			// 400, left 2*800 - 400 = 1200, which the swap below turns into 400..1200.
    			if(mPosX < 0)
    			{
    				centerX = myPanX * myZoom; //center of crop rectangle
    				rightEdge = Math.abs(mPosX) * myZoom;
    				leftEdge = centerX - rightEdge + centerX;
    			}
    			else
    			{
    				centerX = myPanX * myZoom;
    				leftEdge = mPosX * myZoom + centerX + centerX;
        			rightEdge = 0;
    			}
    		}
    		
    		
    		// The vertical edges follow the same mirroring rule around centerY.
    		if(mPosY < 0)
    		{
    			centerY = myPanY * myZoom;
    			topEdge = Math.abs(mPosY) * myZoom;
    			bottomEdge = centerY - topEdge + centerY;
    		}
    		else
    		{
    			centerY = myPanY * myZoom;
    			bottomEdge = mPosY * myZoom + centerY + centerY;
    			topEdge = 0;
    		}
			
    		// Makes sure leftEdge is not greater than rightEdge before the edges are clamped to
    		// the zoomed bitmap.
    		if(!(rightEdge > leftEdge))
    		{
    			float temp = leftEdge;
    			leftEdge = rightEdge;
    			rightEdge = temp;
    		}
			if(topEdge < 0)
				topEdge = 0;
			if(leftEdge < 0)
				leftEdge = 0;
			if(rightEdge > zoomed.getWidth())
				rightEdge = zoomed.getWidth();
			if(bottomEdge > zoomed.getHeight())
				bottomEdge = zoomed.getHeight();
			if(DEBUG_CAST)
			{
				Log.d("V1","" + block + "/leftEdge = " + leftEdge);
				Log.d("V1","" + block + "/centerX = " + centerX);
				Log.d("V1","" + block + "/rightEdge = " + rightEdge);
				Log.d("V1","" + block + "/topEdge = " + topEdge);
				Log.d("V1","" + block + "/centerY = " + centerY);
				Log.d("V1","" + block + "/bottomEdge = " + bottomEdge);
			}
			
    		// The edges are truncated to ints; a zero width or height here makes createBitmap
    		// throw.
    		toReturn = Bitmap.createBitmap(zoomed, (int)leftEdge, (int)topEdge, (int)(rightEdge-leftEdge), (int)(bottomEdge-topEdge));
    		if(zoomed == null)
    		{
    			
    		}
    		else
    		{
    			zoomed.recycle();
    			zoomed = null;
    		}
    		
    	}
    	
    	return toReturn;
    }    
    
    /**
     * Draws text on a mutable copy, leaving the input untouched. The text is white, 14
     * density-independent units high with a black shadow, centred horizontally, with its baseline
     * at twice the text height; at density 2 the text size is 28 px.
     */
    public Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text) 
    { 
    	    Resources resources = context.getResources(); 
    	    float scale = resources.getDisplayMetrics().density; 

    	    Bitmap.Config bitmapConfig = bitmap.getConfig(); 
    	    if(bitmapConfig == null) 
    	        bitmapConfig = Bitmap.Config.ARGB_8888; 

    	    // A missing config falls back to ARGB_8888 so the copy can always be drawn on.
    	    bitmap = bitmap.copy(bitmapConfig, true); 

    	    Canvas canvas = new Canvas(bitmap); 

    	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
    	    paint.setColor(Color.WHITE); 
    	    paint.setTextSize((int) (14 * scale)); 
    	    paint.setShadowLayer(2f, 0f, 2f, Color.BLACK); 

    	    Rect bounds = new Rect(); 
    	    paint.getTextBounds(text, 0, text.length(), bounds); 

    	    int x = (bitmap.getWidth() - bounds.width()) / 2; 
    	    int y = bounds.height()*2; 

    	    canvas.drawText(text, x, y, paint); 

    	    return bitmap; 


    	} 
    
	
    /**
     * Saves shapes first, while moviePath and the pz slots are still valid, then drops the bitmap
     * references, closes the native handle and zeroes block, so a second call does nothing. A
     * failing save is ignored so the handle is still released.
     */
    public void Close()
    {
    	if(block != 0)
    	{
    		try
    		{
    			saveDraw();
    		}
    		catch(Exception e)
    		{

    		}
    		if(bitmapImage != null)
    			bitmapImage = null;
    				
    		if(castImage != null) 
    			castImage = null;
				
    		if(bitmapDraw != null)
    			bitmapDraw = null;
    		
			if(bitmapBuffer != null)
			{
				bitmapBuffer = null;
			}

    		Log.d("V1", "Close movie");
    		AnalyzeActivity.closeMovie(block);
    		block = 0;
    		System.gc();

    	}
    }

    /**
     * Makes every child at least as large as the size in the spec and reports the spec sizes as
     * this view's size, whatever the measure mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        viewDigits.setWidth(parentWidth);
        viewImage.setMinimumWidth(parentWidth);
        viewImage.setMinimumHeight(parentHeight);
        viewDraw.setMinimumWidth(parentWidth);
        viewDraw.setMinimumHeight(parentHeight);
        viewFlash.setMinimumWidth(parentWidth);
        viewFlash.setMinimumHeight(parentHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(parentWidth, parentHeight); 
        viewFlash.measure(widthMeasureSpec, heightMeasureSpec);
    	viewDraw.measure(widthMeasureSpec, heightMeasureSpec);
    	viewImage.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * In overlay mode the label is shifted 50 px right for ordinal above 0 and 50 px left
     * otherwise, so the labels of the two stacked views do not overlap.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childWidth = right - left;
        int childHeight = bottom - top;
        super.onLayout(changed, left, top, right, bottom);

        if(AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay)
        {
        	int offset;
        	offset = (ordinal > 0) ? 50 : -50;
        		
        	viewDigits.layout(0 + offset, 0, childWidth + offset, childHeight);
        }
        else
        	viewDigits.layout(0, 0, childWidth, childHeight);

        // dolayout runs only when the bounds change, so pan and zoom are rebuilt only on a size or
        // position change.
        if(changed)
        	dolayout(left, top, right, bottom);
    }

    /**
     * Recomputes the fit zoom and the starting pan and zoom for the new bounds. It restores the
     * saved slot for this orientation when one is valid, otherwise it applies a shape-dependent
     * target zoom, and then rebuilds both matrices and the shape layer.
     */
    void dolayout(int left, int top, int right, int bottom)
    {
        fsize = new RectF(left, top, right, bottom);
        
        Log.d("V1", "left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
        // No open movie leaves msize null; in that case the flash overlay is hidden and nothing
        // else is set up.
        if(fsize == null || msize == null)
        {
            if(viewFlash != null)
            	viewFlash.setVisibility(View.GONE);
            return;
        }
        crect = new RectF(fsize);
		crect.offsetTo(0, 0);
        // Fit zoom is the smaller of the width and height ratios. A 1080x720 view and a 640x480
        // movie give 1080/640 = 1.6875, but 480*1.6875 = 810 exceeds 720, so minzoom becomes
        // 720/480 = 1.5.
        minzoom = fsize.width()/msize.width();
        if(msize.height()*minzoom > fsize.height())
			minzoom = fsize.height()/msize.height();

        Log.d("V1", "left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
        Log.d("V1", "wh="+W+"x"+H+" msize="+msize.width()+"x"+msize.height()+" fsize="+fsize.width()+"x"+fsize.height()+" mz="+minzoom);
        
    	castReady = true;
        
        yoffset = 0;
        
		float targetZoom;

		pzselect = fsize.width() < fsize.height() ? 1 : 0;
		
		// A wide movie in a tall view zooms to 1.85 times the fit; in a wide view it zooms to 1.05
		// times. A tall movie zooms to 1.8 times in a wide view and 1.05 times in a tall one.
		if (msize.width() > msize.height())
		{
			if(pzselect == 1)
			{
				Log.d("V1", "in here 2");
				targetZoom = minzoom * 1.85f;
				yoffset = fsize.height() * 0.04f;
			}
			else
			{
				Log.d("V1", "in there");
				targetZoom = minzoom * 1.05f;
				if (fsize.top > 0)
					yoffset = fsize.height() * 0.1f;
				else
					yoffset = fsize.height() * 0.08f;
			}
		}
		else
		{
			if(pzselect == 0)
				targetZoom = minzoom * 1.8f;
			else
			{
				targetZoom = minzoom * 1.05f;
				yoffset = fsize.height() * 0.04f;
			}
		}
			
		
		if(pz[pzselect].bValid)
		{
			// Converts the stored zoom back to screen scale: zoom 2, movie width 640 and view
			// width 1080 give 2/640*1080 = 3.375. The pan point then goes to the view centre
			// through mPosX = visible width / 2 - pan.x.
			zoomScale = pz[pzselect].zoom / msize.width() * fsize.width();
			if(zoomScale < minzoom)
				zoomScale = minzoom;
			bFlipped = pz[pzselect].bFlipped;
			mPosX = fsize.width()/zoomScale/2 - pz[pzselect].pan.x;
			mPosY = fsize.height()/zoomScale/2 - pz[pzselect].pan.y;
		}
		else
		{
			zoomScale = targetZoom;
			if(zoomScale < minzoom)
				zoomScale = minzoom;
			bFlipped = false;
			// Centres the movie: a 1080-wide view at zoom 1.575 shows 685.7 movie pixels, so mPosX
			// = (685.7 - 640)/2 ≈ 22.9.
			mPosX = (fsize.width()/zoomScale - msize.width()) / 2;
			mPosY = (fsize.height()/zoomScale - msize.height()) / 2;
		}

		try
		{
			// pan/zoom state of the other orientation
			int index = (fsize.width() < fsize.height() ? 0 : 1);
			// If the other orientation's valid slot was saved with a different flip state, Flip
			// toggles the flip and redraws before the matrices below are rebuilt.
			if(pz[index] != null && pz[index].bValid && pz[index].bFlipped != bFlipped) Flip();
				
            matrixDraw.reset();
            matrixDraw.postScale(zoomScale, zoomScale);
            // With the image matrix mirrored, pixel x lands at zoomScale*(mPosX - x). Shifting the
            // draw layer left by the scaled movie width makes both layers cover the same screen
            // span.
            matrixDraw.postTranslate(zoomScale * mPosX - (bFlipped ? msize.width() * zoomScale : 0), zoomScale * mPosY);
            
			matrixImage.reset();
            matrixImage.postScale(bFlipped ? -zoomScale : zoomScale, zoomScale);
            matrixImage.postTranslate(zoomScale * mPosX, zoomScale * mPosY);
            Log.d("V1", "load - matrix image post translate x = "+ zoomScale * mPosX);
            Log.d("V1", "load - matrix image post translate y = "+ zoomScale * mPosY);
            viewDraw.setImageMatrix(matrixDraw);
            viewImage.setImageMatrix(matrixImage);
            viewFlash.setVisibility(View.GONE);      
		}
		catch(Exception e)
		{
			Log.e("V1Video", e.getMessage(), e);
			e.printStackTrace();
		}
		Log.d("V1Video", "MovieView: After dolayout");	

		// setMyPZ clamps the pan and writes the result back into the current slot, so the next
		// layout restores exactly this state.
		setMyPZ();
		updateAlpha();
		drawAllObjects();
        if(viewFlash != null)
        	viewFlash.setVisibility(View.GONE);
    }

    /**
     * In overlay mode both layers are drawn at 128 of 255 so the two stacked movie views show
     * through each other.
     */
    public void updateAlpha()
    {
    	if(AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay)
    	{
    		viewImage.setAlpha(128);
    		viewDraw.setAlpha(128);
    	}
    	else
    	{
    		viewImage.setAlpha(255);
    		viewDraw.setAlpha(255);
    	}
    }

    /**
     * Maps stored colour indices 0 to 5 to white, red, blue, yellow, green and black; any other
     * index gives half-transparent white.
     */
    public int colorFromIndex(int color)
    {
    	switch(color)
    	{
    	case 0: return Color.argb(255, 255, 255, 255);
    	case 1: return Color.argb(255, 255, 0, 0);
    	case 2: return Color.argb(255, 0, 0, 255);
    	case 3: return Color.argb(255, 255, 255, 0);
    	case 4: return Color.argb(255, 0, 255, 0);
    	case 5: return Color.argb(255, 0, 0, 0);
    	default: return Color.argb(128, 255, 255, 255); //for safety
    	}
    }

    /**
     * Turns normalised coordinates into bitmapDraw pixels, mirroring x when flipped. With a
     * 640x480 movie, (0.25, 0.5) becomes (160, 240), or (480, 240) when flipped.
     */
    PointF Normal2Draw(PointF pf)
    {
    	return new PointF((bFlipped ? 1.0f - pf.x : pf.x)* msize.width(), pf.y *msize.height());
    }

    /**
     * Normalised coordinates to view pixels, the inverse of normalize. At zoom 2 with mPosX 10, x
     * = 0.25 gives (160 + 10) * 2 = 340. Any exception yields (0, 0).
     */
    PointF actualize(PointF pf)
    {
    	try
    	{
    		return new PointF(((bFlipped ? 0 - pf.x : pf.x)* msize.width() + mPosX) * zoomScale, 
    				(pf.y*msize.height()+mPosY)*zoomScale);
    	}
    	catch(Exception e)
    	{
    		return new PointF(0, 0);
    	}
    }

    /**
     * View pixels to normalised movie coordinates. 340 at zoom 2 with mPosX 10 gives (170 -
     * 10)/640 = 0.25. When flipped, x is negated to match the mirrored image matrix, so points
     * inside the movie still fall in 0..1.
     */
    PointF normalize(PointF pf)
    {
    	float x = 0;
    	float y = 0;
    	try
    	{
    		x = ((pf.x/zoomScale)-mPosX)/msize.width();
    		y = (pf.y/zoomScale-mPosY)/msize.height();
    	}
    	catch(Exception e)
    	{

    	}

		if(bFlipped)
			x = 0 - x;
    	return new PointF(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// reveal the hidden controls
    	if(AnalyzeActivity.nHiddenPlay == 1)
    	{
    		AlphaAnimation animate = new AlphaAnimation(0, 1);
    		animate.setAnimationListener(new KeepShown2());
    		animate.setDuration(400);
    		TranslateAnimation slideControl = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			slideControl.setDuration(400);
			slideControl.setInterpolator(new LinearInterpolator());
			slideControl.setAnimationListener(new KeepShown());
			if(AnalyzeActivity.controls != null)
				AnalyzeActivity.controls.startAnimation(slideControl);	
			if(AnalyzeActivity.controls2 != null)
				AnalyzeActivity.controls2.startAnimation(slideControl);
			if(AnalyzeActivity.controls3 != null)
				AnalyzeActivity.controls3.startAnimation(slideControl);
			if(AnalyzeActivity.mTools != null)
				AnalyzeActivity.mTools.startAnimation(animate);
			if(AnalyzeActivity.mMenu != null)
				AnalyzeActivity.mMenu.startAnimation(animate);
			if(AnalyzeActivity.mMenuText != null)
				AnalyzeActivity.mMenuText.startAnimation(animate);	
			AnalyzeActivity.nHiddenPlay = 0;
    	}
    	gesturedecector.onTouchEvent(ev);
    	
        // Masking strips the pointer index so the pointer-down and pointer-up actions can be
        // matched.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch(action)
        {
        case MotionEvent.ACTION_DOWN:
        	{
        		// Each new gesture starts as a single-movie touch; a second finger outside this
        		// view sets the flag again.
        		setbTwoMovieTouch(false);
        		mLastTouch = new PointF(ev.getX(), ev.getY());
        		mActivePointerId = ev.getPointerId(0);
        		// The arrow tool picks the first stored shape whose handle lies within 20 pixels
        		// of the touch, both measured in bitmapDraw pixels. The shape is taken out of the
        		// list and becomes drawObject, and it is added back on ACTION_UP.
        		if(AnalyzeActivity.drawTool == DrawObject.Tool.kToolArrow)
        		{
        			for(int i = 0; i < drawObjects.size(); i++)
        			{
        				DrawObject under = drawObjects.get(i);
        				PointF pfA = Normal2Draw(normalize(mLastTouch));
        				if(under.handle == null) continue;
        				PointF pfH = under.handle;
        				if((float)Math.sqrt(Math.pow(pfA.x - pfH.x, 2) + Math.pow(pfA.y - pfH.y, 2)) < 20.0f)
        				{
        					drawObject = drawObjects.remove(i);
        					drawAllObjects();
        					bMovingObject = true;
        					break;
        				}
        			}

        		}
        		else
        		{
                    // Any other tool starts a free stroke with room for 256 points. A second
                    // finger may later change its tool.
                    drawObject = new DrawObject();
                    drawObject.tool = DrawObject.Tool.kToolFree;
                    drawObject.color = AnalyzeActivity.drawColor;
                    drawObject.points = new PointF[256];
                    drawObject.points[0] = normalize(mLastTouch);
                    drawObject.npoints = 1;
        		}
                break;
            }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            {
            	// Trim toggling, the two-finger tap and the ACTION_UP pointer reset run only when
            	// the last finger lifts.
            	if(action == MotionEvent.ACTION_UP)
            	{
	            	if(AnalyzeActivity.nTrimMode == 1)
	        		{
	        			if(viewDigits.getText().toString().contains(
	        					myContext.getString(R.string.MovieView1)))
	        			{
	        				// Switching from start to end needs a set end point later than the
	        				// current time. The seek target is in thousandths of the duration, so
	        				// an end at 4.2 in a movie of 8.4 seeks to 500.
	        				if(AnalyzeActivity.trimEndPos != null && position < AnalyzeActivity.trimEndPos) 
	        				{
	        					String newtext;
		        				newtext = myContext.getString(R.string.MovieView2) + "\n";

	    						newtext = newtext + myContext.getString(R.string.start_position) +
	    									String.format("%6.02f", AnalyzeActivity.trimStartPos) + "\n";
	    						newtext = newtext + myContext.getString(R.string.end_position) + 
										String.format("%6.02f", AnalyzeActivity.trimEndPos);
		        			viewDigits.setText(newtext);
		        			Float tempFloat = new Float((AnalyzeActivity.trimEndPos / duration) * 1000);
		        			Seek(tempFloat.intValue(), false);
		        			AnalyzeActivity.updateSeekBar(-1);
	        				}
	        				else
	        				{
	        					Toast.makeText(getContext(), myContext.getString(R.string.start_end), Toast.LENGTH_SHORT).show();
	        				}
	        			}
	        			else
	        			{
	        				// Switching back to the start needs a set start point earlier than the
	        				// current time, or a current time of exactly 0.
	        				if(AnalyzeActivity.trimStartPos != null && (position > AnalyzeActivity.trimStartPos || position == 0))
	        				{
	        					String newtext;
		        				newtext = myContext.getString(R.string.MovieView1) + "\n";

	    						newtext = newtext + myContext.getString(R.string.start_position) +
	    									String.format("%6.02f", AnalyzeActivity.trimStartPos) + "\n";
	    						newtext = newtext + myContext.getString(R.string.end_position) + 
										String.format("%6.02f", AnalyzeActivity.trimEndPos);
		        				viewDigits.setText(newtext);
		        				Float tempFloat = new Float((AnalyzeActivity.trimStartPos / duration) * 1000);
		        				Seek(tempFloat.intValue(), false);
		        				AnalyzeActivity.updateSeekBar(-1);
	        				}
	        				else
	        				{
	        					Toast.makeText(getContext(), myContext.getString(R.string.end_start), Toast.LENGTH_SHORT).show();
	        				}
	        			}
	        		}
	            	
	            	if(startTime != 0)
	            		if(AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay)
		        		{
		            		// A second finger that lifts within 300 ms in overlay mode counts as a
		            		// two-finger tap. undo drops the last stored shape, both views flash
		            		// with bold labels, and control passes to both movies.
		            		if(System.currentTimeMillis() - startTime < 300)
		            		{
		            			undo();
		            			setbTwoMovieTouch(true);
		        				AnalyzeActivity.movie[1-ordinal].Flash();
		        				AnalyzeActivity.setMovieControl(2);
		        				AnalyzeActivity.movie[1-ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		        				AnalyzeActivity.movie[ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		        				Flash();
			        			startTime = 0;
		            		}
		        		}
            	}

            	// Reset here and set only when a shape is stored below, so the tap callbacks know
            	// whether this touch added one.
            	drewObject = false;
            	if(drawObject != null && drawObject.tool == DrawObject.Tool.kToolFree)
            	{
            		// Strokes of three points or fewer are thrown away.
            		if(drawObject.npoints > 3)
            		{
	            		PointF pfA = actualize(drawObject.points[0]);
	            		PointF pfB = actualize(drawObject.points[drawObject.npoints-1]);
	            		// Endpoints more than 100 view pixels apart are tried as a straight line;
	            		// closer endpoints are tried as a circle.
	            		float dist = (float)Math.sqrt(Math.pow(pfA.x - pfB.x, 2) + Math.pow(pfA.y - pfB.y, 2));
	            		
	            		// far apart ends: try to fit a straight line
	            		if(dist > 100.0f)
	            		{
		            		float avgX = 0.0f;
		            		float avgY = 0.0f;
		            		float xy = 0.0f;
		            		float x2 = 0.0f;
		            		float y2 = 0.0f;

		            		
		            		// avgX, avgY, xy, x2 and y2 hold plain sums over the points, in view
		            		// pixels.
		            		int n = drawObject.npoints;
		            		
		            		for(int i = 0; i < drawObject.npoints; i++)
		            		{
		            			PointF curPt = actualize(drawObject.points[i]);

		                		avgX += curPt.x;
		                		avgY += curPt.y;
		                		xy += curPt.x*curPt.y;
		                		x2 += Math.pow(curPt.x, 2);
		                		y2 += Math.pow(curPt.y, 2);
		            		}

		            		// Least-squares fit y = m*x + c with m = (nΣxy − ΣxΣy)/(nΣx² − (Σx)²)
		            		// and c = (Σy − mΣx)/n; r is the magnitude of the correlation
		            		// coefficient.
		            		float a = n * xy - avgX * avgY;
		            		float b = n * x2 - (float)Math.pow(avgX, 2);
		            		
		            		float m = a/b;
		            		float c = (avgY - m * avgX) / n;
		            		
		            		float r = (float)Math.abs(a / (Math.sqrt(b) * Math.sqrt(n * y2 - Math.pow(avgY, 2))));
		            		
		            		
		            		// Stops at the first point whose perpendicular distance from the
		            		// fitted line exceeds 15 px, so i equals npoints only when every point
		            		// fits.
		            		int i = 0;
		            		for(; i < drawObject.npoints; i++)
		            		{
		            			PointF curPt = actualize(drawObject.points[i]);
		            			float res = Math.abs(curPt.x * -m + curPt.y + -c);
		            			if(res / (float)Math.sqrt(Math.pow(-m, 2) + Math.pow(1, 2)) > 15.0f)
		            			{
		            				break;
		            			}
		            		}
		            		// The stroke becomes a two-point line when the correlation exceeds
		            		// 0.99 or every point lies within 15 px. Each end is projected onto
		            		// the fit along a perpendicular; with m = 1, c = 0 and an end at (0,
		            		// 10), newM = -1 and newC = 10, giving (5, 5).
		            		if(r > 0.99 || i >= drawObject.npoints)
		            		{
		            			PointF newStart = new PointF();
		            			PointF newEnd = new PointF();
		            			newStart.x = pfA.x;
		            			newStart.y = pfA.y;
		            			
		            			newEnd.x = pfB.x;
		            			newEnd.y = pfB.y;
		            			float newM = 0 - (1.0f / m);
		            			float newC = newStart.y - newM * newStart.x;
		            			float tempM = m - newM;
		            			
		            			newStart.x = (newC - c) / tempM;
		            			newStart.y = newM * newStart.x + newC;
		            			
		            			newC = newEnd.y - newM * newEnd.x;
		            			newEnd.x = (newC - c) / tempM;
		            			newEnd.y = newM * newEnd.x + newC;
		            			
		            			drawObject.tool = DrawObject.Tool.kToolLine;
		            			drawObject.npoints = 2;
		            			drawObject.points[0] = normalize(newStart);
		            			drawObject.points[1] = normalize(newEnd);
		            		}
	            		}
	            		else
	            		{
	            			// Circle test on the bounding box: radius is the mean half side. The
	            			// box must be larger than radius 10 with half sides differing by less
	            			// than a third of the radius; a 100x90 box gives halves 50 and 45,
	            			// radius 47.5 and difference 5 < 15.8.
	            			boolean isCircle = true;
	                    	float maxX = -10000000.0f;
	                    	float maxY = -1000000.0f;
	                    	float minX = 10000000.0f;
	                    	float minY = 10000000.0f;
	                    	for(int k = 0; k < drawObject.npoints; k++)
	                    	{
	                    		PointF pfC = actualize(drawObject.points[k]);
	                    		if(pfC.x < minX) minX = pfC.x;
	                    		if(pfC.y < minY) minY = pfC.y;
	                    		if(pfC.x > maxX) maxX = pfC.x;
	                    		if(pfC.y > maxY) maxY = pfC.y;
	                    	}
	                    	float width = maxX - minX;
	                    	float halfWidth = width / 2;
	                    	float centerX = minX + halfWidth;
	                    	float height = maxY - minY;
	                    	float halfHeight = height / 2;
	                    	float centerY = minY + halfHeight;
	                    	float radius = (width + height) / 4;
	                    	if(radius > 10 && Math.abs(halfWidth - halfHeight) < radius / 3)
	                    	{
	                    		for(int k = 0; k < drawObject.npoints; k++)
	                    		{
	                    			PointF pfD = actualize(drawObject.points[k]);
	                    			float distFromOrigin;
	                    			distFromOrigin = (float)Math.sqrt(Math.pow(pfD.x - centerX, 2) + Math.pow(pfD.y - centerY, 2));
	                    			// Every point must lie within 30% of the radius from the box
	                    			// centre. A passing stroke is stored as the top and bottom
	                    			// points of the circle, whose distance drawWithObject uses as
	                    			// the diameter.
	                    			if(Math.abs(1.0f - distFromOrigin / radius) > 0.3)
	                    			{
	                    				isCircle = false;
	                    				break;
	                    			}	
	                    		}
	                    		
	                    		if(isCircle == true)
	                    		{
	                    			drawObject.tool = DrawObject.Tool.kToolCircle;
	                    			drawObject.npoints = 2;
	                    			drawObject.points[0] = normalize(new PointF(centerX, centerY - radius));
	                    			drawObject.points[1] = normalize(new PointF(centerX, centerY + radius));
	                    		}              		
	                    	}
	            		}
            		}
            		else
            		{
            			drawObject = null;
            		}
            	}

            	// join a new line to the end of the previous line to show an angle
            	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            	// Joining is on unless the "disabledegree" preference is set. A new two-point line
            	// whose end lies within 20 view pixels of an end of the last stored two-point line
            	// merges into it as a three-point angle.
            	if(!prefs.getBoolean("disabledegree", false) && drawObject != null)
            	{
            		int last = drawObjects.size() - 1;
            		if(last >= 0 && drawObject.tool == DrawObject.Tool.kToolLine)
            		{
            			DrawObject drawB = drawObjects.get(last);
            			if(drawB.tool == DrawObject.Tool.kToolLine && drawB.npoints == 2)
            			{
            				boolean joined = false;
	            			for(int i = 0; i < 2 && !joined; i++)
	            			{
	            				for(int j = 0; j < 2; j++)
	            				{
		        					PointF A = actualize(drawB.points[i]);
		        					PointF B = actualize(drawObject.points[j]);
		        					float dist = (float)Math.sqrt(Math.pow(A.x - B.x, 2) + Math.pow(A.y - B.y, 2));
		        					if(dist < 20.0f)
		    	            		{	
		        						// The shared end is moved to points[1], which becomes the
		        						// vertex, and the new line's far end becomes points[2].
		        						// The arrays hold 256 entries, so index 2 exists; the new
		        						// object is then dropped.
		        						if(i == 0)
		        						{
		        							PointF Aprime = drawB.points[0];
		        							drawB.points[0] = drawB.points[1];
		        							drawB.points[1] = Aprime;
		        						}
		        						drawB.points[2] = drawObject.points[1 - j];
		        						drawB.npoints = 3;
		        						drawObjects.set(last, drawB);
		        						drawObject = null;
		        						joined = true;
		        						break;
		    	            		}	
	            				}
	            			}
            			}
            		}
            	}
            	
            	// A double tap sets doubleTap, so the stroke from that tap is not stored.
            	if(drawObject != null && drawObjects.size() < maxDraw && !doubleTap) 
            	{
            		Log.d("V1", "adding a draw object");
            		drewObject = true;
            		
            		drawObjects.add(drawObject);
            	}           	
            	
            	// Clears per-gesture state and redraws the layer from the list only, since
            	// drawObject is cleared afterwards.
            	bMovingObject = false;
            	mPaint.setXfermode(null);
            	mPaint.setAntiAlias(true);
            	drawAllObjects();
            	drawObject = null;
            	doubleTap = false;

            	if(action == MotionEvent.ACTION_POINTER_UP)
            	{
	                final int pointerIndex = (ev.getAction() 
	                        & MotionEvent.ACTION_POINTER_INDEX_MASK) 
	                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                // If the lifted finger was the active one, the remaining finger takes over.
	                // The index is 1 or 0 because exactly two pointers were down.
	                if(ev.getPointerId(pointerIndex) == mActivePointerId)
	                {
	                	try
	                	{
		                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
		                    mLastTouch.x = ev.getX(newPointerIndex);
		                    mLastTouch.y = ev.getY(newPointerIndex);
		                    mActivePointerId = ev.getPointerId(newPointerIndex);
	                	}
	                	catch(Exception e)
	                	{
	                		
	                	}
	                }
	                    
	        		// With any tool but pan, the remaining finger starts a fresh free stroke.
	        		if(AnalyzeActivity.drawTool != DrawObject.Tool.kToolPan)
	        		{
	                    drawObject = new DrawObject();
	                    drawObject.tool = DrawObject.Tool.kToolFree;
	                    drawObject.color = AnalyzeActivity.drawColor;
	                    drawObject.points = new PointF[256];
	                    drawObject.points[0] = normalize(mLastTouch);
	                    drawObject.npoints = 1;
	        		}
            	}
            	else
            	{
            		mActivePointerId = INVALID_POINTER_ID;
            	}
                break;
            }
        case MotionEvent.ACTION_POINTER_DOWN:
            {
            	// Only the moment the second finger lands is handled; third and later fingers are
            	// ignored.
            	if(ev.getPointerCount() != 2) break;
            	startTime = System.currentTimeMillis();
                final int pointerIndex = (ev.getAction() 
                        & MotionEvent.ACTION_POINTER_INDEX_MASK) 
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                mLastTouch2 = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));
                mScalePointerId = ev.getPointerId(pointerIndex);
                try
            	{
            		// Touch coordinates are view-local, so the test uses crect at the origin
            		// rather than fsize. A second finger inside the view sets the pinch base and
            		// turns the current stroke into a two-point shape of the selected tool.
            		if (crect.contains(mLastTouch2.x, mLastTouch2.y))
            		{

                        mLastScaleDistance = PointF.length(mLastTouch.x-mLastTouch2.x, mLastTouch.y-mLastTouch2.y) / zoomScale;

                        if(drawObject == null) break;
                        if(bMovingObject == true) break;
                        if(bitmapDraw == null) break;
                        if(bitmapDraw.isRecycled()) break;

                        drawObject.tool = AnalyzeActivity.drawTool;
                        drawObject.npoints = 2;
                        drawObject.points[1] = normalize(mLastTouch2);
                        drawAllObjects();
            		}
            		else
            		{
            			// A second finger outside this view's bounds selects both movies: the
            			// partner flashes, both labels turn bold, and control passes to both.
            			setbTwoMovieTouch(true);
            			AnalyzeActivity.movie[1-ordinal].Flash();
        				AnalyzeActivity.setMovieControl(2);
        				AnalyzeActivity.movie[1-ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        				AnalyzeActivity.movie[ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        				Flash();
            		}
            	}
            	catch(Exception e)
            	{
            		
            	}
                break;
            }
        case MotionEvent.ACTION_MOVE:
            {
            	try
            	{	
	                // After the active pointer is lost its id is -1, so findPointerIndex returns
	                // -1, getX throws and the move is skipped by the catch below.
	                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
	                PointF current = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));

	                if(ev.getPointerCount() == 2 && !isbTwoMovieTouch())
	                {
	                    final int pointerIndex2 = ev.findPointerIndex(mScalePointerId);
	                	try
	                	{
		                    PointF a = new PointF(ev.getX(pointerIndex2), ev.getY(pointerIndex2));
	            		
		                    if(AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan)
		                    {
		                   		// Pan mode moves the pan by the motion of the two-finger midpoint,
		                   		// converted to movie pixels, then sets zoom to the finger distance
		                   		// over the pinch base, kept between minzoom and three times
		                   		// minzoom.
		                   		PointF b = new PointF(
		                   				mLastTouch.x + (mLastTouch2.x - mLastTouch.x) / 2,
		                   				mLastTouch.y + (mLastTouch2.y - mLastTouch.y) / 2);
		                   		PointF c = new PointF(
		                   				current.x + (a.x - current.x) / 2,
		                   				current.y + (a.y - current.y) / 2);
		        	                mPosX += (c.x - b.x) / zoomScale;
		        	                mPosY += (c.y - b.y) / zoomScale;
		        	                
		        	                float scaleDistance = PointF.length(current.x-a.x, current.y-a.y) / mLastScaleDistance;
		                   		
		                   		float newZoom = Math.min(scaleDistance, minzoom * 3.0f);
		                   		newZoom = Math.max(newZoom, minzoom);

		                    	final float pwdiff = (newZoom - zoomScale) * msize.width();
		                    	final float phdiff = (newZoom - zoomScale) * msize.height();
		                        
		                        // pcx and pcy are the normalised movie coordinates under the
		                        // midpoint. The new mPos keeps that point fixed on screen: (x +
		                        // newPos)*newZoom works out to (x + oldPos)*oldZoom.
		                        final float pcx = (c.x/zoomScale - mPosX)/msize.width();
		                        final float pcy = (c.y/zoomScale - mPosY)/msize.height();
		                        mPosX = (mPosX*zoomScale - pwdiff * pcx) / newZoom;
		                        mPosY = (mPosY*zoomScale - phdiff * pcy) / newZoom;
		        	                
		                        mLastTouch = current;
		                        mLastTouch2 = a;
		                        zoomScale = newZoom;
		                        setMyPZ();
		                    }
		                    else if(drawObject != null && drawObject.tool != DrawObject.Tool.kToolFree && bitmapDraw != null && bitmapDraw.isRecycled() == false)
	                		{
								drawObject.points[0] = normalize(current);
								drawObject.points[1] = normalize(a);
								drawAllObjects();
	                		}
	                	}
	                	catch(Exception e)
	                	{
	                		
	                	}
	                }
	                else if(drawObject != null)
	                {
	                	if(bMovingObject == true)
	                	{
	                		if(bitmapDraw == null || bitmapDraw.isRecycled() == true)
	                			;
	                		else
		                	{
	                			// A moved shape is shifted by the finger motion in view pixels,
	                			// then each point is normalised again, so the move is correct at
	                			// any zoom or flip.
	                			for(int i = 0; i < drawObject.npoints; i++)
	                			{
		                			PointF pf = actualize(drawObject.points[i]);
		                			pf.x += current.x - mLastTouch.x;
		                			pf.y += current.y - mLastTouch.y;
		                			drawObject.points[i] = normalize(pf);
	                			}
								drawAllObjects();
		                	}
	                	}
	                	else if(drawObject.tool == DrawObject.Tool.kToolFree)
	                	{
	                		// Free strokes stop recording at 256 points. Each new segment is drawn
	                		// straight onto bitmapDraw without clearing it, which avoids a full
	                		// redraw on every move.
	                		if(drawObject.npoints < 256)
		                		drawObject.points[drawObject.npoints++] = normalize(current);
	                		
	                		if(bitmapDraw == null || bitmapDraw.isRecycled() == true)
	                			;
							else
							{
			                    Canvas canvas = new Canvas(bitmapDraw);
			                    drawWithObject(drawObject, canvas); 
							}
	                	}
	                }
	            	
	            	mLastTouch = current;
            	}
            	catch(Exception e)
            	{
            		
            	}

                // The matrices are rebuilt after every pan move with the same formulas as dolayout
                // and Flip.
                if(AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan)
                {
                        matrixDraw.reset();
                        matrixDraw.postScale(zoomScale, zoomScale);
                        matrixDraw.postTranslate(zoomScale * mPosX - (bFlipped ? msize.width() * zoomScale : 0), zoomScale * mPosY);
                        
            			matrixImage.reset();
                        matrixImage.postScale(bFlipped ? -zoomScale : zoomScale, zoomScale);
                        matrixImage.postTranslate(zoomScale * mPosX, zoomScale * mPosY);
                        viewDraw.setImageMatrix(matrixDraw);
                        viewImage.setImageMatrix(matrixImage);
                }
                break;
            }
        case MotionEvent.ACTION_CANCEL:
        {
            mActivePointerId = INVALID_POINTER_ID;
        	break;
        }
        }           
        return true;
    }

    /**
     * Removes the most recently stored shape, if any, and redraws.
     */
    public void undo()
    {
        if(drawObjects.size() > 0)
        {
            drawObjects.remove(drawObjects.size()-1);
            drawAllObjects();
        }
    }

    public void erase()
    {
        drawObjects.clear();
        drawAllObjects();
    }

    /**
     * Redraws the whole shape layer under semaphore2: it clears to transparent with SRC mode,
     * draws every stored shape, then the one in progress, and triggers a cast refresh when a
     * session is connected and layout has run.
     */
    public void drawAllObjects()
    {
        AnalyzeActivity.semaphore2.acquireUninterruptibly();

        if(bitmapDraw == null || bitmapDraw.isRecycled() == true)
        	;
		else
		{
	        Canvas canvas = new Canvas(bitmapDraw);
			canvas.drawColor(0, PorterDuff.Mode.SRC);
	        for(int i = 0; i < drawObjects.size(); i++)
	        {
	            drawWithObject(drawObjects.get(i), canvas);
	        }

	        if(drawObject != null)
	        	drawWithObject(drawObject, canvas);
			if(AnalyzeActivity.mAnalyzerCastManager != null)
		        if(AnalyzeActivity.mAnalyzerCastManager.isConnected()) // CAST
		        	if(castReady == true) //CAST
		        	{
			        	if(DEBUG_CAST)
			        		Log.d("V1", "" +block + "/drawallobjects calling composite");

		        		AnalyzeActivity.castImage();
		        	}
			this.invalidate();
	    }
        AnalyzeActivity.semaphore2.release();

        
    }
    
    /**
     * Builds a path in bitmapDraw pixels for one shape, sets o.handle as the point the arrow tool
     * grabs, and strokes the path in the shape's colour.
     */
    public void drawWithObject(DrawObject o, Canvas c)
    {
    	Path p = new Path();

    	mPaint.setStyle(Paint.Style.STROKE);
    	mPaint.setColor(colorFromIndex(o.color));

        switch(o.tool)
        {
        case kToolFree:
            {
                PointF pfA = Normal2Draw(o.points[0]);
                PointF pfB = null;

                p.moveTo(pfA.x, pfA.y);
                // Free strokes are smoothed with quadratic curves through segment midpoints;
                // points that moved under 4 px on both axes from the last kept point are skipped.
                // The handle is the point at index npoints/2.
                for(int i = 1; i < o.npoints; i++)
                {
                    pfB = Normal2Draw(o.points[i]);
                    float displat =  Math.abs(pfB.x - pfA.x);
                    float displon = Math.abs(pfB.y - pfA.y);
                    if(displat >= 4.0f)
                    { 
                        p.quadTo(pfA.x, pfA.y, (pfB.x + pfA.x)/2, (pfB.y + pfA.y)/2);
                        pfA = pfB;
                    }
                    else if(displon >= 4.0f)
                    {
                        p.quadTo(pfA.x, pfA.y, (pfB.x + pfA.x)/2, (pfB.y + pfA.y)/2);
                        pfA = pfB;
                    }
                    if(i == o.npoints/2)
                    	o.handle = pfB;
                }
            }
            break;
        case kToolLine:
            {
                PointF pfA = Normal2Draw(o.points[0]);
                PointF pfB = Normal2Draw(o.points[1]);
                p.moveTo(pfA.x, pfA.y);
                p.lineTo(pfB.x, pfB.y);
                // Three points form an angle at points[1]. By the law of cosines, arms of 3 and 4
                // with a far side of 5 give (9 + 16 − 25)/24 = 0, which is 90°, and the label is
                // rounded to whole degrees.
                if(o.npoints == 3)
                {
                	PointF pfC = Normal2Draw(o.points[2]);
                	p.lineTo(pfC.x, pfC.y);
                	PointF startLine = Normal2Draw(o.points[0]);
                	PointF endLine = Normal2Draw(o.points[1]);
                	PointF endLine2 = Normal2Draw(o.points[2]);
                	o.handle = endLine;
                	float endOneX = startLine.x;
                	float endOneY = startLine.y;
                	float vertexX = endLine.x;
                	float vertexY = endLine.y;
                	float endTwoX = endLine2.x;
                	float endTwoY = endLine2.y;
                	float vLength, oneLength, twoLength;
                	float angleDegrees;
                	vLength = (float)Math.sqrt(Math.pow(vertexX - endTwoX, 2.0) + Math.pow(vertexY - endTwoY, 2.0));
                	oneLength = (float)Math.sqrt(Math.pow(vertexX - endOneX, 2.0) + Math.pow(vertexY - endOneY, 2.0));
                	twoLength = (float)Math.sqrt(Math.pow(endOneX - endTwoX, 2.0) + Math.pow(endOneY - endTwoY, 2.0));
                	if(vLength > 0.0f && oneLength > 0.0f)
                	{
                		float angleRadians = (float)Math.acos((Math.pow(vLength, 2.0) + Math.pow(oneLength, 2.0) - Math.pow(twoLength, 2.0)) / (2.0 * vLength * oneLength));
                		angleDegrees = (float)Math.abs(angleRadians * 180.0 / Math.PI);
                		float tempOne, tempTwo;
                		float startDiff;
                		// directions of both arms, measured from the vertex
                		tempOne = (float)(Math.acos((endTwoX - vertexX) / vLength) * ((endTwoY >= vertexY) ? -1 : 1) + ((endTwoY >= vertexY) ? 2*Math.PI : 0));
                		tempTwo = (float)(Math.acos((endOneX - vertexX) / oneLength) * ((endOneY >= vertexY) ? -1 : 1) + ((endOneY >= vertexY) ? 2*Math.PI : 0));
                		
                		startDiff = (tempTwo < tempOne ? (float)(tempTwo + 2*Math.PI) : tempTwo) - tempOne;
                		tempOne = startDiff < Math.PI ? (tempOne + startDiff/2) : (float)(tempOne - (2*Math.PI - startDiff) / 2);

                		PointF displayAngle = new PointF((float)Math.cos(tempOne), (float)Math.sin(tempOne));
                		// Label size is msize width / 25, so 640 gives 25 px. The text is offset
                		// from the vertex along the bisector direction by about 1.1 half-widths
                		// and half-heights of the text.
                		float displayAngleOffset = (float)Math.floor(msize.width() / 25.0);
                		String angle = String.valueOf((int)Math.floor(angleDegrees+0.5)) + "\u00B0";
                		mPaint.setTextSize(displayAngleOffset);
                		mPaint.setStyle(Paint.Style.FILL);
                		displayAngleOffset /= 2;
                		float angleOffset = mPaint.measureText(angle) / 2;
                		final float deltaX = -displayAngle.x * (0.0f + (angleOffset * 1.1f)) - angleOffset;
                		final float deltaY = displayAngle.y * (0.0f + (displayAngleOffset * 1.1f)) + displayAngleOffset;
                		c.drawText(angle, deltaX+vertexX, deltaY+vertexY, mPaint);
                		mPaint.setStyle(Paint.Style.STROKE);
                	}
                }
                else
                	o.handle = new PointF((pfA.x + pfB.x)/2, (pfA.y + pfB.y)/2);
            }
            break;
        case kToolCircle:
            {
                PointF pfA = Normal2Draw(o.points[0]);
                PointF pfB = Normal2Draw(o.points[1]);
                final float originX = (pfA.x + pfB.x)/2;
                final float originY = (pfA.y + pfB.y)/2;
                // The distance between the two stored points is the diameter, so the circle radius
                // is half of it, centred at their midpoint.
                final float radius = (float)Math.sqrt(Math.pow(pfA.x - pfB.x, 2) + Math.pow(pfA.y - pfB.y, 2));
                p.addCircle(originX, originY, radius / 2, Path.Direction.CW);
                o.handle = new PointF(originX, originY);
                
            }
            break;
        case kToolRect:
            {
                PointF pfA = Normal2Draw(o.points[0]);
                PointF pfB = Normal2Draw(o.points[1]);
                p.moveTo(pfA.x, pfA.y);
                p.lineTo(pfA.x, pfB.y);
                p.lineTo(pfB.x, pfB.y);
                p.lineTo(pfB.x, pfA.y);
                p.lineTo(pfA.x, pfA.y);
                o.handle = new PointF((pfA.x + pfB.x)/2, (pfA.y + pfB.y)/2);
            }
            break;
        default:
            break;
        }
        
        c.drawPath(p, mPaint);
        // With the arrow tool, an 8x8 orange square marks each handle, except while a shape is
        // being dragged.
        if(AnalyzeActivity.drawTool == DrawObject.Tool.kToolArrow)
        {
        	if(bMovingObject);
        	else
        	{
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0xFFFF8C00);
        	RectF bounds = null;

        	if(o == null);
        	else if(o.handle  == null);
        	else
        	bounds = new RectF(o.handle.x - 4, o.handle.y - 4, o.handle.x + 4, o.handle.y + 4);
        	if(bounds == null);
        	else if(mPaint == null);
        	else
        	c.drawRect(bounds, mPaint);
        	}
        }
        this.invalidate();
        
    }

    /**
     * Negative positions are ignored. Callers in this class pass thousandths of the duration, and
     * keyFrameFlag becomes 1 or 0 for the native seek before the frame is copied.
     */
    public void Seek(int pos,boolean forCast)
    {
        if(block != 0)
        {
        	if(pos < 0) return;
        	AnalyzeActivity.seekMovie(block, pos, (AnalyzeActivity.keyFrameFlag==true)?1:0);
            updateImage(forCast);
        }
    }
    
    /**
     * Returns 0 without asking the native side when no movie is open or seekTime is negative.
     */
    public int DetectKeyFrame(int seekTime)
    {
    	if (block != 0)
    		if (seekTime >= 0)
    			return AnalyzeActivity.detectKeyFrame(block, seekTime);

    	return 0;
    }
    
    /**
     * Steps one frame forward. A native result of 1 with goTeach set seeks back to 0 before the
     * frame is copied. Returns the native result, or 0 when no movie is open.
     */
    public int StepF(boolean forCast, boolean goTeach)
    {
        if(block != 0)
        {
            int result =AnalyzeActivity.stepMovie(block);
            if(result == 1 && goTeach)
            	AnalyzeActivity.seekMovie(block, 0, (AnalyzeActivity.keyFrameFlag==true)?1:0);
            updateImage(forCast);
            
            return result;
        }
        return 0;
    }

    public void StepR(boolean forCast)
    {
        if(block != 0)
        {
            AnalyzeActivity.stepRMovie(block);
            updateImage(forCast);
        }
    }
    /**
     * Steps backward by AnalyzeActivity.interval through the native teach routine, then copies the
     * frame.
     */
    public void StepR_Teach(boolean forCast)
    {
        if(block != 0)
        {
            AnalyzeActivity.stepRMovieTeach(block, AnalyzeActivity.interval);
            updateImage(forCast);
        }
    }

    /**
     * Mirrors the view while keeping the same screen span. A 1080-wide view at zoom 1.5 shows 720
     * movie pixels, so mPosX 40 becomes 680; for a 640 movie the span [60, 1020] is unchanged.
     */
    public void Flip()
    {
        try
        {
			Log.d("V1", "wh=" + W + "x" + H + " msize=" + msize.width() + "x" + msize.height() + " fsize=" + fsize.width() + "x" + fsize.height() + " mz=" + minzoom);
			Log.d("V1", "mPosX=" + mPosX);
	        bFlipped = !bFlipped; 
	        mPosX = fsize.width()/zoomScale - mPosX;
	        setMyPZ();
	        matrixDraw.reset();
	        matrixDraw.postScale(zoomScale, zoomScale);
	        matrixDraw.postTranslate(zoomScale * mPosX - (bFlipped ? msize.width() * zoomScale : 0), zoomScale * mPosY);

			matrixImage.reset();
	        matrixImage.postScale(bFlipped ? -zoomScale : zoomScale, zoomScale);
	        matrixImage.postTranslate(zoomScale * mPosX, zoomScale * mPosY);
	        viewDraw.setImageMatrix(matrixDraw);
	        viewImage.setImageMatrix(matrixImage);
	        drawAllObjects();
        }
        catch(Exception e)
        {
        	
        }
    }
    /**
     * Shows the flash overlay fading from 0.7 to 0 over 150 ms; fill-after keeps it at 0 once the
     * animation ends.
     */
    public void Flash()
    {
    	Log.d("V1", "FLASH!");
    	viewFlash.setVisibility(View.VISIBLE);
		AlphaAnimation animate = new AlphaAnimation(0.7f, 0);
		animate.setDuration(150);
		animate.setFillAfter(true);
		animate.setFillEnabled(true);
		viewFlash.startAnimation(animate);
    }

    /**
     * Marks the tap so ACTION_UP does not store a shape, then removes up to two stored shapes: one
     * if this touch drew one, and one more unless touch is disabled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent arg0)
    {
    	doubleTap = true;
    	if(drewObject)
    	{
    		undo();
    	}
    	Log.d("V1", "on double tap fired");
    	if(AnalyzeActivity.disableTouch);
    	else
    	{
    		undo();
    		drewObject = false;
    	}
    	return true;
    }
    
    @Override
    public boolean onDoubleTapEvent(MotionEvent arg0)
    {
        return false;
    }

    /**
     * Removes a shape stored by this tap. In compare mode it chooses the movie the controls act
     * on: both after a two-movie touch, the other view in overlay mode, and this one side by side.
     * The chosen label turns bold and this view flashes.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0)
    {
	    Log.d("V1", "on single tap confirmed");
    	if(drewObject == true)
    	{
    		undo();
    	}
    	
    	
    	if(AnalyzeActivity.nCompareMode != AnalyzeActivity.CompareMode.kCompareNone)
    	{
	    	if(AnalyzeActivity.movie == null);
	    	else if(isbTwoMovieTouch())
	    	{
				AnalyzeActivity.movie[1-ordinal].Flash();
				AnalyzeActivity.setMovieControl(2);
				AnalyzeActivity.movie[1-ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				AnalyzeActivity.movie[ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	    	}
	    	else if(AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay)
	    	{
				AnalyzeActivity.setMovieControl(1-ordinal);
				AnalyzeActivity.movie[1-ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				AnalyzeActivity.movie[ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	    	}
	    	else
	    	{
				AnalyzeActivity.setMovieControl(ordinal);
				AnalyzeActivity.movie[ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				AnalyzeActivity.movie[1-ordinal].viewDigits.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	    	}
	    	Flash();
    	}
        return false;
    }
    
    @Override
    public boolean onDown(MotionEvent arg0)
    {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0)
    {
        
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0)
    {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        return false;
    }
    
    /**
     * When the slide-in ends, the control bars are made visible so they stay shown after the
     * animation.
     */
    private final class KeepShown implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation arg0)
		{
			if(AnalyzeActivity.controls == null);
			else
			AnalyzeActivity.controls.setVisibility(View.VISIBLE);
			if(AnalyzeActivity.controls2 == null);
			else
			AnalyzeActivity.controls2.setVisibility(View.VISIBLE);
			if(AnalyzeActivity.controls3 == null);
			else
			AnalyzeActivity.controls3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{
			
		}

		@Override
		public void onAnimationStart(Animation arg0)
		{
			
		}
	}
    
    /**
     * Same as KeepShown, for the tool and menu views faded in on touch.
     */
    private final class KeepShown2 implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation arg0)
		{
			if(AnalyzeActivity.mTools == null);
			else
			AnalyzeActivity.mTools.setVisibility(View.VISIBLE);
			if(AnalyzeActivity.mMenu == null);
			else
			AnalyzeActivity.mMenu.setVisibility(View.VISIBLE);
			if(AnalyzeActivity.mMenuText == null);
			else
			AnalyzeActivity.mMenuText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{
			
		}

		@Override
		public void onAnimationStart(Animation arg0)
		{
			
		}
	}
    
    /**
     * Clamps the pan so the view centre stays inside the movie, then stores zoom and the centre
     * point in the current slot. With a 1080 view at zoom 1.5, half the visible width is 360, so
     * mPosX stays within [−280, 360] for a 640 movie, or [360, 1000] when flipped.
     */
    public void setMyPZ()
    {
    	if(msize == null)
    		return;
    	if(bFlipped)
    	{
    		mPosX = Math.min(mPosX , msize.width()+fsize.width()/2/zoomScale);
    		mPosX = Math.max(mPosX, fsize.width()/2/zoomScale);
    	}
    	else
    	{
	        mPosX = Math.min(mPosX, fsize.width()/2/zoomScale);
	        mPosX = Math.max(mPosX, -msize.width() + fsize.width()/2/zoomScale);
    	}
        mPosY = Math.min(mPosY, fsize.height()/2/zoomScale);
        mPosY = Math.max(mPosY, -msize.height() + fsize.height()/2/zoomScale);
        
        if(pz[pzselect] == null)
        	pz[pzselect] = new myPanZoom();
        pz[pzselect].bValid = true;
        pz[pzselect].bFlipped = bFlipped;
        // Stored as movie width over visible width, so 640/720 ≈ 0.889 here; dolayout multiplies
        // it back by the new view width.
        pz[pzselect].zoom = msize.width() / (fsize.width()/zoomScale);
        pz[pzselect].pan = new PointF(-mPosX + fsize.width()/zoomScale/2, 
        		-mPosY + fsize.height()/zoomScale/2);
    }


    /**
     * Reads the file written by saveDraw, in the same order. A missing file returns quietly, a
     * wrong leading marker skips everything, and any read error is logged.
     */
    public void loadDraw()
    {
        try
        {
            String path = getDrawFile(moviePath);
            if(!new File(path).exists()) return;
            FileInputStream fis = new FileInputStream(path);
            ObjectInputStream ois = new ObjectInputStream(fis);
            
            if(ois.readLong() != 0x56323031)
            {
            }
            else
            {
            	// The pan and zoom slots are read only when their marker follows, and the shapes
            	// only when theirs does.
            	if(ois.readLong() == 0x5a4f4f4d)
            	{
                	for(int i = 0; i < 2; i++)
                	{
                		pz[i].bValid = ois.readBoolean();
                		pz[i].zoom = ois.readFloat();
                		pz[i].pan.x = ois.readFloat();
                		pz[i].pan.y = ois.readFloat();
                		pz[i].bFlipped = ois.readBoolean();
                	}
            	}
            	
            	if(ois.readLong() == 0x44524157)
            	{
                    drawObjects.clear();
            		long np = ois.readLong();
            		for(int i = 0; i < np; i++)
            		{
            			DrawObject o = new DrawObject();
            			o.tool = DrawObject.Tool.values()[ois.readInt()];
            			o.color = ois.readInt();
            			// Every loaded shape gets 256 slots, as in onTouchEvent, so a later angle
            			// join can write points[2].
            			o.points = new PointF[256];
            			o.npoints = ois.readInt();
            			for(short j = 0; j < o.npoints; j++)
            			{
            				// Points are 16384ths of the movie size, so 8192 reads back as 0.5.
            				float x = (float)ois.readShort()/16384.0f;
            				float y = (float)ois.readShort()/16384.0f;
            				o.points[j] = new PointF(x, y);
            			}
            			drawObjects.add(o);
            		}
            	}
            }
            ois.close();
        }
        catch(Exception e)
        {
        	Log.d("V1VID", "" + e.getMessage());
        	e.printStackTrace();
        }
    }

    /**
     * Overwrites the drawing file with a leading marker, both pan and zoom slots, and the shapes.
     * Nothing happens without an open movie, and failures are only printed.
     */
    public void saveDraw()
    {
    	if(block == 0) return;
        String path = getDrawFile(moviePath);
        try
        {
            FileOutputStream fos = new FileOutputStream(path);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeLong(0x56323031);
            
            oos.writeLong(0x5a4f4f4d);
            for(int i = 0; i < 2; i++)
            {
            	oos.writeBoolean(pz[i].bValid);
            	oos.writeFloat(pz[i].zoom);
            	oos.writeFloat(pz[i].pan.x);
            	oos.writeFloat(pz[i].pan.y);
            	oos.writeBoolean(pz[i].bFlipped);
            }
            
            oos.writeLong(0x44524157); //DRAW OBJECTS
            
            int np = drawObjects.size();
            oos.writeLong(np);
            for(int i = 0; i < np; i++)
            {
            	DrawObject o = drawObjects.get(i);
            	oos.writeInt(o.tool.ordinal());
            	oos.writeInt(o.color);
            	oos.writeInt(o.npoints);
    			for(short j = 0; j < o.npoints; j++)
    			{
    				// Fixed-point with 16384 per unit, so 0.25 is stored as 4096; the short range
    				// keeps values in [−2, 2) exact to within 1/16384.
    				short x = (short)(o.points[j].x*16384);
    				short y = (short)(o.points[j].y*16384);
    				oos.writeShort(x);
    				oos.writeShort(y);
    			}
            }
            
            oos.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static, so one flag is shared by every MovieView; both movie views see the same two-movie
     * touch state.
     */
    public static void setbTwoMovieTouch(boolean bTwoMovieTouch) {
		MovieView.bTwoMovieTouch = bTwoMovieTouch;
	}

	public boolean isbTwoMovieTouch() {
		return bTwoMovieTouch;
	}

	/**
	 * For ".../clips/swing1.mp4" this gives the drawing directory plus "swing1.etc". The file name
	 * must contain a dot, or substring throws.
	 */
	private String getDrawFile(String path)
    {
		// drawings file: movie file name without extension, with ".etc", in the drawing directory
		path = path.substring(path.lastIndexOf('/')+1);
		path = path.substring(0, path.lastIndexOf('.'));
		path = StorageManager.getDrawingDirectory(myContext) + path + ".etc";
    	return path;
    }

    private static boolean bTwoMovieTouch = false;
    /**
     * Set by onDoubleTap and cleared at the end of ACTION_UP handling.
     */
    private boolean doubleTap = false;

	private Context myContext; 
    /**
     * True when the last ACTION_UP stored a shape, so a following tap or double tap can remove it.
     */
    private boolean drewObject = false;
	
}
