package com.v1.analyzecore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DrawSurfaceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DrawSurface surfaceOn(File file) {
        DrawSurface surface = new DrawSurface(RuntimeEnvironment.getApplication());
        surface.path = file.getPath();
        return surface;
    }

    @Test
    public void drawingsAndZoomSurviveSaveAndLoad() throws Exception {
        File etc = new File(folder.getRoot(), "swing.etc");
        DrawSurface saved = surfaceOn(etc);
        DrawObject line = new DrawObject();
        line.tool = DrawObject.Tool.TOOL_LINE;
        line.color = 3;
        line.npoints = 2;
        line.points = new PointF[] {new PointF(0.25f, 0.5f), new PointF(0.75f, 0.125f)};
        saved.drawObjects.add(line);
        saved.panZooms[1].isValid = true;
        saved.panZooms[1].zoom = 2.5f;
        saved.saveDraw();

        DrawSurface loaded = surfaceOn(etc);
        loaded.loadDraw();

        assertEquals(1, loaded.drawObjects.size());
        DrawObject back = loaded.drawObjects.get(0);
        assertEquals(DrawObject.Tool.TOOL_LINE, back.tool);
        assertEquals(3, back.color);
        assertEquals(2, back.npoints);
        assertEquals(0.75f, back.points[1].x, 0.001f);
        assertEquals(0.125f, back.points[1].y, 0.001f);
        assertTrue(loaded.panZooms[1].isValid);
        assertEquals(2.5f, loaded.panZooms[1].zoom, 0f);
    }

    @Test
    public void aFileWithAnotherHeaderIsIgnored() throws Exception {
        File etc = new File(folder.getRoot(), "other.etc");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(etc))) {
            out.writeLong(42);
        }
        DrawSurface surface = surfaceOn(etc);
        surface.drawObjects.add(new DrawObject());
        surface.loadDraw();
        assertEquals(1, surface.drawObjects.size());
    }

    private static void touch(DrawSurface surface, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surface.onTouchEvent(event);
        event.recycle();
    }

    /** A one-finger stroke that runs straight becomes a line; the arrow then moves that line whole. */
    @Test
    public void aStraightStrokeBecomesALineThatTheArrowMoves() {
        DrawSurface surface = new DrawSurface(RuntimeEnvironment.getApplication());
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        surface.measure(exactly, exactly);
        surface.layout(0, 0, 1000, 1000);
        surface.drawTool = DrawObject.Tool.TOOL_FREE;
        touch(surface, MotionEvent.ACTION_DOWN, 100, 350);
        for (int x = 180; x <= 900; x += 80) touch(surface, MotionEvent.ACTION_MOVE, x, 300 + x / 2f);
        touch(surface, MotionEvent.ACTION_UP, 900, 750);

        assertEquals(1, surface.drawObjects.size());
        DrawObject line = surface.drawObjects.get(0);
        assertEquals(DrawObject.Tool.TOOL_LINE, line.tool);
        assertEquals(2, line.npoints);

        surface.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        surface.drawTool = DrawObject.Tool.TOOL_ARROW;
        touch(surface, MotionEvent.ACTION_DOWN, line.handle.x, line.handle.y);
        touch(surface, MotionEvent.ACTION_MOVE, line.handle.x + 50, line.handle.y);
        touch(surface, MotionEvent.ACTION_UP, line.handle.x + 50, line.handle.y);
        assertEquals(2, line.npoints);
        assertEquals(0.15f, line.points[0].x, 0.01f);
    }
}
