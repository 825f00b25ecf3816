/*
 * A page-change listener that holds its ReviewLessonActivity; selecting a page does nothing beyond
 * marking a coverage probe.
 */
package com.v1.v1golf2.library;

import androidx.viewpager.widget.ViewPager;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class ReviewLessonActivity$5 extends ViewPager.SimpleOnPageChangeListener {

	final ReviewLessonActivity activity;

    private static transient boolean[] $jacocoData;

	ReviewLessonActivity$5(ReviewLessonActivity reviewLessonActivity){
		super();
        boolean[] probes = ReviewLessonActivity$5.$jacocoInit();
        this.activity = reviewLessonActivity;
        probes[0] = true;
	}

	@Override
	public void onPageSelected(int position){
        ReviewLessonActivity$5.$jacocoInit()[1] = true;
	}

    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cachedProbes = $jacocoData;
        if (cachedProbes != null) {
            return cachedProbes;
        }
        // The probe array is fetched once from JaCoCo's Offline runtime and cached in $jacocoData.
        // Slot 0 is set by the constructor and slot 1 by each onPageSelected call.
        probes = Offline.getProbes(7772439789377270252L, "com/v1/v1golf2/library/ReviewLessonActivity$5", 2);
        $jacocoData = probes;
        return probes;
    }
}
