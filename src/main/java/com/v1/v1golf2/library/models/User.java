/*
 * Keeps a signed-in user's account name, login id, token pair and absolute expiry time, and
 * round-trips them through Android SharedPreferences. saveToSharedPreferences writes each field
 * under a fixed key and also copies the account name to a second key. loadFromSharedPreferences
 * reads them back with empty-string or -1 defaults, falling back to that second key for the
 * account. The academies list lives only in memory and is neither saved nor loaded.
 */
package com.v1.v1golf2.library.models;

import java.util.ArrayList;

public class User {

    /**
     * Starts empty with initial room for three entries; the getter hands out this same list, so
     * callers can change it directly.
     */
    protected ArrayList<Academy> academiesTeachingList = new ArrayList<Academy>(3);

    protected String googleAccount;
    protected String loginId;
    protected String accessToken;
    protected String refreshToken;
    /**
     * Epoch milliseconds; null until set, and -1 after loading when no value was stored.
     */
    protected Long expiresAt;

    public User(){}

    public String getGoogleAccount(){ return googleAccount;}
    public void setGoogleAccount(String googleId){ this.googleAccount = googleId;}

    public String getLoginId(){ return loginId;}
    public void setLoginId(String loginId){ this.loginId = loginId;}

    public String getAccessToken(){ return accessToken; }
    public void setAccessToken(String accessToken){ this.accessToken = accessToken;}

    public String getRefreshToken(){ return refreshToken;}
    public void setRefreshToken(String refreshToken){ this.refreshToken = refreshToken; }

    public Long getExpiresAt(){ return expiresAt; }

    // Converts a lifetime in seconds into an absolute expiry time in milliseconds.
    public void setExpiresAt(Integer expiresIn){
        // The product is int arithmetic widened by the long addition, which selects the Long
        // overload; expiresIn 3600 adds 3,600,000 ms to now, and a null expiresIn throws
        // NullPointerException on unboxing.
        setExpiresAt(System.currentTimeMillis() + expiresIn * 1000);
    };

    public void setExpiresAt(Long expiresAt){ this.expiresAt = expiresAt; }


    public void saveToSharedPreferences(android.content.SharedPreferences settings){

        android.content.SharedPreferences.Editor editor = settings.edit();

        // putLong takes a primitive, so saving while expiresAt is still null throws
        // NullPointerException here.
        editor.putLong("jwt.expires_at", getExpiresAt() );
        editor.putString("jwt.access_token", getAccessToken() );
        editor.putString("jwt.refresh_token", getRefreshToken() );
        editor.putString("user.login_id", getLoginId() );
        editor.putString("user.google_account", getGoogleAccount() );
        editor.putString("userAccount", getGoogleAccount() );

        // commit writes all these keys synchronously before returning, rather than in the
        // background.
        editor.commit();

    }

    public static User loadFromSharedPreferences(android.content.SharedPreferences settings){

        User newUserInstance = new User();
        newUserInstance.setAccessToken( settings.getString("jwt.access_token", "") );
        newUserInstance.setRefreshToken( settings.getString("jwt.refresh_token", "") );
        newUserInstance.setExpiresAt( settings.getLong("jwt.expires_at", -1) );
        newUserInstance.setLoginId( settings.getString("user.login_id", "") );
        newUserInstance.setGoogleAccount( settings.getString("user.google_account", "") );

        // Fall back to the older account key when the newer one is empty.
        if (newUserInstance.getGoogleAccount().equals(""))
        {
            newUserInstance.setGoogleAccount(settings.getString("userAccount", ""));
        }


        return newUserInstance;
    }


    public ArrayList<Academy> getAcademiesTeachingList(){ return academiesTeachingList; }
    public void addAcademyTeaching(Academy academy){ academiesTeachingList.add(academy); }
    public void clearAcademiesTeaching(){ academiesTeachingList.clear(); }

}
