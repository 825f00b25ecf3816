package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;

/** The capture screen's frame of the progress indicator, turning with the device. */
public class RotateProgress extends RotateNote {

	public RotateProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
