/*
 * Receives the result and status callbacks of a set-movie-quality request and takes no action on
 * either, only setting a flag in a shared static boolean array to record that each ran;
 * setActivity just stores a SonyCaptureVideo reference.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractSetMovieQualityCallback;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class SonyMovieQualityCallbacks extends AbstractSetMovieQualityCallback {
	public SonyMovieQualityCallbacks() {
		super();
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
	}

	private SonyCaptureVideo myActivity;

	@Override
	public void returnCb(int result) {
		$jacocoInit()[2] = true;
	}

	@Override
	public void handleStatus(int statusCode, String message) {
		$jacocoInit()[1] = true;
	}

	public void setActivity(SonyCaptureVideo myActivity) {
		boolean[] $jacocoInit = $jacocoInit();
		this.myActivity = myActivity;
		$jacocoInit[3] = true;
	}
	private static transient /* synthetic */ boolean[] $jacocoData;

	/**
	 * Fetches the flag array from Offline.getProbes with four slots on first use and caches it in
	 * the static field, so later calls return that same array.
	 */
	private static /* synthetic */ boolean[] $jacocoInit() {
		boolean[] $jacocoDataRef = $jacocoData;
		if ($jacocoDataRef != null) {
			return $jacocoDataRef;
		}
		$jacocoDataRef = Offline.getProbes(3329020430641500380L,
				"com/v1/v1golf2/library/SonyMovieQualityCallbacks", 4);
		$jacocoData = $jacocoDataRef;
		return $jacocoDataRef;
	}
}
