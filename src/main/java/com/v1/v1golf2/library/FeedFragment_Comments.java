package com.v1.v1golf2.library;

import android.os.Bundle;

// The comments of a swing in the feed: the swing's comments page, as the preview's comments pane shows it.
public class FeedFragment_Comments extends PreviewFragment_Comments {

	public static FeedFragment_Comments newInstance(String swingID, String instructor, int swingid, int date) {
		FeedFragment_Comments fragment = new FeedFragment_Comments();
		Bundle args = new Bundle();
		args.putString("SwingID", swingID);
		fragment.setArguments(args);
		return fragment;
	}
}
