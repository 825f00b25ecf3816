/*
 * Shows one frame of a movie opened by handle through AnalyzeActivity's static calls, with a
 * transparent bitmap of user drawings layered over it, and turns touches into pan, zoom, freehand
 * strokes, recognized lines and circles, two-finger shapes and joined-line angle marks. Open sizes
 * the movie, creates both bitmaps, restores saved pan/zoom and drawings, then paints; Seek and the
 * step methods pull new frames; Close writes the drawings back and releases the handle. Drawing
 * points are kept as fractions of the movie size, and normalize, actualize and Normal2Draw convert
 * between view pixels, those fractions and bitmap pixels using the shared mPosX, mPosY, zoomScale
 * and bFlipped. A change to those four is followed by rebuilding matrixImage and matrixDraw, as
 * dolayout, Flip and the pan branch of onTouchEvent do.
 */
package com.v1.v1golf2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Both gesture listener interfaces are implemented so the GestureDetector fed from onTouchEvent
 * reports taps and double taps here.
 */
public class MovieView extends FrameLayout  implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	private static final String TAG = "V1";
	/**
	 * Compared with AnalyzeActivity.nMovieControl, passed as 1-ordinal on a tap in overlay mode,
	 * and used to pick the trim prompt and the label offset.
	 */
	public int ordinal = 0;
	/**
	 * Movie handle returned by AnalyzeActivity.openMovie; 0 means no movie is open, and the movie
	 * calls in this class are then skipped.
	 */
	public int block = 0;

 	private ImageView viewImage;
	private ImageView viewDraw;
	private TextView viewDigits;
	/**
	 * Overlay that fades out after a single tap in compare mode.
	 */
	private View viewFlash;
	
   // The ‘active pointer’ is the one currently moving our object.
  private PointF mLastTouch;
  /**
   * Second finger's last position, set when a second pointer goes down and paired with mLastTouch
   * to find the pinch midpoint.
   */
  private PointF mLastTouch2;
  private int mActivePointerId = INVALID_POINTER_ID;
  private int mScalePointerId = INVALID_POINTER_ID;
  /**
   * Finger distance when the second pointer went down, divided by the zoomScale at that moment; it
   * is not updated during the pinch, so each move sets the scale from the total distance ratio
   * since then.
   */
  private float mLastScaleDistance;

  private static final int INVALID_POINTER_ID = -1;

  /**
   * Offset of the movie origin from the view origin in movie pixels; both matrices translate by
   * zoomScale times these values.
   */
  private float mPosX;
  private float mPosY;
  /**
   * View pixels per movie pixel.
   */
  private float zoomScale = 1.0f;
  float tempofactor = 1.0f;
  /**
   * When set, matrixImage mirrors the frame horizontally and the point conversions flip x.
   */
  private boolean bFlipped;
  public RectF msize;  // movie or clip size
  public RectF fsize;  // frame size
  /**
   * Shorter side of the movie in pixels; Open refuses a movie when it exceeds 480.
   */
  private int T;  //  this is the relevant size
  private int W; 
  private int H;
  float duration;
  String moviePath;
  

	private Bitmap bitmapImage;
	/**
	 * Same-size ARGB layer holding the rendered drawings, shown by viewDraw above the frame.
	 */
	private Bitmap bitmapDraw;
	private Matrix matrixImage;
	private Matrix matrixDraw;
	private Paint mPaint = new Paint();
	/**
	 * True while an object picked by its handle with the arrow tool is being dragged; mPaint is
	 * then in XOR mode without anti-aliasing.
	 */
	private boolean bMovingObject;
	
	private GestureDetector gesturedecector;
	
	/**
	 * Sets up the stroke paint, two empty pan/zoom slots, the matrices and an empty drawing list,
	 * then inflates the layout; the child views are looked up by id only after the inflated tree
	 * is added.
	 */
	public MovieView(Context context) {
		super(context);
		
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(1.5f);		
		
		pz = new myPanZoom[2];
		pz[0] = new myPanZoom();
		pz[1] = new myPanZoom();
		
		matrixDraw = new Matrix();
		matrixImage = new Matrix();
		
		drawObjects = new ArrayList<DrawObject>();
		
		View v = View.inflate(context, R.layout.movie_view, null);
		addView(v);

		viewDraw = (ImageView)findViewById(R.id.viewDraw);
		viewImage = (ImageView)findViewById(R.id.viewImage);
		viewDigits = (TextView)findViewById(R.id.viewDigits);
		viewFlash = (View)findViewById(R.id.viewFlash);
		gesturedecector = new GestureDetector(context, this);
	}

	float position;
	
	/**
	 * Reads the current position for an open movie and writes it into the label with two decimals
	 * in a six-wide field, e.g. 3.5 shows as "  3.50".
	 */
	public void updatePosition() {
		if (block!=0) {
			position = AnalyzeActivity.getPosition(block);
			if (AnalyzeActivity.nTrimMode == 1) {
				// In trim mode the label asks for the starting frame on ordinal 0 and the ending
				// frame otherwise.
				if (ordinal == 0) viewDigits.setText("Touch to set starting frame\n"+String.format("%6.02f", position));
				else viewDigits.setText("Touch to set ending frame\n"+String.format("%6.02f", position));				
			} else {
				viewDigits.setText(String.format("%6.02f", position));
			}
		}
	}
	
	/**
	 * Closes any current movie first so its drawings are saved, and returns true only when the new
	 * movie opened and passed the size check. On failure msize falls back to 320x240 so dolayout
	 * still has a nonzero movie size.
	 */
	public boolean Open(String path, int orient) {
		Close();
		
		Log.d(TAG,"opening "+path);
		block = AnalyzeActivity.openMovie(path, orient);
		if (block!=0) {
			Log.d(TAG,"opened "+path);
			moviePath = path;
			duration =  AnalyzeActivity.getDuration(block); 

			W = AnalyzeActivity.getMovieWidth(block);
			H = AnalyzeActivity.getMovieHeight(block);
			// A 640x480 movie gives T = 480 and is kept; a 720x1280 movie gives T = 720 and is
			// closed again with false.
			if (W > H) T = H; else T = W;
			Log.d(TAG,"************************* T = "+T);
			if (T > 480)  {
				AnalyzeActivity.closeMovie(block);
				block=0;
				return false;
			}
			msize = new RectF(0,0,W,H);			

			// Both bitmaps match the movie size, so updateImage can copy W*H pixels with stride W
			// and drawings share the same pixel grid.
			bitmapImage = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	        viewImage.setImageBitmap(bitmapImage);
			bitmapDraw = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	        viewDraw.setImageBitmap(bitmapDraw);
	        // MATRIX scale type lets the matrices built by dolayout position and zoom the bitmaps.
	        viewDraw.setScaleType(ImageView.ScaleType.MATRIX);
	        viewImage.setScaleType(ImageView.ScaleType.MATRIX);
			
	        // Saved objects and pan/zoom are loaded before the drawing layer is painted, and the
	        // first frame is pulled last.
	        loadDraw();	        						
			drawAllObjects();			
			updateImage();

	        return true;
		} else {
			msize = new RectF(0,0,320,240);
		}
		return false;
	}

	/**
	 * Copies the current frame into bitmapImage and refreshes the label. In overlay compare mode
	 * the view holding movie control asks getBitmap with flag 1 instead of 0; the other branch
	 * skips the copy when the array or the bitmap is null.
	 */
	public void updateImage() {
		if (block!=0) {
			int[] BB;
			if (AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay && AnalyzeActivity.nMovieControl == ordinal) {
				BB = AnalyzeActivity.getBitmap(block, (byte)1);
				bitmapImage.setPixels(BB,0,W,0,0,W,H);
			} else {
				BB = AnalyzeActivity.getBitmap(block, (byte)0);
				if (BB!=null && bitmapImage!=null) bitmapImage.setPixels(BB,0,W,0,0,W,H);
			}
			updatePosition();
			invalidate();		
		}
	}
	/**
	 * Saves drawings while moviePath and block are still set, recycles both bitmaps, closes the
	 * handle and zeroes block so a repeated call does nothing; drawAllObjects checks isRecycled,
	 * so later redraws are skipped.
	 */
	public void Close() {
		if (block!=0) {
			saveDraw();
	        if (bitmapImage!=null) bitmapImage.recycle();
	        if (bitmapDraw!=null) bitmapDraw.recycle();
			AnalyzeActivity.closeMovie(block);
			block=0;
		}
	}

	/**
	 * Takes the exact sizes from the specs, stretches the label width and each child's minimum
	 * size to the full area, then measures the flash, drawing and image views with the same specs
	 * so all three cover the view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		viewDigits.setWidth(w);
		viewImage.setMinimumWidth(w);
		viewImage.setMinimumHeight(h);
		viewDraw.setMinimumWidth(w);
		viewDraw.setMinimumHeight(h);
		viewFlash.setMinimumWidth(w);
		viewFlash.setMinimumHeight(h);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(w,h);
		viewFlash.measure(widthMeasureSpec, heightMeasureSpec);
		viewDraw.measure(widthMeasureSpec, heightMeasureSpec);
		viewImage.measure(widthMeasureSpec, heightMeasureSpec);
		
		Log.d(TAG,"measued ="+w+"x"+h);
	}

	/**
	 * Lays out children normally, then places the label; in overlay compare mode it is shifted 50
	 * px right when ordinal is above 0 and 50 px left otherwise. Pan and zoom are recomputed only
	 * when the bounds changed.
	 */
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		int w = r-l;
		int h = b-t;
		super.onLayout(changed, l, t, r, b);

		if (AnalyzeActivity.nCompareMode == AnalyzeActivity.CompareMode.kCompareOverlay) {
			int inset=0;
			if (ordinal>0) {
				inset = 50;
			} else {
				inset = -50;				
			}
			viewDigits.layout(0+inset, 0, w+inset, h);
		} else {
			viewDigits.layout(0, 0, w, h);
		}
		if (changed) dolayout( l, t, r, b);
	}
	/**
	 * Selects the pz slot: 1 when the frame is taller than wide, 0 otherwise, so portrait and
	 * landscape layouts keep separate pan and zoom.
	 */
	public int pzselect;

	/**
	 * Fits the movie into the frame and restores or picks a pan and zoom. minzoom is the largest
	 * scale at which the whole movie fits: a 480x360 movie in a 1080x1500 frame gives 1080/480 =
	 * 2.25, kept since 360*2.25 = 810 fits the height. Without a saved slot the default zoom here
	 * is 2.25*1.85 = 4.1625 and the movie is centered, mPosX = (259.46-480)/2 = -110.27.
	 */
	void dolayout(int l, int t, int r, int b) {
		fsize = new RectF(l,t,r,b);
		minzoom = fsize.width()/msize.width();
		if (msize.height()*minzoom > fsize.height()) {
			minzoom = fsize.height()/msize.height();
		}		
		float w = fsize.width() / (float)minzoom;
		float h = fsize.height() / (float)minzoom;

		Log.d(TAG,"left="+l+" right="+r+" top="+t+" bottom="+b);
		Log.d(TAG,"wh="+w+"x"+h+" msize="+msize.width()+"x"+msize.height()+" f="+fsize.width()+"x"+fsize.height()+" mz="+minzoom);

		float z;
		yoffset = 0;
		if (fsize.width() < fsize.height()) pzselect=1; else pzselect=0;
		if (msize.width() > msize.height()) {
			// A landscape movie gets 1.85 times minzoom in a portrait frame and 1.05 in a
			// landscape one; a portrait movie gets 1.80 in a landscape frame and 1.05 in a
			// portrait one.
			if(pzselect==1) {z = minzoom *1.85f; yoffset=fsize.height() * 0.04f;} else {z = minzoom * 1.05f; if (fsize.top>0) yoffset=fsize.height() * 0.1f; else yoffset=fsize.height() * 0.08f;}
		} else {
			if(pzselect==0) {z = minzoom * 1.80f;} else {z = minzoom * 1.05f; yoffset=fsize.height() * 0.04f;}
		}
		if (pz[pzselect].bValid) {
			// Inverse of setMyPZ: zoom 1.85 in a 1080-wide frame with a 480-wide movie gives
			// 1.85/480*1080 = 4.1625, and subtracting the saved center from half the visible width
			// recovers the offset.
			zoomScale = pz[pzselect].zoom / msize.width() * fsize.width() ; 
			if (zoomScale < minzoom) zoomScale = minzoom;
			bFlipped = pz[pzselect].bFlipped;
			mPosX = (fsize.width()/zoomScale)/2 - pz[pzselect].pan.x;
			mPosY = (fsize.height()/zoomScale)/2 - pz[pzselect].pan.y;
		} else {
			zoomScale = z;
			if (zoomScale < minzoom) zoomScale = minzoom;
			bFlipped = false;
			mPosX = (fsize.width()/zoomScale -  msize.width()) / 2 ;
			mPosY = (fsize.height()/zoomScale -  msize.height()) / 2;
		}
		
		// matrixDraw is never mirrored; when flipped it shifts left by the scaled movie width and
		// Normal2Draw mirrors the points instead.
		matrixDraw.reset();
		matrixDraw.postScale((float)zoomScale, (float)zoomScale);
		matrixDraw.postTranslate((float)(zoomScale * mPosX - (bFlipped ? zoomScale *msize.width() : 0)), (float)(zoomScale * mPosY));
		
		// The negative x scale mirrors the frame, so when flipped the image extends to the left of
		// the translated origin.
		matrixImage.reset();
		matrixImage.postScale((float)(bFlipped ? -zoomScale : zoomScale), (float)zoomScale);
		matrixImage.postTranslate((float)(zoomScale * mPosX ), (float)(zoomScale * mPosY));

		viewDraw.setImageMatrix(matrixDraw);
		viewImage.setImageMatrix(matrixImage);
		drawAllObjects();
	}
	
	/**
	 * Committed drawings in paint order; undo removes the last one.
	 */
	private ArrayList<DrawObject> drawObjects;		
	/**
	 * Object being drawn or dragged by the current gesture, or null.
	 */
	private DrawObject drawObject;
	/**
	 * Smallest allowed zoomScale, set by dolayout; the pinch also limits zoom to three times this.
	 */
	float minzoom;
	float yoffset;
	
	/**
	 * Maps the palette index stored in DrawObject.color to an opaque color; an index outside 0 to
	 * 5 returns 0, which is fully transparent.
	 */
	public int colorFromIndex(int color) {
		int c=0;
		switch (color) {
		case 0: c =	Color.argb(255, 255, 255, 255); break;
		case 1: c =	Color.argb(255, 255, 0, 0); break;
		case 2: c =	Color.argb(255, 0, 0, 255); break;
		case 3: c =	Color.argb(255, 255, 255, 0); break;
		case 4: c =	Color.argb(255, 0, 255, 0); break;
		case 5: c =	Color.argb(255, 0, 0, 0); break;			
		}
		return c;
	}
	
	/**
	 * Converts a normalized point to bitmapDraw pixels; with bFlipped the x used is 1 minus the
	 * stored value.
	 */
	PointF Normal2Draw(PointF a) {
		float x = (bFlipped ? 1 - a.x : a.x) * msize.width() ;
		float y = a.y * msize.height() ;
		PointF p = new PointF(x,y);
		return p;
	}
	/**
	 * Converts a normalized point to view pixels: scale to movie pixels, add the offset, multiply
	 * by zoomScale. With width 480, mPosX -110.27 and zoom 4.1625, x 0.5 gives (240-110.27)*4.1625
	 * ≈ 540, the center of a 1080-wide view.
	 */
	PointF actualize(PointF a) {
		float x = ((bFlipped ? 0 - a.x : a.x) * msize.width() + mPosX) * zoomScale;
		float y = (a.y * msize.height() + mPosY) * zoomScale;
		PointF p = new PointF(x,y);
		return p;
	}
	/**
	 * Inverse of actualize: divides by zoomScale, removes the offset and divides by the movie
	 * size, negating x when flipped so actualize maps it back to the same view point.
	 */
	PointF normalize(PointF a) {
		float x = (a.x / (float)zoomScale - mPosX) / (float)msize.width();
		float y = (a.y / (float)zoomScale - mPosY) / (float)msize.height();
		PointF p = new PointF((float)(bFlipped ? 0 - x : x), y);
		return p;
	}

	/**
	 * Feeds the gesture detector first for taps and double taps, then runs its own pointer
	 * tracking; it always returns true so the view receives the rest of each gesture.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		gesturedecector.onTouchEvent(ev);
		
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // Records the first finger; what follows depends on AnalyzeActivity.drawTool, and
            // nothing is drawn before bitmapDraw exists.
            case MotionEvent.ACTION_DOWN: {
              mLastTouch = new PointF(ev.getX(), ev.getY());
              mActivePointerId = ev.getPointerId(0);
              
              if (bitmapDraw!=null) {
            	  if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolArrow) {
            		  // move objects
            		  for (int i=0;i<drawObjects.size();i++) {
            			  DrawObject o =  drawObjects.get(i);
            			  PointF p = Normal2Draw(normalize(mLastTouch));
            			  if (o.handle!=null) {
            				  PointF p2 = o.handle;
            				  float d = (float)Math.sqrt(Math.pow(p.x-p2.x,2)+Math.pow(p.y-p2.y,2));
            				  if (d < 20) {
            					  drawObject = drawObjects.remove(i);
            					  drawAllObjects();
            					  bMovingObject = true;
            					  mPaint.setAntiAlias(false);
            					  // XOR with anti-aliasing off makes a second identical draw over
            					  // opaque pixels clear them, so the dragged object can be erased
            					  // and redrawn without repainting the layer.
            					  mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            					  Canvas c = new Canvas(bitmapDraw);
            					  drawWithObject(drawObject, c);
            					  break;
            				  }
            			  }
            		  }
            	  } else
            	  if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan) {
            		// pan, do nothing
            	  } else {
            		
            		// Other tools start a freehand stroke of up to 256 normalized points, which
            		// may later become a line, a circle or a two-finger shape.
            		drawObject = new DrawObject();
            		drawObject.tool = DrawObject.Tool.kToolFree;
            		drawObject.color = AnalyzeActivity.drawColor;
            		  
            		drawObject.points = new PointF[256];
            		drawObject.points[0] = normalize(mLastTouch);
            		drawObject.npoints = 1;
            	  }
              }
              
              
              
              break;
            }

            case MotionEvent.ACTION_MOVE: {
              // Find the index of the active pointer and fetch its position
              final int pointerIndex = ev.findPointerIndex(mActivePointerId);
              PointF newTouch = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));

              if (ev.getPointerCount()==2) {
                  final int pointerIndex2 = ev.findPointerIndex(mScalePointerId);
                  PointF newTouch2 = new PointF(ev.getX(pointerIndex2), ev.getY(pointerIndex2));

                  // With the pan tool, two fingers translate by the midpoint's movement, then
                  // rescale about the new midpoint.
                  if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan) {
                	  // Pan by how far the midpoint between the fingers moved
                	  PointF oldfocus = new PointF((float)(mLastTouch.x+(mLastTouch2.x-mLastTouch.x)/2), (float)(mLastTouch.y+(mLastTouch2.y-mLastTouch.y)/2));
                	  PointF newfocus = new PointF((float)(newTouch.x+(newTouch2.x-newTouch.x)/2), (float)(newTouch.y+(newTouch2.y-newTouch.y)/2));
                	  mPosX += (newfocus.x-oldfocus.x)/zoomScale;
                	  mPosY += (newfocus.y-oldfocus.y)/zoomScale;
                	  float mNewScaleDistance = PointF.length(newTouch.x - newTouch2.x, newTouch.y - newTouch2.y);
                	  // Scale Factor is the ratio of the current distance to the last time the distance was measured.
                	  float newScaleFactor = mNewScaleDistance / mLastScaleDistance;
                	  newScaleFactor = Math.min(newScaleFactor, 3 * minzoom);
                	  newScaleFactor = Math.max(newScaleFactor, minzoom);
                	  // Update the Scale Factor. We want to zoom around the center of focus between the fingers

                	  float sizechangex = (newScaleFactor - zoomScale)*msize.width();
                	  float sizechangey = (newScaleFactor - zoomScale)*msize.height();

                	  // These are the midpoint's fractions across the movie; shifting the offset
                	  // by that share of the size change keeps the movie point under the fingers
                	  // at the same view position.
                	  float moviex = (newfocus.x / (float)zoomScale - mPosX ) / msize.width();
                	  float moviey = (newfocus.y / (float)zoomScale - mPosY ) / msize.height();

                	  mPosX = ((mPosX * zoomScale) - (moviex*sizechangex))/newScaleFactor;
                	  mPosY = ((mPosY * zoomScale) - (moviey*sizechangey))/newScaleFactor;
                	  mLastTouch = newTouch;
                	  mLastTouch2 = newTouch2;
                	  zoomScale = newScaleFactor;
                	  // Clamps the offset and stores the state in the current pz slot.
                	  setMyPZ();
                  } else if (drawObject!=null && drawObject.tool != DrawObject.Tool.kToolFree) {
                	  Canvas c = new Canvas(bitmapDraw);
                	  drawWithObject(drawObject, c);
                	  drawObject.points[0] = normalize(newTouch);
                	  drawObject.points[1] = normalize(newTouch2);
                	  drawWithObject(drawObject, c);
                  }
              } else {
                  if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan) {
                	  // Finger movement in view pixels divided by zoomScale gives movie pixels,
                	  // the unit of mPosX and mPosY.
                	  mPosX += (newTouch.x-mLastTouch.x)/zoomScale;
                	  mPosY += (newTouch.y-mLastTouch.y)/zoomScale;
                	  setMyPZ();
                  } else if (drawObject!=null) {
                	  
                	  // The dragged object is XOR-cleared, each point goes to view pixels, is
                	  // shifted by the finger movement divided by zoomScale and normalized again,
                	  // and the object is drawn at its new place.
                	  if (bMovingObject) {
                		  Canvas c = new Canvas(bitmapDraw);
                		  drawWithObject(drawObject, c);
                		  for (int i=0;i<drawObject.npoints;i++) {
                			  PointF p = actualize(drawObject.points[i]);
                			  p.x += (newTouch.x-mLastTouch.x)/zoomScale; 
                			  p.y += (newTouch.y-mLastTouch.y)/zoomScale;
                			  drawObject.points[i] = normalize(p);
                		  }
                		  drawWithObject(drawObject, c);
                		  invalidate();
                	  } else if (drawObject.tool == DrawObject.Tool.kToolFree) {
                		  if (drawObject.npoints<256)
                			  drawObject.points[drawObject.npoints++]= normalize(newTouch);

                		  Canvas c = new Canvas(bitmapDraw);
                		  drawWithObject(drawObject, c);
                	  }
                  }
              }
              mLastTouch = newTouch;
              
              // After a pan both matrices are rebuilt from the new offset and zoom, exactly as
              // dolayout builds them.
              if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan) {
                	matrixDraw.reset();
            		matrixDraw.postScale((float)zoomScale, (float)zoomScale);
            		matrixDraw.postTranslate((float)(zoomScale * mPosX - (bFlipped ? zoomScale *msize.width() : 0)), (float)(zoomScale * mPosY));
            		
            		matrixImage.reset();
            		matrixImage.postScale((float)(bFlipped ? -zoomScale : zoomScale), (float)zoomScale);
            		matrixImage.postTranslate((float)(zoomScale * mPosX ), (float)(zoomScale * mPosY));

            		viewDraw.setImageMatrix(matrixDraw);
            		viewImage.setImageMatrix(matrixImage);
              }
              break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            // On lift a freehand stroke is tested as a straight line when its ends are more than
            // 100 view pixels apart, otherwise as a circle; strokes of 3 points or fewer are
            // discarded.
            case MotionEvent.ACTION_UP: {

                if (drawObject!=null && drawObject.tool == DrawObject.Tool.kToolFree) {
                	if (drawObject.npoints > 3) {
                		PointF p1 = actualize(drawObject.points[0]);
                		PointF p2 = actualize(drawObject.points[drawObject.npoints-1]);
                		float d = (float)Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
                		if (d > 100) {
                    		int n = drawObject.npoints;
                    		// Least-squares fit y = m x + b over the view-pixel points, with r the
                    		// absolute correlation; (0,0), (40,40), (70,70), (100,100) give m = 1,
                    		// b = 0, r = 1.
                    		float sumx=0,sumy=0,sumxy=0,sumx2=0,sumy2=0;
                    		for (int i=0;i<drawObject.npoints;i++) {
                    			PointF p = actualize(drawObject.points[i]);
                    			sumx+=p.x;
                    			sumy+=p.y;
                    			sumxy+=p.x*p.y;
                    			sumx2+=Math.pow(p.x, 2);
                    			sumy2+=Math.pow(p.y, 2);                    			
                    		}
                    		float m,r,b;
                    		
                    		m = (n*sumxy - sumx*sumy) / (n*sumx2 - (float)Math.pow(sumx, 2));
                    		b = (sumy - m * sumx)/n; 
                    		r = (float)Math.abs((n*sumxy - sumx*sumy)/( Math.sqrt(n*sumx2 - Math.pow(sumx,2))*Math.sqrt(n*sumy2 - Math.pow(sumy,2))));
                    		int i;
                    		// The loop stops at the first point more than 15 pixels from the
                    		// fitted line, so reaching the end means every point lies within that
                    		// band.
                    		for (i=0;i<drawObject.npoints;i++) {
                    			PointF p = actualize(drawObject.points[i]);
                    			float A=-m,B=1,C=-b;
                    			if ( Math.abs(A*p.x+B*p.y+C)/(float)Math.sqrt(Math.pow(A, 2)+Math.pow(B, 2)) > 15) break;
                    		}
                    		// Accepted when r exceeds 0.99 or all points lie in the band; each end
                    		// is replaced by its perpendicular projection onto the fitted line,
                    		// using slope m2 = -1/m, and the object becomes a two-point line.
                    		if (r > 0.99 || i>= drawObject.npoints) {
                    			float m2 = -(1/(float)m);
                    			float b2 = p1.y - m2*p1.x;
                    			p1.x = (b2-b)/(m-m2);
                    			p1.y = m2*p1.x+b2;
                    			b2 = p2.y - m2*p2.x;
                    			p2.x = (b2-b)/(m-m2);
                    			p2.y = m2*p2.x+b2;
                    			drawObject.tool = DrawObject.Tool.kToolLine;
                    			drawObject.npoints = 2;
                    			drawObject.points[0]= normalize(p1);                			
                    			drawObject.points[1]= normalize(p2);      
                    		}                    		
                		} else {
                			// The bounding box center is the candidate center and r the mean of
                			// half-width and half-height: a 100 by 90 box gives r = 47.5, and the
                			// halves differ by 5, under r/3 = 15.8.
                			float minx=10000000,miny=10000000,maxx=-10000000,maxy=-1000000;
                			float r;
                    		int i;
                			for (i=0;i<drawObject.npoints;i++) {
                    			PointF p = actualize(drawObject.points[i]);
                    			if (p.x < minx) minx=p.x;
                    			if (p.y < miny) miny=p.y;
                    			if (p.x > maxx) maxx=p.x;
                    			if (p.y > maxy) maxy=p.y;
                			}
                			
                			float midx = minx + (maxx-minx)/2;
                			float midy = miny + (maxy-miny)/2;
                			r = ((maxx-minx)+(maxy-miny))/4;
                			if (r > 10 && Math.abs((maxx-minx)/2-(maxy-miny)/2) < r/3) {
                				// Every point must lie within 30 percent of r from the center; the
                				// circle is then stored as its top and bottom points, whose
                				// midpoint and distance drawWithObject uses as center and
                				// diameter.
                				for (i=0;i<drawObject.npoints;i++) {
                        			PointF p = actualize(drawObject.points[i]);
                        			float d2 = (float)Math.sqrt(Math.pow(p.x-midx, 2)+Math.pow(p.y-midy, 2));
                        			if (Math.abs(1-d2/r) > .3) break;
                				}
                				if (i>= drawObject.npoints) {
                					drawObject.tool = DrawObject.Tool.kToolCircle;
                                	drawObject.npoints = 2;
                                	drawObject.points[0] = normalize(new PointF(midx,midy-r));
                                	drawObject.points[1] = normalize(new PointF(midx,midy+r));
                				}
                			}
                		}
                	} else {
                		drawObject = null;
                	}
                }
                
                
                // A new line with an end within 20 view pixels of either end of the previous
                // two-point line merges into it: points are swapped if needed so the shared end is
                // points[1], the vertex, the new line's far end becomes points[2], and setting i
                // to 2 ends both loops.
                if (drawObject!=null) {
                	int n = drawObjects.size();
                	if (n>0) {
                		if (drawObject.tool == DrawObject.Tool.kToolLine) {
                			DrawObject o =  drawObjects.get(n-1);
                			if (o.tool == DrawObject.Tool.kToolLine && o.npoints==2) {
                				for (int i=0;i<2;i++) {
                					for (int j=0;j<2;j++) {
                	        		  PointF p1 = actualize(o.points[i]);
                	        		  PointF p2 = actualize(drawObject.points[j]);
                	        		  float d = (float)Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
                	        		  if (d < 20) {
                	        			  if (i==0) {
                	        				  PointF p = o.points[0]; o.points[0] = o.points[1]; o.points[1]=p;
                	        			  }
                	        			  o.points[2] = drawObject.points[1-j];
                	        			  o.npoints = 3;
                	        			  drawObjects.set(n-1,o);
                	        			  drawObject = null;
                	        			  i = 2;
                	        			  break;
                	        		  }
                					}
                				}                				
                			}
                		}
                	}
                }
                // The finished object joins the list unless it was discarded or merged; the paint
                // leaves XOR mode and the layer is repainted.
                if (drawObject !=null) drawObjects.add(drawObject);
                bMovingObject = false;
                mPaint.setXfermode(null);
                mPaint.setAntiAlias(true);
                drawAllObjects();

                // Extract the index of the pointer that left the touch sensor
                
                drawObject = null;
                // When one of two fingers lifts, tracking moves to the remaining finger if the
                // lifted one was active, and unless panning a new freehand stroke starts at the
                // tracked position.
                if ( (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
              
	                final int pointerIndex = (ev.getAction() &
	                        MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = ev.getPointerId(pointerIndex);
	                if (pointerId == mActivePointerId) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    mLastTouch.x =  ev.getX(newPointerIndex);
	                    mLastTouch.y =  ev.getY(newPointerIndex);
	                    mActivePointerId = ev.getPointerId(newPointerIndex);
	                    
	                }
	                if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolPan) {
	                	// pan, do nothing
	                } else {
                    	drawObject = new DrawObject();
                    	drawObject.tool = DrawObject.Tool.kToolFree;
                    	drawObject.color = AnalyzeActivity.drawColor;
                		drawObject.points = new PointF[256];
                		drawObject.points[0] = normalize(mLastTouch);
                		drawObject.npoints = 1;
	                }
	            } else {
	                  mActivePointerId = INVALID_POINTER_ID;
	            }
	                 
                
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
              mActivePointerId = INVALID_POINTER_ID;
              break;
            }

            // The second finger sets the pinch baseline from its distance to the first finger's
            // last position.
            case MotionEvent.ACTION_POINTER_DOWN: {
              // We have a new pointer. Lets set that as the last known pointer
                if (ev.getPointerCount()==2) {

	                final int pointerIndex = (ev.getAction() &
	                        MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                mLastTouch2 = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));
	
	                mScalePointerId = ev.getPointerId(pointerIndex);
	                
	                mLastScaleDistance = PointF.length(mLastTouch.x - mLastTouch2.x, mLastTouch.y - mLastTouch2.y)/zoomScale;
	                
	                // Unless dragging, the stroke just begun becomes a two-point shape of the
	                // current tool from the first finger's start to the second finger, drawn in
	                // XOR so later moves can redraw it.
	                if (drawObject != null && !bMovingObject) {
	
		                Canvas c = new Canvas(bitmapDraw);
	                	drawWithObject(drawObject, c);
	                	drawObject.tool = AnalyzeActivity.drawTool;
	                	drawObject.npoints = 2;
	                	drawObject.points[1] = normalize(mLastTouch2);

	                	mPaint.setAntiAlias(false);
	                	mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	
	                	drawWithObject(drawObject, c);                	
	                }
                }
              break;
            }
        }
        return true;
    }
	
	/**
	 * Removes the newest object; a double tap calls this.
	 */
	public void undo() {
  	  if (drawObjects.size()>0) {
  		  drawObjects.remove(drawObjects.size()-1);
  		  drawAllObjects();
  	  }
	}

	public void erase() {
  		  drawObjects.clear();
  		  drawAllObjects();
	}
	
	/**
	 * Clears bitmapDraw with SRC mode, which replaces pixels with transparent rather than
	 * blending, then draws each object in list order; it does nothing before Open or after Close
	 * recycles the bitmap.
	 */
	public void drawAllObjects() {
		if (bitmapDraw==null || bitmapDraw.isRecycled())  return;
		Canvas c = new Canvas(bitmapDraw);
  	    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
		for (int i=0;i<drawObjects.size();i++) {
			 DrawObject o =  drawObjects.get(i);
			 drawWithObject(o, c);
		}
		invalidate();
	}
	
	
	/**
	 * Builds one path per object in bitmapDraw pixels, strokes it in the object's color, and sets
	 * o.handle, which the arrow tool's hit test reads; with the arrow tool each handle is also
	 * marked by a 4 by 4 orange square.
	 */
	public void drawWithObject(DrawObject o, Canvas c) {
  	  Path drawPath = new Path();
	  
  	  mPaint.setStyle(Paint.Style.STROKE);
	  mPaint.setColor(colorFromIndex(o.color));

  	  switch (o.tool) {
  	  case kToolFree:
      		  {
  	    	  PointF p0 = Normal2Draw(o.points[0]);
              drawPath.moveTo(p0.x, p0.y);
        	  // Points within 4 pixels on both axes of the last kept point are skipped; each kept
        	  // point adds a curve controlled by the previous kept point and ending at their
        	  // midpoint. The handle is the sample at index npoints/2.
        	  for (int i=1;i<o.npoints;i++) {
        	      PointF p = Normal2Draw(o.points[i]);
        	      float dx = Math.abs(p.x - p0.x);
        	      float dy = Math.abs(p.y - p0.y);
        	      if (dx >= 4 || dy >= 4) {
        	    	  drawPath.quadTo(p0.x, p0.y, (float)(p.x+p0.x)/2, (float)(p.y+p0.y)/2);
        	    	  p0 = p;
        	      }
        	      if (i==o.npoints/2) o.handle = p;
        	  }
     		  }
  	    break;
  	  case kToolLine:
  		  {
			  PointF p0 = Normal2Draw(o.points[0]);
			  PointF p1 = Normal2Draw(o.points[1]);
			  drawPath.moveTo(p0.x, p0.y);
			  drawPath.lineTo(p1.x, p1.y);
  			  // Three points form an angle at points[1]; the law of cosines on legs A, B and
  			  // opposite side C gives the vertex angle in degrees, e.g. legs of 100 with C = 141.4
  			  // give 90.
  			  if (o.npoints==3) {
  				  PointF p2 = Normal2Draw(o.points[2]);
  				  drawPath.lineTo(p2.x, p2.y);
  				  float cxoff = 0,cyoff=0;
  				  PointF p01=Normal2Draw(o.points[0]), p11=Normal2Draw(o.points[1]),p21=Normal2Draw(o.points[2]);
  				  o.handle = p11;
  				  float endx = p01.x, endy = p01.y;
  				  float endx2 = p11.x, endy2 = p11.y;
  				  float startx = p21.x, starty = p21.y;
  				  float A;
  				  float B;
  				  float C;
  				  
  				  A = (float)Math.sqrt(Math.pow(endx2 - startx,2.0) + Math.pow(endy2 - starty,2.0));   //leg a 
  				  B = (float)Math.sqrt(Math.pow(endx2 - endx,2.0) + Math.pow(endy2 - endy,2.0));   //leg b 
  				  C = (float)Math.sqrt(Math.pow(endx - startx,2.0) + Math.pow(endy - starty,2.0));  //leg c 
  				  
  				  if (A > 0 && B > 0) {				  
  					  float anglec = (float)Math.acos ( (Math.pow(A,2)+ Math.pow(B,2) - Math.pow(C,2)) / (2*A*B ) ); //angle
  					  anglec = (float)Math.abs(anglec * 180 / Math.PI);
  					  
  					  // anglea and angleb are the leg directions from the vertex in 0 to 2π, acos
  					  // giving the size and the y comparison the half; anglex bisects the smaller
  					  // gap, and the label is offset from the vertex by about half the text size
  					  // in a direction taken from it.
  					  float anglea = (float)(Math.acos((startx-endx2)/A) * ((starty>=endy2)?-1:1) + ((starty>=endy2)?2*Math.PI:0));
  					  float angleb = (float)(Math.acos((endx-endx2)/B) * ((endy>=endy2)?-1:1) + ((endy>=endy2)?2*Math.PI:0));
  					  if (angleb < anglea) angleb += 2*Math.PI;
  					  float anglex;
  					  if ((angleb-anglea) < Math.PI) anglex = anglea + ((angleb-anglea)/2);
  					  else {
  						  anglex = (float)(anglea - ( (2*Math.PI - (angleb-anglea))/2));
  					  }
  					  float cosx = (float)Math.cos(anglex);
  					  float sinx = (float)Math.sin(anglex);
  					  // Text height is the movie width over 25 rounded down, 19 for a 480-wide
  					  // movie; the label rounds the angle to the nearest whole degree.
  					  float textheight = (float)Math.floor(msize.width()/25);

  					  String s = new String(""+(int)(Math.floor(anglec+.5))+'\u00B0');

  					  mPaint.setTextSize(textheight);
  					  mPaint.setStyle(Paint.Style.FILL);

  					  float textwidth = mPaint.measureText(s);

  					  float xoff = -cosx*((float)(textwidth/2.0f*1.1f) + cxoff);
  					  float yoff = sinx*(((float)(textheight/2.0f*1.1f))  + cyoff);

  					  c.drawText(s,  endx2+xoff-(textwidth/2.0f), endy2+yoff+(textheight/2.0f), mPaint);
  					  mPaint.setStyle(Paint.Style.STROKE);
  				  }

  			  } else {
  				  o.handle = new PointF((float)(p0.x+p1.x)/2.0f, (float)(p0.y+p1.y)/2.0f);
  			  }
  		  }
  		break;
  	  case kToolCircle:
  		  {
  			  // Center and diameter come from the two stored points, matching the top and bottom
  			  // points stored by circle recognition.
  			  PointF p0 = Normal2Draw(o.points[0]);			  
  			  PointF p1 = Normal2Draw(o.points[1]);			  
  			  float centerx = (p0.x+p1.x)/2;
  			  float centery = (p0.y+p1.y)/2;
  			  float diameter = (float)Math.sqrt(Math.pow(p0.x-p1.x,2)+Math.pow(p0.y-p1.y,2));
  			  drawPath.addCircle(centerx, centery, diameter/2, Path.Direction.CW);
  			  o.handle = new PointF(centerx,centery);
  		  }
  		break;
  	  case kToolBox:
  		  {
			  // The two points are opposite corners of the box.
			  PointF p0 = Normal2Draw(o.points[0]);
			  PointF p1 = Normal2Draw(o.points[1]);
			  drawPath.moveTo(p0.x, p0.y);
			  drawPath.lineTo(p0.x, p1.y);
			  drawPath.lineTo(p1.x, p1.y);
			  drawPath.lineTo(p1.x, p0.y);
			  drawPath.lineTo(p0.x, p0.y);
			  o.handle = new PointF((float)(p0.x+p1.x)/2, (float)(p0.y+p1.y)/2);
  		  }
	      break;
      default:
    	  break;
  	  }
      
      c.drawPath(drawPath, mPaint);
  	  if (AnalyzeActivity.drawTool == DrawObject.Tool.kToolArrow) {
      	  mPaint.setStyle(Paint.Style.FILL);
      	  mPaint.setColor(0xFFFF8C00);
      	  c.drawRect(new RectF(o.handle.x-2,o.handle.y-2,o.handle.x+2,o.handle.y+2), mPaint);	  
  	  }

      invalidate();		
	}
	
	/**
	 * Passes the value unchanged to seekMovie, then shows the new frame.
	 */
	public void Seek(int thousand) {
		if (block!=0) {
			AnalyzeActivity.seekMovie(block, thousand);
			updateImage();
		}
	}
	

	/**
	 * Steps one frame forward and shows it; StepR below does the same backward.
	 */
	public void StepF() {
		if (block!=0) {
			AnalyzeActivity.stepMovie(block);
			updateImage();			
		}
	}
	public void StepR() {
		if (block!=0) {
			AnalyzeActivity.stepRMovie(block);
			updateImage();			
		}
	}
	/**
	 * Toggles mirroring and reflects the offset within the visible width so the same area stays on
	 * screen: with 480 movie pixels visible and mPosX 0, mPosX becomes 480 and the mirrored image
	 * again spans 0 to 480. It then clamps, stores the slot and rebuilds both matrices.
	 */
	public void Flip() {
		bFlipped = !bFlipped;
		mPosX = (float)(fsize.width()/zoomScale - mPosX);
		setMyPZ();

        matrixDraw.reset();
		matrixDraw.postScale((float)zoomScale, (float)zoomScale);
		matrixDraw.postTranslate((float)(zoomScale * mPosX - (bFlipped ? zoomScale *msize.width() : 0)), (float)(zoomScale * mPosY));
		
		matrixImage.reset();
		matrixImage.postScale((float)(bFlipped ? -zoomScale : zoomScale), (float)zoomScale);
		matrixImage.postTranslate((float)(zoomScale * mPosX ), (float)(zoomScale * mPosY));

		viewDraw.setImageMatrix(matrixDraw);
		viewImage.setImageMatrix(matrixImage);
		drawAllObjects();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		undo();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/**
	 * In overlay mode a tap hands control to the other view, 1-ordinal, otherwise to this one; in
	 * any compare mode the flash view fades from opaque to clear over 150 ms and stays clear.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (AnalyzeActivity.nCompareMode==AnalyzeActivity.CompareMode.kCompareOverlay) AnalyzeActivity.setMovieControl(1-ordinal); else AnalyzeActivity.setMovieControl(ordinal);
		if (AnalyzeActivity.nCompareMode != AnalyzeActivity.CompareMode.kCompareNone) {
			viewFlash.setVisibility(View.VISIBLE);
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f) ;
		    aa.setDuration(150) ;
		    aa.setFillAfter(true);
		    aa.setFillEnabled(true);
		    viewFlash.startAnimation(aa) ;		
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Pan and zoom for one orientation: zoom is movie width over visible width in movie pixels,
	 * and pan is the movie pixel at the view center, so both survive a change of frame size.
	 */
	public class myPanZoom {
		public boolean bValid = false;
		public boolean bFlipped = false;
		public float zoom = 1.0f;
		public PointF pan = new PointF();
	}
	/**
	 * Two slots indexed by pzselect, written by setMyPZ, read by dolayout and persisted by
	 * saveDraw.
	 */
	public myPanZoom[] pz;
	
	/**
	 * Clamps the offset so the view center stays over the movie, then records the state in the
	 * current slot. Unflipped, with 259.46 movie pixels visible and width 480, mPosX stays between
	 * -350.27 and 129.73; flipped, the range moves up by the movie width to match the mirrored
	 * image.
	 */
	public void setMyPZ() {
		if (bFlipped) {
			mPosX = Math.min(mPosX,   msize.width() + fsize.width() / 2 / zoomScale);			
			mPosX = Math.max(mPosX,   fsize.width() / 2 / zoomScale);
		} else {
			mPosX = Math.min(mPosX,   fsize.width() / 2 / zoomScale);
			mPosX = Math.max(mPosX,		- msize.width() + fsize.width() / 2 / zoomScale);			
		}
		mPosY = Math.min(mPosY,   fsize.height() / 2 / zoomScale);
		mPosY = Math.max(mPosY, - msize.height() + fsize.height() / 2 / zoomScale);		

	  if (pz[pzselect]==null) pz[pzselect] = new myPanZoom();
      pz[pzselect].bValid = true;
      pz[pzselect].bFlipped = bFlipped;
      pz[pzselect].zoom = msize.width() / (fsize.width() / zoomScale);
      pz[pzselect].pan = new PointF(-mPosX+fsize.width()/zoomScale/2,-mPosY+fsize.height()/zoomScale/2);
	}
	
	/**
	 * Reads the file named like the movie with its extension replaced by .etc. Both slots and the
	 * list are reset first, so a missing or unreadable file, whose exception is printed and
	 * ignored, leaves defaults. Layout: leading tag, optional pan/zoom section for two slots, draw
	 * tag, object count, then per object the tool ordinal, color, point count and point pairs.
	 */
	public void loadDraw() {
		String outpath = moviePath.substring(0,moviePath.lastIndexOf('.'))+".etc";
		Log.d(TAG,"loadDraw: "+outpath);
		drawObjects.clear();
		pz[0] = new myPanZoom();
		pz[1] = new myPanZoom();

		 FileInputStream fin;
		try {
			fin = new FileInputStream(outpath);
	        ObjectInputStream ois = new ObjectInputStream( fin );
	        long tag = ois.readLong();
	 		if (tag == 0x56323031L) {  // V201
	 			Log.d(TAG,"loadDraw: V201");
	 			tag = ois.readLong();
	 			if (tag == 0x5A4F4F4DL) {  // ZOOM
	 				Log.d(TAG,"loadDraw: ZOOM");
	 				for (int j=0;j<2;j++) {
	 					pz[j].bValid = ois.readBoolean();
	 		 			pz[j].zoom = ois.readFloat();
	 		 			pz[j].pan.x = ois.readFloat();
	 		 			pz[j].pan.y = ois.readFloat();
	 		 			pz[j].bFlipped = ois.readBoolean();
	 				}
	 			}
				tag = ois.readLong();
				if (tag == 0x44524157L) {  // DRAW
					drawObjects.clear();
					long n = ois.readLong();
					Log.d(TAG,"loadDraw: DRAW "+n);
					for (int i=0;i<n;i++) {
						DrawObject o = new DrawObject();
				        o.tool = DrawObject.Tool.values()[ois.readInt()];
				        o.color = ois.readInt();
				        o.points = new PointF[256];
				        o.npoints = ois.readInt();
				        Log.d(TAG,"loadDraw: tool "+o.tool+" "+o.npoints);
				        for (short j=0;j<o.npoints;j++) {
				        	// Coordinates are stored as shorts in units of 1/16384, so 8192 reads
				        	// back as 0.5.
				        	float x = (float)ois.readShort() / 16384.0f;
				        	float y = (float)ois.readShort() / 16384.0f;
				        	o.points[j]  = new PointF(x,y);
				        }
				        drawObjects.add(o);
					}
		 		}
			}
	        ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the layout loadDraw reads, always including the pan/zoom section, and only while a
	 * movie is open since the path comes from moviePath.
	 */
	public void saveDraw() {
		if (block!=0) {
			String outpath = moviePath.substring(0,moviePath.lastIndexOf('.'))+".etc";
			Log.d(TAG,"saveDraw: "+outpath);

			 FileOutputStream fout;
			try {
				fout = new FileOutputStream (outpath);
		        ObjectOutputStream oos = new ObjectOutputStream( fout );
		        oos.writeLong(0x56323031L);  // V201
		        oos.writeLong(0x5A4F4F4DL);  // ZOOM
		        for (int j=0;j<2;j++) {
		        	oos.writeBoolean(pz[j].bValid);
		        	oos.writeFloat(pz[j].zoom);
		        	oos.writeFloat(pz[j].pan.x);
		        	oos.writeFloat(pz[j].pan.y);
		        	oos.writeBoolean(pz[j].bFlipped);
		        }
		        oos.writeLong(0x44524157L);  // DRAW
		        long n = drawObjects.size();
		        oos.writeLong(n);
				Log.d(TAG,"saveDraw: DRAW "+n);
		        for (int i=0; i<n; i++) {
			        DrawObject o =  drawObjects.get(i);
			        oos.writeInt(o.tool.ordinal());
			        oos.writeInt(o.color);
			        oos.writeInt(o.npoints);
			        for (short j=0;j<o.npoints;j++) {
			        	// The cast truncates toward zero, so 0.5 becomes 8192 and precision is
			        	// 1/16384 of the movie size.
			        	short x = (short)(o.points[j].x * 16384.0f);
			        	short y = (short)(o.points[j].y * 16384.0f);
			        	oos.writeShort(x);
			        	oos.writeShort(y);
			        }
					Log.d(TAG,"saveDraw: tool "+o.tool);
		        }				
		        oos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
}
