/*
 * Plays a single video full screen in a VideoView with standard media controls, starting playback
 * as soon as the player is prepared. The file path comes from the launching intent, which must
 * carry extras including "Encoded_Path". An imported video or an absolute path is used as-is, and
 * any other path is passed through StorageManager.getProperFilePath first. Back or any pause
 * finishes the activity, so playback never resumes after the screen is left.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.VideoView;

public class ViewVideo extends Activity {
	private MyVideoView videoView = null;
	private LinearLayout myLayout = null;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Both the no-title feature and the full-screen flag are set before setContentView, which
		 // window features require.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 String VID_Path="";

		 	Bundle extras = getIntent().getExtras();
		 	// Prepending the empty string turns a missing "desc" into the text "null", so equals
		 	// cannot throw, whereas a missing "Encoded_Path" still throws once startsWith is
		 	// reached.
		 	if (((VID_Path + extras.getString("desc")).equals("Imported Video")) || extras.getString("Encoded_Path").startsWith("/"))
		    	VID_Path = extras.getString("Encoded_Path");
			else VID_Path = StorageManager.getProperFilePath(extras.getString("Encoded_Path"));
		 	
	      myLayout = new LinearLayout(this);
	      
	      LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	      
	      myLayout.setLayoutParams(lp);
	      
	      myLayout.setGravity(Gravity.CENTER);
	      
	      videoView = new MyVideoView(this);
	      
	      videoView.setLayoutParams(lp);
	      videoView.setMediaController(new MediaController(this));
	      
	      myLayout.addView(videoView);
	      setContentView(myLayout);
	      
	      videoView.setVideoPath(VID_Path);
	      videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Starts playback only after preparation finishes, because starting earlier would
				// have nothing loaded yet to play.
				videoView.start();
			}
		});
	  }
	
	  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops playback before finishing; false is returned for every key, so no key is
			// reported as handled.
			videoView.stopPlayback();
			finish();
		}
		return false;
	}

	@Override
	  protected void onPause() { 
		// Finishing on pause means that leaving the screen, even briefly, ends the activity rather
		// than keeping it paused.
		finish();
        super.onPause();    
	  } 
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Adds nothing to VideoView beyond a constructor that takes only a Context.
	 */
	public class MyVideoView extends VideoView {

	      public MyVideoView(Context context) {
	         super(context);
	      }

	   }
}
