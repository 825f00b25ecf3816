/*
 * Records microphone audio as raw 16-bit mono PCM at 11025 Hz into a per-swing file on external
 * storage, and plays that file back. One button's label ("Record", "Stop", "Play", " Stop ") holds
 * the state, and each press moves it to the next label. Starting a recording or playback creates a
 * Recorder or PlayBack runnable on its own thread, which blocks on its monitor until its flag is
 * set true and runs until the flag goes false. A chronometer shows elapsed time, a delete button
 * removes the file, and the back button either finishes or swaps SwingView into the parent
 * ActivityGroup.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CaptureAudio2 extends Activity {
	
	/**
	 * Built from SwingID in onCreate only when the launching intent carries extras; Recorder
	 * writes this file and PlayBack reads it.
	 */
	private String				OUTPUT_FILE = ""; 		
	Boolean 					isRecording = false;
	
    Recorder 					recorderInstance; 		
    PlayBack 					playbackInstance;
    
	int 						frequency = 11025;
    int 						channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int 						audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
    AudioRecord					audioRecord;
	AudioTrack					audioTrack;
	File						recording;
	Chronometer					mChronometer;

	Thread 						th, th2;
	String 						SwingID;
	Button 						startBtn, delBtn;
	Integer 					ViewFeeder;
	int 						height, width;
	ActivityGroup 				Daddy;
	
	DisplayMetrics 				dm;
	RelativeLayout.LayoutParams myLin;
	
	OutputStream 				os;
	BufferedOutputStream    	bos;
	DataOutputStream       		dos;
	SharedPreferences 			app_preferences	= null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		// getInt returns 0 when "ViewFeeder" is absent, so only an explicit 2 takes the
		// custom-title and finish() paths.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			SwingID = extras.getString("SwingID");
			ViewFeeder = extras.getInt("ViewFeeder");

			// Point to output file
			OUTPUT_FILE = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+SwingID+".pcm";
			
			// requestWindowFeature must run before setContentView below, or Android rejects the
			// request, so this block has to stay ahead of that call.
			if (ViewFeeder == 2){
				// Enable the custom title
				requestWindowFeature ( Window.FEATURE_CUSTOM_TITLE );
				// Use your custom title
				setCustomTitle(R.layout.custom_title_1);				
			} 
		}
		
		// Set your design
		setContentView(R.layout.record_audio);
				
        // Set up app preferences
        app_preferences		= PreferenceManager.getDefaultSharedPreferences(this);
		
		// The back button calls Daddy, so this activity must be hosted inside an ActivityGroup for
		// the cast and that navigation to work.
		Daddy					= (ActivityGroup) this.getParent();

		mChronometer = (Chronometer) findViewById(R.id.chronometer);		
		
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The current rotation is read before the screen is locked to portrait (1), so the margin
        // below is based on how the device was held on entry.
        int orientation = display.getOrientation();
        setRequestedOrientation(1);	
		
		startBtn = (Button) findViewById(R.id.bgnBtn);
		delBtn = (Button) findViewById(R.id.delete_button);
        dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout.LayoutParams myLin = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Rotations 1 and 3 are the sideways ones, where widthPixels is the long side once
		// portrait applies; for example widthPixels 480 gives a top margin of 480/2 - 105 = 135
		// pixels.
		if (orientation == 1 || orientation == 3) {
			height = (dm.widthPixels/2) - 105;
			myLin.setMargins(0, height, 0, 0); 
		} else {
			height = (dm.heightPixels/2) - 105;
			myLin.setMargins(0, height, 0, 0); 
		}
		myLin.gravity=Gravity.CENTER_HORIZONTAL;
		startBtn.setLayoutParams(myLin);
		
		// Initialize the file to which we will write
		recording = new File(OUTPUT_FILE);
		// An existing file from an earlier session puts the button straight into the Play state
		// and shows the delete button.
		if(recording.exists()){
			startBtn.setText("Play");
			startBtn.setBackgroundResource(R.drawable.play_button);
			delBtn.setVisibility(View.VISIBLE);
		}

		delBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick( View v ){	

				// The result of delete() is not checked; the UI returns to Record whether or not
				// the file was removed.
				recording.delete();
				
					startBtn.setText("Record");
					startBtn.setBackgroundResource(R.drawable.record_button);
				delBtn.setVisibility(View.INVISIBLE);
			}
		});

		  startBtn.setOnClickListener(new View.OnClickListener(){
		         public void onClick( View v ){		             
		             // The exact label text drives the state machine: "Stop" ends a recording and
		             // " Stop ", with spaces, ends playback, so changing any label string changes
		             // behaviour.
		             String sB = (String) startBtn.getText();	
		             if( sB.equals("Record") ){
			             startBtn.setText("Stop");
			             
		           	     try{
		           	    	
							mChronometer.setBase(SystemClock.elapsedRealtime());
							mChronometer.setFormat("%s");
							mChronometer.start();
							
		           	    	 // The thread may start before the flag is set because Recorder.run
		           	    	 // waits on its mutex until setRecording(true); setFileName only has
		           	    	 // to happen before that call, since run reads the file after waking.
		           	    	 recorderInstance = new Recorder();
	    	            	 th = new Thread(recorderInstance);
	    	           		 recorderInstance.setFileName(recording);
	    	           		 th.start();		           		 
	 	                     recorderInstance.setRecording(true);
		           	    } catch (Exception e){
		           	    	e.printStackTrace();
		           	    }	
		             } else if( sB.equals("Stop") ){
		            	 
		            	 startBtn.setText("Play");
		            	 startBtn.setBackgroundResource(R.drawable.play_button);
					     delBtn.setVisibility(View.VISIBLE);
		      	    	 try{
		                     mChronometer.stop();
		                     
		                     // Clearing the flag ends the record loop, whose finally block stops
		                     // the AudioRecord and closes the file.
		                     recorderInstance.setRecording(false);
		      	    	 } catch (Exception e){
		      	    		 e.printStackTrace();
		      	    	 }

		             } else if( sB.equals("Play") ){
			            startBtn.setText(" Stop ");

	                    mChronometer.setBase(SystemClock.elapsedRealtime());
	                    mChronometer.setFormat("%s");
	                    mChronometer.start();		            
						// Same pattern as recording: PlayBack.run waits until setPlaying(true)
						// wakes it.
						playbackInstance = new PlayBack();
						th2 = new Thread(playbackInstance);
						th2.start();
			            playbackInstance.setPlaying(true);

		            } else if( sB.equals(" Stop ") ){
	                    mChronometer.stop();			           
			            mChronometer.setBase(SystemClock.elapsedRealtime());	
			            mChronometer.setFormat("%s");
			            startBtn.setText("Play");
		            	 // Clearing the flag ends PlayBack's spin loop, after which it stops and
		            	 // releases the AudioTrack.
		            	 playbackInstance.setPlaying(false);		            	             
		              		            
		             }

		         }
		    });	
		
		final Button back 	= (Button) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick( View viewParam ){
				// Let the sensor decide the orientation again
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	 			// With ViewFeeder 2 the activity simply finishes; otherwise SwingView is started
	 			// inside the parent's LocalActivityManager under the id "Stored" and its window
	 			// becomes the parent's content.
	 			if (ViewFeeder == 2){
					finish();
				} else {

					Intent hi = new Intent(CaptureAudio2.this, SwingView.class);
					hi.putExtra("SwingID", SwingID); 
					hi.putExtra("ViewFeeder", 1);

					// CLEAR_TOP makes the local activity manager reuse or reset an existing
					// "Stored" activity instead of stacking another one.
					hi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						View ioView2 = Daddy.getLocalActivityManager().startActivity("Stored", hi).getDecorView();
							
						// Moves from one parent width to the left (-1.0) to its place (0.0) with
						// no vertical movement, so the view slides in from the left over 50 ms.
						Animation a = new TranslateAnimation(
			                	Animation.RELATIVE_TO_PARENT, -1.0f,
			                	Animation.RELATIVE_TO_PARENT, 0.0f,
			                	Animation.RELATIVE_TO_PARENT, 0.0f,
			                	Animation.RELATIVE_TO_PARENT, 0.0f
				        );
							
					    a.setDuration(50); 
			            a.setInterpolator(new AccelerateInterpolator());
			                        
			            ioView2.setAnimation(a);
			            Daddy.setContentView(ioView2);	

					} 
	 			}
			
		});
	}
	
	protected void onDestroy() {
        // Clearing both flags ends any active record or playback loop, so the microphone and audio
        // track are released when the activity goes away.
        if (recorderInstance != null) {
                recorderInstance.setRecording(false);
        }
        if (playbackInstance != null) {
                playbackInstance.setPlaying(false);
        }
        super.onDestroy();
	}

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    }	
	
	/**
	 * Key presses are not handled here.
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is not called, so Activity's default key handling is skipped here, and false
		// reports the event as not consumed.
		return false;
	}
	
	/**
	 * Looks up the internal title_container id by reflection, clears that container, installs the
	 * given layout as the custom title, and fills its left text with the app name plus " - Voice
	 * Memo" and its right text with the stored "FullName" preference (blank if unset). Any
	 * exception is swallowed, leaving the default title in place.
	 */
	private void setCustomTitle(int value) 
	{
		try
		{
	    /* Define our custom Title Container */
		int titleContainerId = (Integer) Class.forName("com.android.internal.R$id").getField("title_container").get(null);
		((ViewGroup)getWindow().findViewById(titleContainerId)).removeAllViews();
	    /* Set our Custom title Layout */
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, value);
	    /* Lastly set the text to our own TextView */
				
	        TextView leftText = (TextView) findViewById(R.id.left_text);
	        TextView rightText = (TextView) findViewById(R.id.right_text);
	        String currentTitle = (String) getString(R.string.app_name);
	        leftText.setText(currentTitle+" - Voice Memo");
	        
	        

	        // Get Full Name
	        app_preferences		= PreferenceManager.getDefaultSharedPreferences(this);
	        String FullName     = app_preferences.getString("FullName", ""); 
	        rightText.setText(FullName);
		}
		catch (Exception e)
		{
			// The hidden field id may be missing; ignoring the exception avoids a crash
		}
	}
	 
	
	////PLAY BACK
public class PlayBack implements Runnable {   
        /**
         * mutex2 guards the start-up wait; isPlaying is volatile so the spin loop in run sees a
         * false written by the UI thread or the marker listener.
         */
        private final Object 		mutex2 = new Object();
        private volatile boolean 	isPlaying;

        @Override
        public void run() {
        	
              // Blocks until setPlaying(true) notifies; an interrupt turns into an
              // IllegalStateException.
              synchronized (mutex2) {
                      while (!this.isPlaying) {
                              try {
                                      mutex2.wait();
                              } catch (InterruptedException e) {
                                      throw new IllegalStateException("Wait() interrupted!", e);
                              }
                      }
            }

			File targetAudio = recording;
			
			// The file holds 2 bytes per sample, so for example 22050 bytes give 11025 shorts, one
			// second at 11025 Hz.
			int size = (int) (targetAudio.length()/2);  // divide by 2 cuz its 16bit
            short[] music = new short[size];
            
            InputStream is;
			try {
				is = new FileInputStream(targetAudio);
			    BufferedInputStream bis = new BufferedInputStream(is);
			    DataInputStream dis = new DataInputStream(bis);
			    
			    int i = 0;
			    
			    // readShort reads big-endian pairs, matching Recorder's writeShort, so samples
			    // come back in the order they were written.
			    while (dis.available() > 0) {
			      music[i]=dis.readShort();
			      i++;
			    }
			    dis.close();
		
			    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
			    		11025, 
			    		AudioFormat.CHANNEL_CONFIGURATION_MONO,
			    		AudioFormat.ENCODING_PCM_16BIT, 
			    		size, AudioTrack.MODE_STREAM);
			    
			    // In stream mode, write after play queues the whole sample array, feeding the
			    // track as it drains.
			    audioTrack.play();
	    	    audioTrack.write(music, 0, size);	
	    	    
			    // AudioTrack setNotification    	    
			    audioTrack.setNotificationMarkerPosition(size);
			    audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
			    	public void onMarkerReached(AudioTrack track){
				     // Refers to the activity's playbackInstance field, which holds the most
				     // recently started PlayBack.
				     playbackInstance.setPlaying(false);
		            	 mChronometer.stop();			           
		            	 mChronometer.setBase(SystemClock.elapsedRealtime());
		            	 mChronometer.setFormat("%s");								            									            	 
			             startBtn.setText("Play");
			           }
			    public void onPeriodicNotification(AudioTrack track){
			           }
			    }); 			            	             
		            	             
			    // Busy-wait until playback is stopped
			    while(isPlaying == true)
			     { }
	    	    // Reached once isPlaying goes false through " Stop ", the end marker or onDestroy;
	    	    // the track is then stopped and its native resources released.
	    	    audioTrack.stop();
	    	    audioTrack.release();
	    	    
			    
			} catch (Throwable t) {
			}

        }

        /**
         * Only a true value notifies the waiting thread; false just clears the volatile flag,
         * which the spin loop in run polls.
         */
        public void setPlaying(boolean isPlaying) {
        synchronized (mutex2) {
                this.isPlaying = isPlaying;
                if (this.isPlaying) {
                        mutex2.notify();
                }
        }
}

public boolean isPlaying() {
        synchronized (mutex2) {
                return isPlaying;
        }
}
}

//RECORDING
public class Recorder implements Runnable {
	
    /**
     * mutex guards isRecording and isPaused and is the monitor that run waits on before recording
     * and while paused.
     */
    private final Object 		mutex = new Object();
    
    private static final int 	audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private volatile boolean 	isRecording;
    private volatile boolean 	isPaused;
    private int 				frequency;
    private int 				channelConfiguration;
    private File 				fileName;

    
    /**
     * Defaults match the playback format: 11025 Hz, mono, and 16-bit from the static
     * audioEncoding, starting unpaused.
     */
    public Recorder() {
            this.setFrequency(11025);
            this.setChannelConfiguration(AudioFormat.CHANNEL_CONFIGURATION_MONO);
            this.setPaused(false);
    }

    
    public void run() {
        
            // Blocks until setRecording(true) notifies, so the caller can set the file name after
            // starting the thread.
            synchronized (mutex) {
                    while (!this.isRecording) {
                            try {
                                    mutex.wait();
                            } catch (InterruptedException e) {
                                    throw new IllegalStateException("Wait() interrupted!", e);
                            }
                    }
            }
            // Open up the destination file
            if (this.getFileName() == null) {
                    throw new IllegalStateException("fileName is null");
            } else {
                    // Any previous recording is deleted and recreated empty, so each session
                    // overwrites rather than appends.
                    if (this.getFileName().exists()) {
                            this.getFileName().delete();
                    }
                    try {
                            this.getFileName().createNewFile();
                    } catch (IOException e) {
                            throw new IllegalStateException("Cannot create file: " + this.getFileName().toString());
                    }
            }
            
            // Create a Buffered Stream into the File
            BufferedOutputStream bufferedStream;
            try {
            		bufferedStream = new BufferedOutputStream(new FileOutputStream(this.getFileName()));
            } catch (FileNotFoundException fnfe) {                                
                    throw new IllegalStateException("Cannot Open File", fnfe);
            }
            
            // Create a Data Output Stream
            DataOutputStream dataOutputStream = new DataOutputStream(bufferedStream);
            
            // Raised priority so the thread can keep reading the hardware buffer with fewer
            // dropped samples.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);            
            // The minimum buffer size is computed for the same rate, channel and encoding that the
            // AudioRecord is created with.
            int minBufferSize = AudioRecord.getMinBufferSize(this.getFrequency(),
                            this.getChannelConfiguration(),
                            this.getAudioEncoding());
                            
            AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, 
                    this.getFrequency(), 
                    this.getChannelConfiguration(),
                    this.getAudioEncoding(), 
                    minBufferSize);         
            
            // Create a buffer to read the PCM data into
            short[] buffer = new short[minBufferSize];
            
             // Record while recording is set to true
            recordInstance.startRecording();
            try {
            // Runs until setRecording(false); while paused, each pass waits up to 250 ms and
            // continues, so a pause or stop is seen within about a quarter second.
            while (this.isRecording) {   
                    // Pause the thread if need be
                    synchronized (mutex) {
                            if (this.isPaused) {
                                    try {
                                            mutex.wait(250);
                                    } catch (InterruptedException e) {
                                            throw new IllegalStateException("Wait() interrupted!", e);
                                    }
                                    continue;
                            }
                    }
                    
                    // Read from the hardware into a buffer
                    int bufferReadResult = recordInstance.read(buffer, 0, buffer.length);
                    // read returns the number of shorts read or a negative error code; an error
                    // throws, and the finally block still releases the recorder and closes the
                    // file.
                    if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                            throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                    } else if (bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
                            throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                    } else if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                            throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                    } else {
                    		// Write the data in the buffer out to the file
                            for (int idx = 0; idx < bufferReadResult; idx++) {
                                    try {
                                            // Each sample is written as two big-endian bytes
                                            // through the buffered stream, the layout PlayBack
                                            // reads back.
                                            dataOutputStream.writeShort(buffer[idx]);
                                    } catch (IOException e) {
                                            throw new IllegalStateException("dataOutputStreamInstance.writeShort(curVal)");
                                    }
                            }                                
                    }
            }
            } finally {
            // Finish up the data
            recordInstance.stop();
            // release frees the native recorder so the microphone is available to the next
            // Recorder.
            recordInstance.release();
            try {
            		// Closing the buffered stream flushes the remaining bytes and closes the
            		// underlying FileOutputStream; the DataOutputStream above it holds no buffer
            		// of its own.
            		bufferedStream.close();
            } catch (IOException e) {
                    throw new IllegalStateException("Cannot close buffered writer.");
            }
            }
    }


    /**
     * @param fileName the fileName to set
     */
    public void setFileName(File fileName) {
            this.fileName = fileName;
    }

    /**
     * @return the fileName
     */
    public File getFileName() {
            return fileName;
    }

    /**
     * @param isRecording the isRecording to set
     */
    public void setRecording(boolean isRecording) {
        // Only true notifies the waiting run; false ends the record loop on its next check.
        synchronized (mutex) {
                this.isRecording = isRecording;
                if (this.isRecording) {
                        mutex.notify();
                }
        }
    }

    public boolean isRecording() {
            synchronized (mutex) {
                    return isRecording;
            }
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(int frequency) {
            this.frequency = frequency;
    }

    /**
     * @return the frequency
     */
    public int getFrequency() {
            return frequency;
    }

    /**
     * @param channelConfiguration the channelConfiguration to set
     */
    public void setChannelConfiguration(int channelConfiguration) {
            this.channelConfiguration = channelConfiguration;
    }

    /**
     * @return the channelConfiguration
     */
    public int getChannelConfiguration() {
            return channelConfiguration;
    }

    /**
     * @return the audioEncoding
     */
    public int getAudioEncoding() {
            return audioEncoding;
    }

    /**
     * @param isPaused the isPaused to set
     */
    public void setPaused(boolean isPaused) {
        // No notify is needed: a paused loop wakes by itself every 250 ms and rechecks the flags.
        synchronized (mutex) {
                this.isPaused = isPaused;
        }
    }

    public boolean isPaused() {
            synchronized (mutex) {
                    return isPaused;
            }
    }
} 
	
}
