package com.v1.v1golf2.library;

import android.graphics.PointF;

public class DrawObject {
    // Pen Tools
    public enum Tool {
    	kToolFree,
    	kToolLine,
    	kToolCircle,
    	kToolRect,
    	kToolPan,
    	kToolArrow
    }

    public boolean bSelected;
    public int npoints;
    public PointF[] points;
    public PointF handle; 
    public int color;
    public Tool tool;
};
