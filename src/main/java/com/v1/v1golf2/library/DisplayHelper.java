/*
 * Posts small UI actions onto the main thread, so callers on any thread can use them: a short
 * toast from a string resource, and showing or hiding an activity's indeterminate progress
 * indicator. Each public method builds a Handler bound to the main looper and posts a Runnable, so
 * the work runs later, after the method has returned. A static boolean array, fetched lazily
 * through JaCoCo's Offline agent, records which code paths ran.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public final class DisplayHelper {
	private static transient boolean[] $jacocoData;

	/**
	 * The private constructor keeps the class a holder of static methods only.
	 */
	private DisplayHelper()
	{
		boolean[] zArr = $jacocoInit();
		zArr[0] = true;
	}
	
	/**
	 * msgId is a string resource id; the posted Runnable keeps context referenced until the toast
	 * is shown.
	 */
	public static void toast(final Context context, final int msgId) {
		boolean[] zArr = $jacocoInit();
		
		// Binding to the main looper, not the caller's thread, lets a worker thread call this
		// safely for the UI.
		Handler h = new Handler(context.getMainLooper());
		zArr[1] = true;
		h.post(new Runnable(){
			private static transient boolean[] $jacocoData;

			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(4877382888191008152L, "com/v1/v1golf2/library/DisplayHelper$1", 2);
					$jacocoData = probes;
				}
				return probes;
			}
         	public void run() {
         		boolean[] $jacocoInit = $jacocoInit();
         		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
         		$jacocoInit[1] = true;
         	}
        });
		zArr[2] = true;
	}
	
	public static void setProgressIndicator(final Activity activity, final boolean visible)
	{
		boolean[] zArr = $jacocoInit();
		// The application context's main looper is the same UI looper the activity itself runs on.
		Handler h = new Handler(activity.getApplicationContext().getMainLooper());
		zArr[3] = true;
		h.post(new Runnable() {
			private static transient boolean[] $jacocoData;

			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(-201552520156765446L, "com/v1/v1golf2/library/DisplayHelper$2", 2);
					$jacocoData = probes;
				}
				return probes;
			}
			public void run() {
				boolean[] $jacocoInit = $jacocoInit();
				activity.setProgressBarIndeterminateVisibility(visible);
				$jacocoInit[1] = true;
			}
		});
		zArr[4] = true;		
	}

	/**
	 * Fetches the probe array once and caches it in the static field; its size of 5 covers indexes
	 * 0 to 4 used above.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(-2169811403632420390L, "com/v1/v1golf2/library/DisplayHelper", 5);
			$jacocoData = probes;
		}
		return probes;
	}
}
