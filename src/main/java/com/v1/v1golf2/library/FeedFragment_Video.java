/*
 * Plays one feed video in a VideoView that starts as soon as its view is built. newInstance stores
 * the link in the argument bundle and onCreate reads it back. onAttach keeps the activity for the
 * media controller. onCreateView joins the link to a fixed base URL and begins streaming.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

public class FeedFragment_Video extends BaseFragment {

    VideoView feedVideo;
    Activity mActivity;
    String link;


    public static FeedFragment_Video newInstance(String videoLink){

        FeedFragment_Video f = new FeedFragment_Video();
        Bundle args = new Bundle();
        args.putString("link", videoLink);
        f.setArguments(args);
        return f;
    }

    public FeedFragment_Video(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
        }else {
            link = getArguments().getString("link");
        }
        // Retaining the instance keeps this fragment object, and its link, across configuration
        // changes instead of creating a new one.
        setRetainInstance(true);
    }

    @Override
    public void onConfigurationChanged(Configuration _newConfig){
        super.onConfigurationChanged(_newConfig);
        Log.d("V1", "video fragment config change");
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.feed_fragment_video, container, false);
        feedVideo = (android.widget.VideoView) view.findViewById(R.id.feed_video);

        // Uses the activity saved in onAttach, which runs before onCreateView, as the controller's
        // context.
        MediaController mediaController = new MediaController(mActivity);
        mediaController.setAnchorView(feedVideo);

        // The link is appended as a relative path after the base URL's trailing slash.
        String videoUrl  = "https://www.videohost.example/SwingStore/"+link;
        Uri video = Uri.parse(videoUrl);

        //set the media controller in the VideoView
        feedVideo.setMediaController(mediaController);

        feedVideo.setVideoURI(video);

        // VideoView begins playback once the stream is prepared.
        feedVideo.start();

        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }

}
