package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame of the capture screen whose content turns with the device (orientation in degrees). */
public class RotateNote extends FrameLayout {

	public RotateNote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		setRotation(-(((orientation % 360) + 360) % 360));
	}
}
