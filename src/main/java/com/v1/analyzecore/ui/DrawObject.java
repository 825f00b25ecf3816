/*
 * Mutable record of one drawn shape; MovieSurface checks its tool and stores free-hand shapes in
 * the draw surface's list on release.
 */
package com.v1.analyzecore.ui;

import android.graphics.PointF;

public class DrawObject {
    public Tool tool;
    public PointF[] points;
    public PointF handle;
    public int color;
    public boolean bSelected;
    public int npoints;
    public enum Tool {
        TOOL_FREE,
        TOOL_LINE,
        TOOL_CIRCLE,
        TOOL_BOX,
        TOOL_PAN,
        TOOL_ARROW,
        TOOL_NONE
    }
}
