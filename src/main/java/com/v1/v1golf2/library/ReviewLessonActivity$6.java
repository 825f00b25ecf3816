/*
 * A Gson TypeToken for ArrayList<SearchResults>. Subclassing keeps the full generic type at
 * runtime, so Gson can deserialize JSON into a list of SearchResults rather than untyped maps.
 */
package com.v1.v1golf2.library;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class ReviewLessonActivity$6 extends TypeToken<ArrayList<SearchResults>>{
    final ReviewLessonActivity activity;
    private static transient boolean[] $jacocoData;

	ReviewLessonActivity$6(ReviewLessonActivity reviewLessonActivity){
		super();
        boolean[] probes = ReviewLessonActivity$6.$jacocoInit();
        this.activity = reviewLessonActivity;
        probes[0] = true;
	}


    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cachedProbes = $jacocoData;
        if (cachedProbes != null) {
            return cachedProbes;
        }
        // The single probe slot is set only by the constructor.
        probes = Offline.getProbes(-3208073258056801915L, "com/v1/v1golf2/library/ReviewLessonActivity$6", 1);
        $jacocoData = probes;
        return probes;
    }
}
