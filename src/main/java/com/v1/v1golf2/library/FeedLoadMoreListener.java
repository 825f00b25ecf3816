/*
 * Single callback a feed invokes when more entries should load.
 */
package com.v1.v1golf2.library;

public interface FeedLoadMoreListener {
    void onLoadMore();
}
