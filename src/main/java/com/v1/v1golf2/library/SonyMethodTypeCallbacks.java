package com.v1.v1golf2.library;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsString;
import com.draratro.mexi.orb.client.OrbAbstractMethodTypeHandler;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class SonyMethodTypeCallbacks extends OrbAbstractMethodTypeHandler {
	public SonyMethodTypeCallbacks() {super(); boolean[] $jacocoInit = $jacocoInit(); $jacocoInit[0] = true; }

	/**
	 * @see OrbAbstractMethodTypeHandler#handleMethodType(String, String[],
	 *      String[], String)
	 */
	@Override
	public void handleMethodType(String name, String[] paramNames, String[] paramTypes,
			String returnType) {
		boolean[] $jacocoInit = $jacocoInit();
		/*
		 * The method description is collected into a JSON array of
		 * [name, paramNames, paramTypes, returnType]; the array is not used
		 * further.
		 */
		// Name value
		JsString jsName = new JsString(name);
		$jacocoInit[1] = true;

		// Parameter name list
		JsArray jsParamNames = new JsArray(paramNames);
		$jacocoInit[2] = true;

		// Parameter type list
		JsArray jsParamTypes = new JsArray(paramTypes);
		$jacocoInit[3] = true;

		// Return type
		JsString jsReturnType = new JsString(returnType);
		$jacocoInit[4] = true;

		// Add all elements to one array
		JsArray all = new JsArray();
		$jacocoInit[5] = true;
		all.add(jsName);
		$jacocoInit[6] = true;
		all.add(jsParamNames);
		$jacocoInit[7] = true;
		all.add(jsParamTypes);
		$jacocoInit[8] = true;
		all.add(jsReturnType);
		$jacocoInit[9] = true;

	}

	/**
	 * @see OrbAbstractMethodTypeHandler#handleStatus(int, String)
	 */
	@Override
	public void handleStatus(int statusCode, String message) {
		boolean[] $jacocoInit = $jacocoInit();
		// The message is joined unquoted: status 200 with message ok gives [200,ok], and a null
		// message gives [200,null].
		String result = "[" + statusCode + "," + message + "]";
		$jacocoInit[10] = true;
	}
	private static transient /* synthetic */ boolean[] $jacocoData;

	private static /* synthetic */ boolean[] $jacocoInit() {
		boolean[] $jacocoDataRef = $jacocoData;
		// Probes are fetched once and cached in the static field for later calls.
		if ($jacocoDataRef != null) {
			return $jacocoDataRef;
		}
		// The probe count of 11 must cover every index this class sets, 0 through 10. A new probe
		// needs a higher count, or it throws ArrayIndexOutOfBoundsException.
		$jacocoDataRef = Offline.getProbes(8852531973090455281L, "com/v1/v1golf2/library/SonyMethodTypeCallbacks", 11);
		$jacocoData = $jacocoDataRef;
		return $jacocoDataRef;
	}
}
