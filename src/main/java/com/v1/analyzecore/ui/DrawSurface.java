/*
 * Keeps an overlay of finger-drawn shapes over a video surface, storing every point as a fraction
 * (0..1) of the view's width and height so shapes keep their place when the view is resized.
 * onTouchEvent builds the current object: one finger starts a free stroke, and a second finger
 * turns it into the selected tool with one point per finger. On release, a free stroke may be
 * snapped into a line or circle, or a new line may be joined to the previous line to form an
 * angle, before the object is added to drawObjects. drawWithObject turns normalized points into
 * pixels, strokes them, and records each object's handle, which the arrow tool hit-tests to drag
 * shapes. saveDraw and loadDraw write and read two pan/zoom records and the object list in the
 * same field order, so the two methods must change together.
 */
package com.v1.analyzecore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import kotlin.Triple;

public class DrawSurface extends View {
    /**
     * Committed objects in draw order. undo drops the last one, and loadDraw rebuilds the list.
     */
    ArrayList<DrawObject> drawObjects;
    /**
     * The object being drawn or dragged. It is painted on top of drawObjects and is cleared when
     * the gesture ends.
     */
    DrawObject drawObject;
    /**
     * Previous touch position in view pixels. Arrow-tool drags move points by the difference
     * between this and the new touch.
     */
    private PointF lastTouch;
    /**
     * Height divided by width from the last measure, or 0 when the width is 0.
     */
    private float ratio;
    private PointF lastTouch2;
    /**
     * View size in pixels from onMeasure. drawWithObject scales every point by it, so a measure
     * pass must run before drawing.
     */
    private PointF size;

    /**
     * Together with onePoint, these are the bounds of the normalized space passed to map, so that
     * map turns a 0..1 point into pixels in 0..size.
     */
    private PointF zeroPoint = new PointF(0,0);
    private PointF onePoint = new PointF(1,1);
    /**
     * The selected tool. Pan lets two fingers set the pivot, arrow grabs handles, and any other
     * tool is applied when a second finger goes down.
     */
    public DrawObject.Tool drawTool = DrawObject.Tool.TOOL_PAN;
    /**
     * Receives the same pivot as this view during a two-finger pan, so it must be set before such
     * a gesture arrives.
     */
    public VideoSurface viewImage;
    /**
     * The first commit step in ACTION_UP adds an object only while fewer than this many are
     * stored.
     */
    private int maxDraw = 30;
    private boolean doubleTap = false;
    private boolean isMovingObject =  false;
    /**
     * Pixel radius within which a touch grabs a handle, or two line ends count as touching.
     */
    private final int TOUCH_SENSITIVITY = 20;
    private boolean drewObject;

    /**
     * A palette index, not an ARGB value. It is copied into new objects and resolved by
     * colorFromIndex.
     */
    public int drawColor;

    public boolean isFlipped;

    /**
     * File used by saveDraw and loadDraw. It must be set before either is called.
     */
    String path;

    /**
     * Pan and zoom state that is saved and loaded together with the drawing.
     */
    public static class PanZoom {
        public boolean isValid = false;
        public boolean isFlipped = false;
        public float zoom = 1;
        public PointF pan = new PointF();
    }
    /**
     * Two slots, written and read in index order.
     */
    public PanZoom[] panZooms = new PanZoom[2];


    /**
     * Both slots are created here because loadDraw assigns into their fields rather than replacing
     * them.
     */
    public DrawSurface(Context context){
        super(context);
        panZooms[0] = new PanZoom();
        panZooms[1] = new PanZoom();
        drawObjects = new ArrayList<DrawObject>();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Unlike undo, this also drops the object currently being drawn.
     */
    public void erase() {
        drawObjects.clear();
        drawObject = null;
        invalidate();
    }

    /**
     * Only removes committed objects, and does nothing when the list is empty.
     */
    public void undo() {
        if(drawObjects.size() > 0) {
            this.drawObjects.remove(drawObjects.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAllObjects(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // ratio and size are updated even when a spec size is 0. The measured size is overridden
        // only when both sizes are non-zero; otherwise super's result stands.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        ratio = width != 0 ? (float) height / width : 0;
        size = new PointF(width, height);
        if(width != 0 && height != 0) {

            setMeasuredDimension(width, height);
        }
    }

    /**
     * When true, drawWithObject paints a square on each object's handle. It is set after a gesture
     * ends with the arrow tool and cleared while something is being moved.
     */
    boolean shouldDrawAnchor;


    /**
     * Moves the view by (dx, dy), but refuses a step that would push it more than half its own
     * size past a parent edge in the direction of motion. If either axis refuses, neither axis
     * moves. For example, with width 200 and newX = -120 while dx < 0, -120 < -100, so nothing
     * moves; a positive dx from the same place is still allowed.
     */
    void translate(double dx, double dy) {
        float newX = (float)(getX() + dx);
        float newY = (float)(getY() + dy);
        View parent = (View)getParent();
        if(newX < -getWidth() / 2.0 && dx < 0 ||
                newX > parent.getWidth() - getWidth()/2.0 && dx > 0)
            return;

        if(newY < -getHeight() / 2.0 && dy < 0 ||
                newY > parent.getHeight() - getHeight()/2.0 && dy > 0)
            return;


        setX(newX);
        setY(newY);
    }

    void setPivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
    }


    /**
     * Indexes 0 to 5 give opaque white, red, blue, yellow, green and black. Any other index gives
     * half-transparent white.
     */
    public int colorFromIndex(int index) {
        switch(index) {
            case 0:
                return Color.argb(255, 255, 255, 255);
            case 1:
                return Color.argb(255, 255, 0, 0);
            case 2:
                return Color.argb(255, 0, 0, 255);
            case 3:
                return Color.argb(255, 255, 255, 0);
            case 4:
                return Color.argb(255, 0, 255, 0);
            case 5:
                return Color.argb(255, 0, 0, 0);
        }
        return Color.argb(128, 255, 255, 255);
    }

    /**
     * Shared by all drawing. Style, color and text size are reset for each object, so the order of
     * those calls within drawWithObject matters.
     */
    final Paint paint = new Paint();

    /**
     * Builds a path from the object's normalized points scaled to size, then strokes it. As a side
     * effect, it stores obj.handle in pixels, which is what the arrow tool hit-tests. An object
     * with a null tool is skipped after the paint color has been set.
     */
    public void drawWithObject(DrawObject obj, Canvas canvas) {
        Path path = new Path();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorFromIndex(obj.color));
        int i;
        if(obj.tool == null)
            return;
        switch(obj.tool) {
            case TOOL_FREE:
                // Smoothing: a point joins the curve only once it is at least 4 px from the last
                // accepted point on either axis. Each quad ends at the midpoint, with the last
                // accepted point as control. For (0,0), (2,1), (10,0), the point (2,1) is skipped
                // and the curve goes to (5,0).
                PointF start = map(obj.points[0], zeroPoint, onePoint, zeroPoint, size);
                path.moveTo(start.x, start.y);
                for(i = 1; i < obj.npoints; i++) {
                    PointF point;
                    point = map(obj.points[i], zeroPoint, onePoint, zeroPoint, size);
                    float dx = Math.abs(point.x - start.x);
                    float dy = Math.abs(point.y - start.y);
                    if (dx >= 4 || dy >= 4) {
                        path.quadTo(start.x, start.y, (point.x + start.x) / 2, (point.y + start.y) / 2);
                        start = point;
                    }
                    // The handle is the mapped point at index npoints/2, even when that point was
                    // skipped for smoothing. A one-point stroke gets no new handle.
                    if (i == obj.npoints / 2)
                        obj.handle = point;
                }
                break;
            case TOOL_LINE:
                start = map(obj.points[0], zeroPoint, onePoint, zeroPoint, size);
                PointF end = map(obj.points[1], zeroPoint, onePoint, zeroPoint, size);
                // Three points mean a joined angle: a polyline A-B-C, plus a degree label near B.
                if(obj.npoints == 3) {
                    PointF end2 = map(obj.points[2], zeroPoint, onePoint, zeroPoint, size);
                    path.moveTo(start.x, start.y);
                    path.lineTo(end.x, end.y);
                    path.lineTo(end2.x, end2.y);
                    PointF A = map(obj.points[0], zeroPoint, onePoint, zeroPoint, size);
                    PointF B = map(obj.points[1], zeroPoint, onePoint, zeroPoint, size);
                    PointF C = map(obj.points[2], zeroPoint, onePoint, zeroPoint, size);
                    // B is the vertex of the angle, A and C are the ends of its two arms
                    obj.handle = B;
                    float Ax = A.x, Ay = A.y, Bx = B.x, By = B.y, Cx = C.x, Cy = C.y;
                    // a = |BC|, b = |BA| and c = |AC|, and the law of cosines gives the angle at
                    // B. For A=(10,0), B=(0,0), C=(0,10): cos = (100+100-200)/200 = 0, which gives
                    // 90°.
                    float a = (float)Math.sqrt(Math.pow(Bx-Cx, 2) + Math.pow(By-Cy, 2));
                    float b = (float)Math.sqrt(Math.pow(Bx-Ax, 2) + Math.pow(By-Ay, 2));
                    float c = (float)Math.sqrt(Math.pow(Ax-Cx, 2) + Math.pow(Ay-Cy, 2));
                    if(a > 0 && b > 0) {
                        float arcLength = (float)Math.abs((float)Math.acos((Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2.0 * a * b)) * 180 / Math.PI);
                        // Each arm's direction comes from acos of its x component. When the end is
                        // at or below B on screen, the value is negated and 2π is added, so both
                        // angles fall in [0, 2π]. theta2 is then lifted so that it is not below
                        // theta1.
                        float theta1 = (float)(Math.acos((Cx - Bx) / a) * (Cy >= By ? -1 : 1) + (Cy >= By ? 2 * Math.PI : 0));
                        float theta2 = (float)(Math.acos((Ax - Bx) / b) * (Ay >= By ? -1 : 1) + (Ay >= By ? 2 * Math.PI : 0));
                        if(theta2 < theta1)
                            theta2 += 2 * Math.PI;
                        float theta = theta2 - theta1;
                        // thetaMid bisects whichever side of the angle is smaller than π. In the
                        // example above, theta1 = 3π/2 and theta2 = 2π, which gives thetaMid =
                        // 7π/4.
                        float thetaMid = theta < Math.PI ? (float)(theta1 + theta / 2) : (float)(theta1 - (2*Math.PI - theta) / 2);
                        float dThetaX = (float)Math.cos(thetaMid);
                        float dThetaY = (float)Math.sin(thetaMid);

                        // Text height is 1/25 of the view width, and the angle is rounded to the
                        // nearest degree, so 89.6 shows as 90°.
                        int height = (int)Math.floor(getWidth() / 25d);
                        String str = (int)Math.floor((arcLength + 0.5)) + "°";


                        paint.setTextSize(height);
                        paint.setStyle(Paint.Style.FILL);
                        float yOffset = (float)height / 2;
                        float xOffset = paint.measureText(str) / 2;
                        // The label is pushed from B against the bisector direction and centered
                        // on its measured width. textY is passed as the x coordinate and textX as
                        // the y coordinate.
                        float textY = Bx + (dThetaX * -1.1f * (xOffset + 0)) - xOffset;
                        float textX = By + (dThetaY * 1.1f * (yOffset + 0)) + yOffset;
                        canvas.drawText(str, textY, textX, paint);
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }
                else {
                    path.moveTo(start.x, start.y);
                    path.lineTo(end.x, end.y);
                    // For a plain two-point line, the handle is the midpoint.
                    obj.handle = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
                }
                break;
            case TOOL_CIRCLE:
                start = map(obj.points[0], zeroPoint, onePoint, zeroPoint, size);
                end = map(obj.points[1], zeroPoint, onePoint, zeroPoint, size);
                // The two points are the ends of a diameter. (0,0) and (0,100) give center (0,50)
                // and radius 50.
                float cx = (start.x + end.x) / 2;
                float cy = (start.y + end.y) / 2;
                path.addCircle(
                        cx, cy,
                        (float)Math.sqrt(Math.pow(start.x - end.x, 2) + Math.pow(start.y - end.y, 2)) / 2,
                        Path.Direction.CW);

                obj.handle = new PointF(cx, cy);
                break;
            case TOOL_BOX:
                start = map(obj.points[0], zeroPoint, onePoint, zeroPoint, size);
                end = map(obj.points[1], zeroPoint, onePoint, zeroPoint, size);
                // The two points are opposite corners, and the rectangle is closed back at start.
                // The handle is its center.
                path.moveTo(start.x, start.y);
                path.lineTo(start.x, end.y);
                path.lineTo(end.x, end.y);
                path.lineTo(end.x, start.y);
                path.lineTo(start.x, start.y);
                obj.handle = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
                break;
        }
        canvas.drawPath(path, paint);
        if(shouldDrawAnchor) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFF8C00);
            RectF rect = null;
            if(obj != null && obj.handle != null)
                rect = new RectF(obj.handle.x - 4, obj.handle.y - 4, obj.handle.x + 4, obj.handle.y + 4);
            if(rect != null && paint != null)
                canvas.drawRect(rect, paint);
        }
    }


    /**
     * Committed objects are drawn first, then the current object on top. A null canvas is ignored.
     */
    public void drawAllObjects(Canvas canvas) {
        if(canvas == null) {
            return;
        }
        Log.d("V1 size", "draw Object size is " + drawObjects.size());
        for(int i = 0; i < drawObjects.size(); i++) {
            drawWithObject(drawObjects.get(i), canvas);
        }
        if(drawObject != null)
            drawWithObject(drawObject, canvas);

    }

    /**
     * Linear rescale from [istart, istop] to [ostart, ostop]. For example, 0.25 mapped from [0,1]
     * to [0,800] gives 200.
     */
    float map(float value, float istart, float istop, float ostart, float ostop) {
        return (value - istart) * (ostop - ostart) / (istop - istart) + ostart;
    }

    /**
     * Applies the scalar map to each axis separately and returns a new point.
     */
    PointF map(PointF value, PointF istart, PointF istop, PointF ostart, PointF ostop) {
        PointF result = new PointF();
        result.x = map(value.x, istart.x, istop.x, ostart.x, ostop.x);
        result.y = map(value.y, istart.y, istop.y, ostart.y, ostop.y);
        return result;
    }

    /**
     * drawWithObject reads obj.tool, so callers need a current object.
     */
    public void drawCurrentObject(Canvas canvas) {
        drawWithObject(drawObject, canvas);
    }

    public void drawObjects(Canvas canvas) {
        drawAllObjects(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touch is always the first pointer. touch2 is filled only when exactly two pointers are
        // down and otherwise stays (0,0).
        PointF touch = new PointF(event.getX(), event.getY());
        PointF touch2 = new PointF();


        if(event.getPointerCount() == 2)
            touch2.set(event.getX(1), event.getY(1));

        // During a two-finger pan, this view and viewImage both pivot on the midpoint between the
        // fingers, so the two share one pivot.
        if(drawTool == DrawObject.Tool.TOOL_PAN && (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN) && event.getPointerCount() == 2) {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            setPivot(x, y);
            viewImage.setPivot(x, y);
        }

        Log.d("V1 test", "event.action = " + event.getAction());

        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouch = new PointF(event.getX(), event.getY());
                // The arrow tool grabs the first committed object whose handle lies within
                // TOUCH_SENSITIVITY px. The object stays in drawObjects, so dragging edits it in
                // place.
                if(drawTool == DrawObject.Tool.TOOL_ARROW) {
                    // is the point on the handle of a drawn object?
                    for(int i = 0; i < drawObjects.size(); i++) {
                        DrawObject obj = drawObjects.get(i);
                        PointF point = lastTouch;
                        if(obj.handle != null && (float)Math.sqrt(Math.pow(point.x - obj.handle.x, 2) + Math.pow(point.y - obj.handle.y, 2)) < TOUCH_SENSITIVITY) {
                            drawObject = drawObjects.get(i);

                            isMovingObject = true;
                            shouldDrawAnchor = false;
                            break;
                        }
                    }
                }
                else {
                    // Every non-arrow gesture starts as a free stroke with a 256-point buffer. A
                    // second finger may later retype it.
                    drawObject = new DrawObject();
                    drawObject.tool = DrawObject.Tool.TOOL_FREE;
                    drawObject.color = drawColor;
                    drawObject.points = new PointF[256];
                    drawObject.points[0] = normalize(lastTouch);
                    drawObject.npoints = 1;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(drawObject != null) {
                    // Arrow: every point of the grabbed object shifts by the finger's movement,
                    // going through pixels and back to fractions.
                    if(drawTool == DrawObject.Tool.TOOL_ARROW) {
                        // move a shape
                        for(int i = 0; i < drawObject.npoints; i++) {
                            PointF point = actualize(drawObject.points[i]);
                            point.x += touch.x - lastTouch.x;
                            point.y += touch.y - lastTouch.y;
                            drawObject.points[i] = normalize(point);
                        }
                    }
                    else if (drawObject.tool == DrawObject.Tool.TOOL_FREE && drawObject.npoints < 256) {
                        drawObject.points[drawObject.npoints++] = normalize(touch);
                    } else if(drawObject.tool != DrawObject.Tool.TOOL_FREE && drawObject.tool != DrawObject.Tool.TOOL_PAN && event.getPointerCount() == 2) {
                        drawObject.points[0] = normalize(new PointF(touch.x, touch.y));
                        drawObject.points[1] = normalize(new PointF(touch2.x, touch2.y));
                    }
                    shouldDrawAnchor = false;
                    // lastTouch advances only while there is a current object.
                    this.lastTouch = touch;
                    this.lastTouch2 = touch2;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer index is taken from the action bits. Unless an object is being
                // moved, the second finger retypes the current stroke to drawTool. Point 0 is kept
                // from the first finger's down position, and point 1 comes from this finger.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                lastTouch2 = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
                if(drawObject != null && !isMovingObject) {
                    drawObject.tool = drawTool;
                    drawObject.npoints = 2;
                    drawObject.points[1] = normalize(lastTouch2);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                drewObject = false;
                Log.d("V1 test", "pointer count= " + event.getPointerCount());
                // If the new line starts or ends near an end of the previous line, join both into an angle.
                if(!disableDegree && drawObject != null && !isMovingObject) {
                    int ct = drawObjects.size();
                    if(ct > 0 && drawObject.tool == DrawObject.Tool.TOOL_LINE) {
                        DrawObject obj = drawObjects.get(ct - 1);
                        if(obj.tool == DrawObject.Tool.TOOL_LINE && obj.npoints == 2) {
                            outerDraw:
                            for(int i = 0; i < 2; i++) {
                                for(int j = 0; j < 2; j++) {
                                    PointF a = actualize(obj.points[i]);
                                    PointF b = actualize(drawObject.points[j]);
                                    if((float)Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2)) < TOUCH_SENSITIVITY) {
                                        if(i == 0) {
                                            PointF temp = obj.points[0];
                                            obj.points[0] = obj.points[1];
                                            obj.points[1] = temp;
                                        }
                                        obj.points[2] = drawObject.points[1-j];
                                        obj.npoints = 3;
                                        drawObjects.set(ct-1, obj);
                                        drawObject = null;
                                        break outerDraw;
                                    }
                                }
                            }
                        }
                    }
                }
                if(drawObject != null && drawObject.tool == DrawObject.Tool.TOOL_FREE && drawTool != DrawObject.Tool.TOOL_ARROW) {
                    // A free stroke whose ends are far apart becomes a line if it fits one;
                    // a stroke whose ends are close together becomes a circle if it fits one.
                    if(drawObject.npoints > 3) {
                        PointF point = actualize(drawObject.points[0]);
                        PointF lastPoint = actualize(drawObject.points[drawObject.npoints-1]);
                        float threshold = 100;
                        // Endpoints more than 100 px apart trigger a line test. It fits y = mx + b
                        // and accepts if |r| > 0.99, or if every point lies within 15 px of the
                        // line.
                        if((float)Math.sqrt(Math.pow(point.x - lastPoint.x, 2) + Math.pow(point.y - lastPoint.y, 2)) > threshold) {
                            Triple<Float, Float, Float> data = correlate();
                            float m = data.getFirst();
                            float b = data.getSecond();
                            float r = data.getThird();
                            int i;
                            for (i = 0; i < drawObject.npoints; i++) {
                                PointF myPoint = actualize(drawObject.points[i]);
                                float d = Math.abs(-m * myPoint.x + myPoint.y + (-b)) / (float) Math.sqrt(Math.pow(-m, 2) + Math.pow(1, 2));
                                if (d > 15) {
                                    break;
                                }
                            }
                            if (r > 0.99 || i >= drawObject.npoints) {
                                // Each endpoint is projected onto the fitted line along the
                                // perpendicular slope -1/m. With m=1, b=0 and point (0,10), bNorm
                                // = 10, x = 10/2 = 5, so the point becomes (5,5).
                                float slope = -1 / m;
                                float bNorm = point.y - slope * point.x;
                                point.x = (bNorm - b) / (m - slope);
                                point.y = slope * point.x + bNorm;

                                bNorm = lastPoint.y - slope * lastPoint.x;
                                lastPoint.x = (bNorm - b) / (m - slope);
                                lastPoint.y = slope * lastPoint.x + bNorm;

                                drawObject.tool = DrawObject.Tool.TOOL_LINE;
                                drawObject.npoints = 2;
                                drawObject.points[0] = normalize(point);
                                drawObject.points[1] = normalize(lastPoint);
                            }
                        }
                        else {
                            // Check whether the stroke is roughly a circle
                            float left = 10000000, top = left, right = -10000000, bottom = -1000000;
                            for(int i = 0; i < drawObject.npoints; i++) {
                                PointF op = actualize(drawObject.points[i]);
                                if(op.x < left) left = op.x;
                                if(op.y < top) top = op.y;
                                if(op.x > right) right = op.x;
                                if(op.y > bottom) bottom = op.y;
                            }
                            float horizontal = right - left,
                                    hHalf = horizontal / 2,
                                    hCenter = left + hHalf,
                                    vertical = bottom - top,
                                    vHalf = vertical / 2,
                                    vCenter = top + vHalf,
                                    radius = (horizontal + vertical) / 4;

                            // The box must be roughly square, and every point must lie within 30%
                            // of the radius from the center. For a 100×90 box, radius = 47.5, and
                            // |50-45| = 5 < 15.8, so the shape goes on to the point check.
                            if(radius > 10 && Math.abs(hHalf - vHalf) < radius / 3) {
                                int i;
                                for(i = 0; i < drawObject.npoints; i++) {
                                    PointF op = actualize(drawObject.points[i]);
                                    double dist = Math.sqrt(Math.pow(op.x - hCenter, 2) + Math.pow(op.y - vCenter, 2));
                                    float distFromRadius = (float)dist / radius;
                                    if(Math.abs(1-distFromRadius) > 0.3) {
                                        break;
                                    }
                                }
                                if(i >= drawObject.npoints) {
                                    drawObject.tool = DrawObject.Tool.TOOL_CIRCLE;
                                    drawObject.npoints = 2;
                                    // The circle is stored as the top and bottom ends of a
                                    // vertical diameter, which drawWithObject turns back into the
                                    // same circle.
                                    drawObject.points[0] = normalize(new PointF(hCenter, vCenter - radius));
                                    drawObject.points[1] = normalize(new PointF(hCenter, vCenter + radius));
                                }

                            }
                        }
                    }
                    else {
                        drawObject = null;
                    }
                }

                if(drawObject != null) {
                    // Non-arrow objects are committed here while under maxDraw and not on a double
                    // tap.
                    if(drawTool != DrawObject.Tool.TOOL_ARROW) {
                        if(drawObjects.size() < maxDraw && !doubleTap) {
                            Log.d("V1", "adding a draw object");
                            drawObjects.add(drawObject);
                            drawObject = null;
                        }
                    }
                }
                isMovingObject = false;
                // Anchors are shown only after an arrow-tool gesture.
                shouldDrawAnchor = drawTool == DrawObject.Tool.TOOL_ARROW;
                paint.setXfermode(null);
                paint.setAntiAlias(true);
                doubleTap = false;
                // When one of several fingers lifts, handling stops here, so a two-finger shape is
                // already committed and the remaining finger's moves have no object to edit.
                if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                    break;
                shouldDrawAnchor = drawTool == DrawObject.Tool.TOOL_ARROW;
                if(drawObject != null) {
                    // On the final lift, a free stroke that the step above did not commit is added
                    // here. The current object and stored touches are then cleared.
                    if(drawObject.tool == DrawObject.Tool.TOOL_FREE && drawTool != DrawObject.Tool.TOOL_ARROW)
                        drawObjects.add(drawObject);
                }
                drawObject = null;
                lastTouch = lastTouch2 = null;
        }
        invalidate();

        // Let the base view see the event too; it is always reported as handled.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Passing true stops new lines from being joined into angles on release.
     */
    public void setDisableDegree(boolean disableDegree) {
        this.disableDegree = disableDegree;
    }

    private boolean disableDegree;

    /**
     * actualize and normalize are inverses based on the current view size. A zero width or height
     * makes normalize divide by zero.
     */
    private PointF actualize(PointF pt) {
        return new PointF(pt.x * getWidth(), pt.y * getHeight());
    }

    private PointF normalize(PointF pt) {
        return new PointF(pt.x / getWidth(), pt.y / getHeight());
    }

    /**
     * Returns the least-squares slope m, intercept b and absolute Pearson r over the current
     * object's pixel points. For (0,0), (1,1), (2,2): m = 6/6 = 1, b = 0, r = 1.
     */
    Triple<Float, Float, Float> correlate() {
        float sumX=0, sumY=0, sumXY=0, sumXsq=0,sumYsq=0; int n=drawObject.npoints;
        for (int q=0; q<drawObject.npoints; q++) {
            PointF pt = actualize(drawObject.points[q]);
            sumX  += pt.x;
            sumY  += pt.y;
            sumXY += pt.x * pt.y;
            sumXsq += Math.pow(pt.x, 2);
            sumYsq += Math.pow(pt.y, 2);
        }
        float m = (n * sumXY - (sumX * sumY)) / (n * sumXsq - (float)Math.pow(sumX, 2));
        float b = (sumY - (m * sumX)) / n;

        float r = (float)Math.abs((n * sumXY - sumX * sumY) /
                (Math.sqrt(n * sumXsq - (float)Math.pow(sumX, 2)) * Math.sqrt(n * sumYsq - Math.pow(sumY, 2))));
        return new Triple<Float, Float, Float>(m, b, r);
    }

    /**
     * Reads the layout written by saveDraw. A missing file is ignored, and a wrong header stops
     * reading. Each section is applied only when its marker matches, but the next marker is read
     * regardless. Handles are not stored; the next draw fills them in. Exceptions are logged and
     * swallowed, which keeps whatever was read before the failure.
     */
    public void loadDraw() {
        try {
            File file = new File(path);
            if(file.exists()) {
                FileInputStream fis = new FileInputStream(path);
                ObjectInputStream ois = new ObjectInputStream(fis);

                long header = ois.readLong();
                if(header != 0x56323031) {
                    ois.close();
                    return;
                }

                long section = ois.readLong();
                if(section == 0x5A4F4F4D) {
                    for(int i = 0; i < 2; i++) {
                        panZooms[i].isValid = ois.readBoolean();
                        panZooms[i].zoom = ois.readFloat();
                        panZooms[i].pan.x = ois.readFloat();
                        panZooms[i].pan.y = ois.readFloat();
                        panZooms[i].isFlipped = ois.readBoolean();
                    }
                }

                section = ois.readLong();
                if(section == 0x44524157) {
                    drawObjects.clear();

                    long drawCt = ois.readLong();
                    for(int i = 0; i < drawCt; i++) {
                        DrawObject obj = new DrawObject();
                        // Tools are stored by enum ordinal, so reordering DrawObject.Tool changes
                        // the meaning of saved files.
                        obj.tool = DrawObject.Tool.values()[ois.readInt()];
                        obj.color = ois.readInt();
                        obj.points = new PointF[256];
                        obj.npoints = ois.readInt();
                        for(short q = 0; q < obj.npoints; q++) {
                            // Coordinates are fixed-point with 2^14 = 16384 steps per unit, so
                            // 8192 reads as 0.5. A short holds values up to about ±2.
                            float x = (float) ois.readShort() / (float) (1 << (2 + 12));
                            float y = (float) ois.readShort() / (float) (1 << (2 + 12));
                            obj.points[q] = new PointF(x, y);
                        }
                        drawObjects.add(obj);
                    }
                }


                ois.close();

            }
        } catch (Exception e) {
            Log.d("V1VID", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file at path with a header, the pan/zoom section and the draw section. Only
     * committed objects are written, not the current object. Errors are printed and ignored.
     */
    public void saveDraw() {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            ObjectOutputStream oos = new ObjectOutputStream(fos);

            oos.writeLong(0x56323031);

            oos.writeLong(0x5A4F4F4D); // Zoom
            for(int i = 0; i < 2; i++) {
                oos.writeBoolean(panZooms[i].isValid);
                oos.writeFloat(panZooms[i].zoom);
                oos.writeFloat(panZooms[i].pan.x);
                oos.writeFloat(panZooms[i].pan.y);
                oos.writeBoolean(panZooms[i].isFlipped);
            }

            oos.writeLong(0x44524157); // Draw section
            long drawnObjectSize = drawObjects.size();
            oos.writeLong(drawnObjectSize);
            for(int i = 0; i < drawnObjectSize; i++) {
                DrawObject draw = drawObjects.get(i);
                oos.writeInt(draw.tool.ordinal());
                oos.writeInt(draw.color);
                oos.writeInt(draw.npoints);

                for(short q = 0; q < draw.npoints; q++) {
                    // The cast truncates toward zero: 0.333 × 16384 = 5455.87 is stored as 5455.
                    short dx = (short)(draw.points[q].x * (float)(1 << (2 + 12)));
                    short dy = (short)(draw.points[q].y * (float)(1 << (2 + 12)));
                    oos.writeShort(dx);
                    oos.writeShort(dy);
                }
            }

            oos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
