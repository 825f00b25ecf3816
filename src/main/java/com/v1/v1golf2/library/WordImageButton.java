package com.v1.v1golf2.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/** A picture button that writes its word, its content description, across its picture: the pictures are plain shapes. */
public class WordImageButton extends ImageButton {

	private final Paint mWord = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWord.setTextAlign(Paint.Align.CENTER);
		mWord.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		mWord.setStrokeWidth(mWord.getTextSize() / 4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// white letters edged in black read on any colour of picture
			float y = (getHeight() - mWord.ascent() - mWord.descent()) / 2f;
			mWord.setStyle(Paint.Style.STROKE);
			mWord.setColor(Color.BLACK);
			canvas.drawText(word.toString(), getWidth() / 2f, y, mWord);
			mWord.setStyle(Paint.Style.FILL);
			mWord.setColor(Color.WHITE);
			canvas.drawText(word.toString(), getWidth() / 2f, y, mWord);
		}
	}
}
