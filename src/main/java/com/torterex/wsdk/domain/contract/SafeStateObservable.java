package com.torterex.wsdk.domain.contract;

import android.database.Observable;

import com.torterex.common.Log;

/**
 * A raw subclass of {@link android.database.Observable} that logs and swallows IllegalStateException
 * thrown when registering or unregistering observers.
 *
 *
 * @param <T>
 */
abstract public class SafeStateObservable<T> extends Observable<T>{
	public static final String TAG = "SafeStateObservable";

	@Override
	public void registerObserver(T observer){
		try {
			// Registering an already registered observer only logs; other exceptions still
			// propagate.
			super.registerObserver(observer);
		} catch (IllegalStateException e) {
			//this should be fixed, but just in case
			Log.w(TAG, e.getMessage());
		}

	}

	@Override
	public void unregisterObserver(T observer){
		try {
			// Unregistering an observer that is not registered only logs instead of throwing.
			super.unregisterObserver(observer);
		} catch (IllegalStateException e) {
			//this should be fixed, but just in case
			Log.w(TAG, e.getMessage());
		}
	}
}
