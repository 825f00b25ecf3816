package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;

/** The capture screen's frame of the self-timer count, turning with the device. */
public class RotateTimerTime extends RotateNote {

	public RotateTimerTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
