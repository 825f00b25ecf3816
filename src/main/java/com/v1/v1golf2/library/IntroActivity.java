/*
 * Runs a four-page swipeable intro. onCreate builds the Intro pages, hands them to
 * IntroFragmentAdapter and attaches that to the ViewPager. A page listener hides skip and relabels
 * the next button on the last page. goToMenu closes the intro at once; nextScreen steps forward
 * and closes after the last page.
 */
package com.v1.v1golf2.library;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;
import java.util.List;

public class IntroActivity extends FragmentActivity 
{
	/**
	 * Must equal the number of pages added in onCreate, since nextScreen uses it to spot the last
	 * page.
	 */
	private static final int NUM_ITEMS = 4;
	private Button mSkipButton;
	private Button mNextButton;
	private ViewPager introPager;
	private IntroFragmentAdapter mAdapter;
	private List<Intro> intros = new LinkedList<Intro>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState);
		// The Holo theme is set before setContentView so the inflated views pick it up.
		if(Build.VERSION.SDK_INT < 11) { /*Do nothing*/ }
		else { this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar); }
		setContentView(R.layout.activity_intro);	
        
        introPager = (ViewPager) findViewById(R.id.intro_viewpager);
        mSkipButton = (Button) findViewById(R.id.skip_button);
        mNextButton = (Button) findViewById(R.id.next_button);

        	intros.add(new Intro("Welcome", "Capture. Compare. Improve.", R.drawable.intro_v1_logo, "V1 lets you record, analyze, and share your swing"));
        	intros.add(new Intro("Learn", "Learn from the pros.", R.drawable.intro_learn, "Watch model swings and training drills done by the pros."));
        	intros.add(new Intro("Analyze", "Analyze your swing.", R.drawable.intro_analyze, "Use V1's analysis tools to break down your swing and compare with the pros."));
        	intros.add(new Intro("Social", "Make it social.", R.drawable.intro_social, "Share your analyzed videos with friends and coaches."));
        
        mAdapter = new IntroFragmentAdapter(getSupportFragmentManager());
        mAdapter.setContent(intros);
        introPager.setAdapter(mAdapter);
        
        introPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
			@Override
			public void onPageScrollStateChanged(int state) {/*Do Nothing*/}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {/*Do Nothing*/}

			@Override
			public void onPageSelected(int position) 
			{
				// Page 3 is taken as the last page, matching NUM_ITEMS - 1.
				if(position < 3) 
				{
					mSkipButton.setVisibility(View.VISIBLE);
					mNextButton.setText(getString(R.string.intro_next_button));
				} 
				else 
				{
					mSkipButton.setVisibility(View.INVISIBLE);
					mNextButton.setText(getString(R.string.intro_continue_button));
				}
			}
		});  
    }

    /**
     * Ends the intro from any page.
     */
    public void goToMenu(View view)
    {
    	finish();
    }
    
    public void nextScreen(View view) 
    {
    	int currentItem = introPager.getCurrentItem();
    	// From page 2 this moves to page 3; on page 3 (NUM_ITEMS - 1) it finishes instead.
    	if(currentItem < NUM_ITEMS - 1) {introPager.setCurrentItem(currentItem + 1);}
    	else {finish();}
    }
}
