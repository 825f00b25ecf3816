package com.v1.v1golf2.library;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ReviewLessonFragmentWrapupClosure3 extends TypeToken<ArrayList<SearchResults>> {
    final ReviewLessonFragment_Wrapup wrapup;

    ReviewLessonFragmentWrapupClosure3(ReviewLessonFragment_Wrapup reviewlessonfragment_wrapup)
    {
        super();
        wrapup = reviewlessonfragment_wrapup;
    }
}
