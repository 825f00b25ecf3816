/*
 * A Runnable that moves a thumbnail update onto the UI thread. It posts a
 * GoProFilesActivityThumbnailSetter, built from itself, through the adapter's activity. It holds
 * the adapter, page position and ImageView so that the setter receives all three, and an exception
 * while posting is printed and otherwise ignored.
 */
package com.v1.v1golf2.library;

import android.widget.ImageView;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class GoProFilesActivityThumbnailPoster implements Runnable
{
    private static transient boolean[] $jacocoData;
    /**
     * These are final so that the posted setter sees the values captured when this runnable was
     * created.
     */
    final GoProFilesActivity.MyPagerAdapter adapter;
    final int position;
    final ImageView thumb;

    GoProFilesActivityThumbnailPoster(GoProFilesActivity.MyPagerAdapter adapter, int position, ImageView thumb) {
        boolean[] $jacocoInit = $jacocoInit();
        this.adapter = adapter;
        this.position = position;
        this.thumb = thumb;
        $jacocoInit[0] = true;
    }

    @Override
    public void run() {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            // runOnUiThread runs the setter at once when called on the UI thread and otherwise
            // queues it there. ImageView changes must be made on that thread.
            this.adapter.activity.runOnUiThread(new GoProFilesActivityThumbnailSetter(this));
        }
        catch (Exception ex) {
            $jacocoInit[2] = true;
            ex.printStackTrace();
            $jacocoInit[3] = true;
            $jacocoInit[4] = true;
            return;
        }
        $jacocoInit[1] = true;
        $jacocoInit[4] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = GoProFilesActivityThumbnailPoster.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(-5431316588402094623L, "com/v1/v1golf2/library/GoProFilesActivity$MyPagerAdapter$1", 5);
            GoProFilesActivityThumbnailPoster.$jacocoData = $jacocoData;
        }
        return $jacocoData;
    }
}
