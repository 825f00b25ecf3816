/*
 * Plain data holder for one academy: string identifiers default to empty, feature flags to false.
 */
package com.v1.v1golf2.library.models;

public class Academy {


    public  String AcademyID = "";

    public  String displayName = "";

    public String SportID = "";

    public boolean hasYoutube = false;

    public boolean hasTwitter = false;

    public boolean hasFacebook = false;

    public boolean isLiteAcademy = false;

}
