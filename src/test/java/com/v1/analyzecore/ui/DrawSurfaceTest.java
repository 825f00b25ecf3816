package com.v1.analyzecore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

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
}
