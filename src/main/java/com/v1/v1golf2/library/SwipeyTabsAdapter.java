package com.v1.v1golf2.library;

import android.widget.TextView;

// Supplies SwipeyTabs with one tab view per page (the pager adapters of LibraryActivity, StudentsActivity and InboxActivity).
public interface SwipeyTabsAdapter {
	TextView getTab(int position, SwipeyTabs root);
	int getCount();
}
