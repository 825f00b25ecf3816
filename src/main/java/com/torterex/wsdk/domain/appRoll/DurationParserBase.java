package com.torterex.wsdk.domain.appRoll;

import java.io.InputStream;

abstract class DurationParserBase {
	public static final String TAG = "DurationParserBase";
	public static final int RESULT_FAIL = -1;

	protected static final String KEY_DURATION = "dur";

	/**
	 * The only factory; it always returns the streaming parser.
	 */
	public static DurationParserBase newInstance() {
		return new DurationStreamingParser();
	}

	/**
	 * Parse Json, return media duration in seconds
	 * 
	 * @return RESULT_FAIL if parse fails, otherwise duration in seconds
	 */
	public abstract int parse(InputStream instream);

	/**
	 * 0.4 gives 1, 2.5 gives 3, and 0 or a negative value gives 1, so a success can never equal
	 * RESULT_FAIL.
	 */
	protected final int parseDuration(double valD) {
		// round to nearest, but never below 1
		return Math.max((int) Math.round(valD), 1);
	}
}
