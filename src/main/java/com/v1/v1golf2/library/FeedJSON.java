/*
 * Plain holder for one feed entry; each field is a String, including dates and counts.
 */
package com.v1.v1golf2.library;

class FeedJSON {
    String academyid;
    String statusid;
    String swingid;
    String instructor;
    String date;
    String lastreplydate;
    String lastreplyname;
    String comments;
    String rating;
    String likes;
    String desc;
    String path;
    String sportid;
}
