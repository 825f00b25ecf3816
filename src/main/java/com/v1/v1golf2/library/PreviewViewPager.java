package com.v1.v1golf2.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager that does not intercept touches falling inside the scroll view,
 * so that view can handle them itself instead of the pager.
 */
public class PreviewViewPager extends ViewPager
{
	private static final int TOP_MENU_HEIGHT = 45;
		
	public PreviewViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any failure falls back to normal pager interception, so swiping still works.
		try {
			// The search covers the pager and its descendants, so only the page views that exist
			// are checked.
			View v = findViewById(R.id.scroll);
			if (v != null) {
				Rect rect = new Rect();
				int touchX = (int)ev.getX();
				int touchY = (int)ev.getY();
				int[] location = new int[2];

				v.getLocationInWindow(location);
				v.getHitRect(rect);
				// This shifts the touch by the view's window y less 45dp. For example, at density
				// 2 with the view at window y 300, a touch at y 400 becomes 400 - (300 - 90) =
				// 190.
				touchY = touchY - (location[1] - (int)dipToPixels(getContext(), TOP_MENU_HEIGHT));

				if (rect.contains(touchX, touchY)) return false; // Return false to pass this event to the scroll view
			}
		} catch (Exception e) {
			Log.e("PreviewViewPager", "Unable to intercept touch event");
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * convert dips to pixels
	 */
	private static float dipToPixels(Context context, float dipValue)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

}
