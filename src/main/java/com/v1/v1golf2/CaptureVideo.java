/*
 * Records a clip from the camera into a 3GP file named by a timestamp under the app's external
 * files folder. It then registers the clip with the media store, saves a thumbnail JPEG beside it,
 * adds a database record and opens the analysis screen. onCreate builds a full-screen preview with
 * a record/stop button and an elapsed-time overlay, and registers an orientation sensor.
 * surfaceCreated then configures and prepares the recorder on the preview surface, and recording
 * relies on that callback having run before the first button press. The sensor listener and the
 * nested chronometer share rotateDeg and rotateDeg2, which decide how the overlay text is turned.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CaptureVideo extends Activity implements SurfaceHolder.Callback {
	private MediaRecorder recorder = null;  
	/**
	 * Fixed once per instance from the construction time in milliseconds. The same stem names the
	 * video, its thumbnail, the media-store display name and the database record.
	 */
	private String FILE_NAME = System.currentTimeMillis() + "";
	private String OUTPUT_FILE = "";
	private String OUTPUT_FILE2 = "";
	private Button strstpButton = null;

	/**
	 * True while idle. The button starts recording when this is true and stops it when it is
	 * false.
	 */
	private Boolean stopFlag = true;
	SurfaceHolder myholder;
	
	File outFile;
	File outFile2;	

	MyChronometer mChronometer;

	int myWidth, myHeight;
	
	private V1Golf application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		application = (V1Golf) getApplication();
	
		RelativeLayout.LayoutParams myParamsX = null;
		RelativeLayout myLayoutX = null;		
		myLayoutX = new RelativeLayout(this);
		myParamsX = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		
		LinearLayout.LayoutParams myParams = null;
		LinearLayout myLayout = null;		
		myLayout = new LinearLayout(this);
		myParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		
		// A 75x75 pixel button pinned to the right edge, vertically centred and 20 pixels in from
		// that edge.
		RelativeLayout.LayoutParams myParamsBtn = new RelativeLayout.LayoutParams(75, 75);
		myParamsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		myParamsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
		myParamsBtn.setMargins(0, 0, 20, 0);
		
	    strstpButton = new Button(this);         
		strstpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.record));

		
        mChronometer = new MyChronometer(this);
		mChronometer.setTextSize(25);
		mChronometer.setWidth(100);
		mChronometer.setHeight(100);
		mChronometer.setPadding(5, 0, 0, 5);
		// Stays hidden until the first sensor reading arrives, because the listener makes it
		// visible.
		mChronometer.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams myParamsCtr = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		myParamsCtr.addRule(RelativeLayout.ALIGN_RIGHT);	

		VideoView videoView = new VideoView(this);			
		myLayout.addView(videoView);
		myLayoutX.addView(myLayout, myParams);

		myLayoutX.addView(strstpButton, myParamsBtn);
		myLayoutX.addView(mChronometer, myParamsCtr);
		
		setContentView(myLayoutX, myParamsX);		
		myholder = videoView.getHolder();
		myholder.addCallback(this); 
		// Push-buffer surfaces are the type older Android releases expect for a preview fed by the
		// camera and media framework.
		myholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Toggles between start and stop recording
		strstpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					try {
						if (stopFlag == true) {
							beginRecording(myholder);
						} else {
							stopRecording();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});

		// Without an orientation sensor the activity closes at once. sersorrunning records whether
		// onDestroy has a listener to unregister.
		mySensorManager = (SensorManager)getSystemService(SENSOR_SERVICE); 
		List<Sensor> mySensors = mySensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if(mySensors.size() > 0){
			mySensorManager.registerListener(mySensorEventListener, 
					mySensors.get(0), 
					SensorManager.SENSOR_DELAY_NORMAL);			
			sersorrunning = true;
		}
		else{
			sersorrunning = false;
			finish();
		}

		
	}
	  /**
	   * Tracks device tilt so the chronometer overlay can be rotated.
	    */
	    private SensorEventListener mySensorEventListener 
	    	= new SensorEventListener(){

	    	private static final int _DATA_X = 0;
			private static final int _DATA_Y = 1;
			private static final int _DATA_Z = 2;

	    	public void onSensorChanged(SensorEvent event) {
		    	// All three axes are negated before use.
		    	float X = -event.values[_DATA_X],
			    			Y = -event.values[_DATA_Y],
			    			Z = -event.values[_DATA_Z];
					float magnitude = X*X + Y*Y;
					
					float heading = -1f;
					// A heading is computed only when 4(X²+Y²) ≥ Z²; otherwise it stays -1. For
					// example, X=10 and Y=0 give atan2(0,10)=0°, so the heading is 90, while X=0
					// and Y=-10 give 90°, so the heading is 0. The loops wrap the result into
					// 0–359.
					if (magnitude * 4 >= Z*Z) {
					    final float OneEightyOverPi = 57.29577957855f;
					    float angle = (float)Math.atan2(-Y, X) * OneEightyOverPi;
					    heading = 90 - Math.round(angle);
					    while (heading < 0) heading += 360;
					    while (heading >= 360) heading -= 360;
					}
					rotateDeg = (int)heading;
					// The absolute vertical component is the value onDraw uses to choose the
					// overlay rotation.
					rotateDeg2 = (float)Math.abs(Z);
		    		if((int)heading != rotateDeg){
		    			rotateDeg = (int)heading;
		    		}
					// Forces a redraw so onDraw sees the new values.
					mChronometer.invalidate();
					mChronometer.setVisibility(View.VISIBLE);
	    	}

	        public void onAccuracyChanged(Sensor sensor, 
	    			int accuracy) {
	    			
	    	}
	    	    	
	    };
		
	  /**
	   * Kept so onDestroy can unregister the listener.
	   */
	  private static SensorManager mySensorManager;
	  private boolean sersorrunning;	       
	   
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("v1", Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files");
		myholder = holder;
		// Both paths share FILE_NAME, so the video and its thumbnail differ only in extension.
		// Leftover files with those names are deleted first.
		OUTPUT_FILE = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + FILE_NAME + ".3gp";
		OUTPUT_FILE2 = Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + FILE_NAME + ".jpg";
	
		outFile = new File(OUTPUT_FILE);
		outFile2 = new File(OUTPUT_FILE2);
		if (outFile.exists())
			outFile.delete();
		if (outFile2.exists())
			outFile2.delete();
		try
		{
			// MediaRecorder needs its setters in this order: sources, then output format, then
			// size, rate and encoders, then the output file, and prepare last. Here it records
			// 720x480 at 30 frames per second, capped at 60000 ms (one minute). Errors are only
			// logged.
			recorder = new MediaRecorder();		
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);			
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setVideoSize(720,480);
			recorder.setVideoFrameRate(30);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setMaxDuration(60000);
			recorder.setPreviewDisplay(myholder.getSurface());
			recorder.setOutputFile(OUTPUT_FILE);								
			recorder.prepare();			
	    } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("v1", "Width x Height = " + width + "x" + height);
	}

	private void stopRecording()	throws Exception {
		
		if (recorder != null) {			
			// Stopping finalizes the file. Stopping the chronometer also stores msElapsed, which
			// is read below to choose TrimFlag.
			recorder.stop();
			mChronometer.stop();
			stopFlag = true;
			
			Date currentTime = new Date();
			 
			// Registers the file with the media store so it gets an id, which is used to fetch a
			// thumbnail.
			ContentValues values = new ContentValues(3); 
			values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gpp");
			values.put(MediaStore.Video.Media.DISPLAY_NAME, FILE_NAME);
			values.put(MediaStore.Video.Media.DATA,  OUTPUT_FILE);
			
			ContentResolver cr = getContentResolver();
						
			cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values); 

	        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, null));
	        // Gives the scanner one second before the row is queried.
	        Thread.sleep(1000);  
			 
	        String[] proj = {MediaStore.Video.Media._ID};
			 
	        // Take the thumbnail from the video just recorded in the media store
	        Cursor c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + "=?", new String[] {OUTPUT_FILE}, MediaStore.Video.Media._ID);      
	        // Rows matching the path are ordered by id, so moveToLast takes the highest id. Its
	        // micro thumbnail is written as a quality-100 JPEG to the .jpg path, and nothing is
	        // written if no bitmap comes back.
	        if(c.moveToLast()) {
            File file=new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + FILE_NAME + ".jpg");                                                
            int id=c.getInt(0);
            Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (b != null) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
            b.recycle();
            }
	        }
	        c.close();

	        // The timestamp is the stop time converted from milliseconds to whole seconds, with
	        // truncation; for example, 1500 ms becomes 1.
	        application.getDataHelper().createVideo(FILE_NAME, FILE_NAME + ".3gp", "Captured Video", "0", "1", 
	        		TimeUnit.SECONDS.convert(currentTime.getTime(), TimeUnit.MILLISECONDS), "V1GA", 
	        		Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + FILE_NAME + ".jpg",2, 2, "0", "0",1);		 
	        
	        // finish() only schedules the close, so the code below still runs and starts the
	        // analysis screen.
	        finish();
	 		
	 		Intent e = new Intent(this, AnalyzeActivity.class);
	 		e.putExtra("Encoded_Path", FILE_NAME + ".3gp");
	 		// For example, starting at 2,000 ms and stopping at 10,500 ms of elapsed realtime
	 		// gives msElapsed 8,500, so TrimFlag is 1. A 7,999 ms clip gives 0.
	 		if(mChronometer.msElapsed >= 8000){
	 			e.putExtra("TrimFlag", 1);
	 		}
	 		else{
	 			e.putExtra("TrimFlag", 0);
	 		}
	 		
	 		e.putExtra("CaptureFlag", 1);			 		
			startActivity(e);
		}			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The recorder is released only if surfaceCreated built one, and the listener is
		// unregistered only if onCreate registered it.
		if(recorder != null){
			recorder.release();
		}		
		if(sersorrunning == true){
			mySensorManager.unregisterListener(mySensorEventListener);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason closes it instead of keeping the recorder across a
		// pause.
		this.finish();
	}

	private void beginRecording(SurfaceHolder myholder) throws Exception {
		
		// The toggle calls this only when stopFlag is true, so this branch does not run from the
		// button.
		if (recorder != null && stopFlag == false) {
			recorder.stop();
		}
		try{
            // "%s" shows the plain elapsed time. If start throws, the exception is logged and
            // stopFlag stays true, so the next press tries to start again.
            mChronometer.setFormat("%s");
			recorder.start(); // Recording is now started
			mChronometer.start();  
			strstpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
			stopFlag = false;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)	{
			finish();
		}
		// Returning false for every key, back included, leaves the keys unconsumed by this screen.
		return false;		
	}
	
	
	

    /**
     * Written by the sensor listener. rotateDeg2 holds |Z| from the latest reading.
     */
    int rotateDeg = 0;
    float rotateDeg2 = 00000;
	  
	Canvas ChronoCanvas;

	/**
	 * A chronometer that keeps its own elapsed milliseconds across stop and start and draws its
	 * text rotated about its centre.
	 */
	class MyChronometer extends Chronometer {

		 
		
		public boolean   isRunning   = false;
		public int       msElapsed;
				
		public MyChronometer(Context context) {
			super(context);
		}
		
		   public int getMsElapsed() {
		        return msElapsed;
		    }

		  
		   public void setMsElapsed(int ms) {
		        // Moves the base back so the display counts on from ms; for example, 3000 adds
		        // three seconds to what is shown.
		        setBase(getBase() - ms);
		        msElapsed = ms;
		    }
		
		    public void start() {
		        super.start();
		        // Setting the base to now minus msElapsed resumes from the stored total. The first
		        // start uses 0.
		        setBase(SystemClock.elapsedRealtime() - msElapsed);
		        isRunning = true;
		    }
		
		  
		    public void stop() {
		        super.stop();
		        // Only a running timer updates msElapsed, so a stop without a prior start keeps
		        // the old value.
		        if (isRunning) {
		            msElapsed = (int)(SystemClock.elapsedRealtime() - getBase());
		        }
		        isRunning = false;
		    }		

		        @Override
		        protected synchronized void onDraw(Canvas canvas) {
		            ChronoCanvas = canvas;
		            canvas.save();
		            // Only rotateDeg2 decides the angle here, and the sensor's heading is
		            // replaced. Below 30 the text turns -90 degrees (a Z of -10 gives 10, so -90);
		            // otherwise it is drawn upright. save and restore keep the rotation out of
		            // later drawing.
		            if(rotateDeg2 < 30){
		 	           rotateDeg = -90;
		 	        }
		            else{
		 	           rotateDeg = 0;
		 	        }
		            float py = this.getHeight() / 2.0f;
		            float px = this.getWidth() / 2.0f;         
		            canvas.rotate(rotateDeg, px, py);
		            super.onDraw(canvas);
		            canvas.restore();
		        }
		    }        
	
	
	    @Override
		public void onConfigurationChanged(Configuration newConfig) {
	    	// Shows a brief notice, then lets the base class apply the new configuration.
	    	Toast.makeText(getApplicationContext(), "rotate", Toast.LENGTH_LONG).show();

	      super.onConfigurationChanged(newConfig);
	    }
}
