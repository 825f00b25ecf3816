/*
 * Plays one video full screen: onCreate hands the launching intent's path to the layout's
 * VideoView, adds playback controls and starts it, and onCompletion closes the activity when
 * playback ends.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video full screen and closes when playback completes.
 * Extra Encoded_Path : A string containing the encoded path to the video
 */

public class ReviewLessonActivity_FullScreen extends Activity implements OnCompletionListener{

  private VideoView mVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent theIntent = getIntent();
        Bundle extras = theIntent.getExtras();

        // The caller must put the path under Encoded_Path; it reaches setVideoPath unchanged.
        String filePath= extras.getString("Encoded_Path");
        Log.d("V1","Encoded_Path="+filePath);

                setContentView(R.layout.reviewlesson_full);
                mVideoView = (VideoView) findViewById(R.id.surfacevideoview);
                mVideoView.setMediaController(new MediaController(this));
                mVideoView.setVideoPath(filePath);
                // Registered before start so the end of this video reaches onCompletion.
                mVideoView.setOnCompletionListener(this);
                mVideoView.start();

    } //onCreate


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the activity, returning to whatever screen launched it.
        finish();
    } //onCompletion



} //ReviewLessonActivity_FullScreen
