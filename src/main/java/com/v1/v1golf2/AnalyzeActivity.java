package com.v1.v1golf2;

/**
 * The older version's analyzer screen: the older capture screens and AnalyzeView name it; the analysis is the
 * main version's (the same movie calls, compare modes and drawing tools).
 */
public class AnalyzeActivity extends com.v1.v1golf2.library.AnalyzeActivity {
}
