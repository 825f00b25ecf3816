package com.v1.v1golf2.library;

/** One item of a lesson's wrap-up list (saved as JSON in the preference savedWrapup). */
public class SearchResults {
    private String name;
    private String date;
    private String url;
    private String thumb;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getURL() { return url; }
    public void setURL(String url) { this.url = url; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
}
