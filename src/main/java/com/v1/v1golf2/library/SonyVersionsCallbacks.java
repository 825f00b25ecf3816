/*
 * Logs the outcome of a version query under the V1 tag: the status and JSON body as one bracketed
 * pair, then each returned version string on its own line.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import com.draratro.mexi.orb.client.OrbAbstractVersionHandler;

public class SonyVersionsCallbacks extends OrbAbstractVersionHandler {

	@Override
	public void handleStatus(int status, String json) {
		String message = "[" + status + "," + json + "]";
		Log.d("V1", message);
	}

	@Override
	public void handleVersions(String[] versions) {

		for (int i = 0; i < versions.length; i++) {
			Log.d("V1", versions[i]);
		}
	}
}
;
