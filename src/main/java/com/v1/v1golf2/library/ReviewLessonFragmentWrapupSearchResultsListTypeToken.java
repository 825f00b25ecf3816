/*
 * Captures the generic type ArrayList<SearchResults> for Gson deserialization in a TypeToken
 * subclass, which also keeps a reference to the wrapup fragment passed to its constructor.
 */
package com.v1.v1golf2.library;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ReviewLessonFragmentWrapupSearchResultsListTypeToken extends TypeToken<ArrayList<SearchResults>> {
    final ReviewLessonFragment_Wrapup wrapup;

    ReviewLessonFragmentWrapupSearchResultsListTypeToken(ReviewLessonFragment_Wrapup reviewlessonfragment_wrapup)
    {
        super();
        wrapup = reviewlessonfragment_wrapup;
    }
}
