package com.v1.v1golf2.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// The row of tabs above a ViewPager: one tab per page from the adapter, the current page's tab selected.
public class SwipeyTabs extends LinearLayout {

	private SwipeyTabsAdapter mAdapter;
	private int mCurrentPos = 0;
	private boolean mUsable = true;

	public SwipeyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(SwipeyTabsAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getTab(i, this), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(mCurrentPos);
	}

	public void setUsable(boolean usable) {
		mUsable = usable;
	}

	public boolean getUsable() {
		return mUsable;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		mCurrentPos = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	public void onPageScrollStateChanged(int state) {
	}
}
