// Stand-in for the Wear support library's WatchViewStub (com.google.android.support:wearable), which no
// registry here serves: a FrameLayout that inflates its round or rectangular layout when it is attached.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
	private final int mRectLayout;
	private OnLayoutInflatedListener mListener;

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRectLayout = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "rectLayout", 0);
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0 && mRectLayout != 0) {
			LayoutInflater.from(getContext()).inflate(mRectLayout, this);
			if (mListener != null) mListener.onLayoutInflated(this);
		}
	}

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}
}
