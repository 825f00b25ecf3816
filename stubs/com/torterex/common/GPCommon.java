// Stand-in for the GoPro WSDK's GPCommon (a vendored SDK class missing from the tree).
package com.torterex.common;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;

public class GPCommon {

	public interface IPrintDelegate<T> {
		String print(T item);
	}

	public interface Filter<T> {
		boolean shouldInclude(T item);
	}

	public static <T> ArrayList<T> select(ArrayList<T> items, Filter<T> filter) {
		ArrayList<T> result = new ArrayList<T>();
		for (T item : items) {
			if (filter.shouldInclude(item))
				result.add(item);
		}
		return result;
	}

	public static void safeUnregisterReceiver(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null)
			return;
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}
}
