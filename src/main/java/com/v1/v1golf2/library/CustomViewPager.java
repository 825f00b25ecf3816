package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch paging can be switched off.
 */
public class CustomViewPager extends ViewPager {

    private boolean enabled; //Boolean to keep track of our disabled/enabled state

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.enabled = true; //Assume we start out as enabled
    }

    //Override the onTouchEvent, only passing it to the parent class if we are
    //in the enabled state.
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.enabled) {
            return super.onTouchEvent(motionEvent); //The ViewPager is enabled, pass the motion event to the parent
        }
        else {
            return false; //The ViewPager is disabled, return false instead
        }
    }

    /**
     * Interception is blocked too. When disabled, child views receive the touches and the pager
     * never starts a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.enabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    //Our own instance method. Called by external classes to set the state of the ViewPager.
    //Passing in "true" will enable paging, false will disable it.
    public void setPagingEnabled(boolean state) {
        // This affects touch input only. Paging done from code is not blocked here.
        this.enabled = state;
    }

}
