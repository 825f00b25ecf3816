/*
 * Streams a JSON object and returns its "dur" value rounded to whole seconds, never below 1.
 * RESULT_FAIL comes back when the key is absent or reading throws an IOException.
 */
package com.torterex.wsdk.domain.appRoll;

import android.util.JsonReader;

import com.torterex.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class DurationStreamingParser extends DurationParserBase {

	@Override
	public int parse(InputStream instream) {
		JsonReader reader = null;
		int result = RESULT_FAIL;

		try {
			reader = new JsonReader(new InputStreamReader(instream));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// A repeated key overwrites the earlier result. For example, 2.5 rounds to 3, and
				// 0.2 rounds to 0 and is then raised to 1.
				if (KEY_DURATION.equals(name)) {
					double val = reader.nextDouble();
					result = parseDuration(val);
					Log.i(TAG, "duration " + result);
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		catch (IOException ex) {
			ex.printStackTrace();
			result = RESULT_FAIL;
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
		}

		return result;
	}
}
