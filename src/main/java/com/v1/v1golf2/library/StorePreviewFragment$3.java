/*
 * Listens for the preview image to finish loading. It then swaps the progress indicator for the
 * fragment's image view and records each step in a shared JaCoCo probe array.
 */
package com.v1.v1golf2.library;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

// Hides the progress indicator and shows the image once it has loaded.
class StorePreviewFragment$3 extends SimpleImageLoadingListener {

    private static transient boolean[] $jacocoData;
    final StorePreviewFragment storePreviewFragment;

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        boolean[] probes = $jacocoInit();
        // 8 is View.GONE, so the progress container stops taking up space.
        StorePreviewFragment.access$000(storePreviewFragment).findViewById(R.id.progressContainer).setVisibility(8);
        probes[1] = true;
        // 0 is View.VISIBLE.
        storePreviewFragment.imgView.setVisibility(0);
        probes[2] = true;
    }

	/**
	 * Keeps the owning fragment so the callback can reach its views.
	 */
	StorePreviewFragment$3(StorePreviewFragment fragment)
	{
        super();
        boolean probes[] = $jacocoInit();
        storePreviewFragment = fragment;
        probes[0] = true;
    }

    /**
     * The probe array is fetched once and cached in the static field. Every instance then marks
     * the same three slots.
     */
    private static boolean[] $jacocoInit() {
        boolean probes[] = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7814096504814669090L, "com/v1/v1golf2/library/StorePreviewFragment$3", 3);
            $jacocoData = probes;
        }
        return probes;
    }
}
