/*
 * Shows one Intro page as a scrolling view with an image, a title and a description. newInstance
 * stores the Intro in the fragment's arguments, and onCreate reads it back from there.
 * onCreateView then fills the inflated layout from that Intro.
 */
package com.v1.v1golf2.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IntroFragment extends Fragment 
{

    private ScrollView viewer;

    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mImage;
    private Intro intro;
    
    public IntroFragment() {};

    /* Creates a fragment showing the given intro page */
    public static IntroFragment newInstance(Intro intro) 
    {
        IntroFragment newFragment = new IntroFragment();
        newFragment.intro = intro;
        Bundle args = new Bundle();
        // The field assignment above is lost if the system recreates the fragment, so onCreate
        // reads from this arguments Bundle instead.
        args.putSerializable("intro", intro);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate does not run again on
        // rotation.
        setRetainInstance(true);
        intro = (Intro) getArguments().getSerializable("intro");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
   		viewer = (ScrollView) inflater.inflate(R.layout.fragment_intro, container, false);
        mImage = (ImageView) viewer.findViewById(R.id.intro_image);
        mTitle = (TextView) viewer.findViewById(R.id.intro_title);
        mSubtitle = (TextView) viewer.findViewById(R.id.intro_subtitle);
        
       	// Unboxes imageID, so it must be non-null here. The description goes into the subtitle
       	// view.
       	mImage.setImageDrawable(container.getResources().getDrawable(intro.getImageID()));
        mTitle.setText(intro.getTitle());
        mSubtitle.setText(intro.getDescription());
        
        return viewer;
    }
}
