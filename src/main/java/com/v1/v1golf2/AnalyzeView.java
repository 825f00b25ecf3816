/*
 * Positions the two movie views in AnalyzeActivity's static movie array on each layout pass,
 * following AnalyzeActivity.nCompareMode. Side-by-side mode splits the area between them. Overlay
 * mode gives both the full area and draws the controlled movie on top. Any other mode gives both
 * the full area.
 */
package com.v1.v1golf2;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Container that lays out the two movie views according to the current
 * compare mode.
 */
public class AnalyzeView extends ViewGroup {

	private static final String TAG = "V1";
	
    public AnalyzeView(Context context) {
		super(context);
		
        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.setLayoutParams(parms);
	}
    
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
    	super.onSizeChanged(w, h, oldw, oldh);
    	Log.d(TAG, "AV onSizeChanged: "+w+"x"+h);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
    {
    	int width = right - left;
        int height = bottom - top;
        // Both rectangles start as the whole area. Only side-by-side mode narrows them.
        Rect r0 = new Rect(left, top, right, bottom);
        Rect r1 = new Rect(left, top, right, bottom);
        Log.d(TAG, "AV onLayout: "+left+","+top+" "+width+"x"+height);
        
        
        switch(AnalyzeActivity.nCompareMode)
        {
        case kCompareSxS:
        	// Split the area between the two movies along its longer side
        	if (width > height)
        	{
                width /= 2;
                r0.right = r0.left + width;
                r1.left = r0.right;
        	} else
        	{
                height /= 2;
                r0.bottom = r0.top + height;
                r1.top = r0.bottom;
        	}
        	break;
        case kCompareOverlay:
            // Bring the controlled MovieView to the top
        	AnalyzeActivity.movie[AnalyzeActivity.nMovieControl].bringToFront();
        	break;
        case kCompareNone:
        default:
        	break;
        }

		// In side-by-side mode the halved size is used here; in other modes the full width and
		// height are used.
		AnalyzeActivity.movie[0].measure(width, height);
		AnalyzeActivity.movie[1].measure(width, height);
		AnalyzeActivity.movie[0].layout (r0.left, r0.top, r0.right, r0.bottom);
		AnalyzeActivity.movie[1].layout (r1.left, r1.top, r1.right, r1.bottom);
    }

}
