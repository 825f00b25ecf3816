package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;

/** The capture screen's frame of the recording time, turning with the device. */
public class RotateRecordingTime extends RotateNote {

	public RotateRecordingTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
