/*
 * Logs a user in with email and password and flattens the replies into a map of account fields.
 * doLogin posts the credentials through execute, then calls userDetails with the returned access
 * token to fetch /me. That reply is kept in userdetails, which relationships and included read
 * later, so those two only work after a successful doLogin. Both requests call _request directly,
 * bypassing the shared user's expiry check and header. parseJwt reads a single named claim from a
 * token.
 */
package com.v1.v1golf2.library.API;

import android.util.Log;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginService extends AAMService {
    public static String TAG = "V1AAM";

    /**
     * Null until doLogin has fetched /me.
     */
    protected JsonObject userdetails;

    public HashMap<String, String> doLogin(String username, String password) throws IOException, AuthenticationException {
        JsonObject jobject = execute(username, password);

        // An error member in the login reply means the credentials were refused.
        if (jobject.has("error")) {
            throw new AuthenticationException();
        }

        Log.d(TAG, "expires_in = " + jobject.get("expires_in").getAsString());

        JsonObject userdetails_resp =  userDetails(jobject.get("access_token").getAsString());
        userdetails = userdetails_resp;
        JsonObject data = unwrapData(userdetails_resp);
        JsonObject attr = data.get("attributes").getAsJsonObject();

        HashMap<String, String> userDetails = new HashMap<String, String>();
        // Both account keys take the same id from /me.
        userDetails.put("V1GA_Account", data.get("id").getAsString());
        userDetails.put("ISA_Account", data.get("id").getAsString());
        // The names are joined with two spaces, so "Ann" and "Lee" become "Ann  Lee".
        userDetails.put("FullName", attr.get("first_name").getAsString() + "  " + attr.get("last_name").getAsString());
        userDetails.put("V1GA_Exists", "");
        userDetails.put("ISA_Exists", "True");
        userDetails.put("MA", "");
        userDetails.put("access_token", jobject.get("access_token").getAsString());
        userDetails.put("expires_in", jobject.get("expires_in").getAsString());
        // Defaults to empty so the key is always present. It is overwritten when the login reply
        // includes a refresh token.
        userDetails.put("refresh_token", "");

        if (jobject.get("refresh_token") != null) {
            userDetails.put("refresh_token", jobject.get("refresh_token").getAsString());
        }

        return userDetails;
    }

    /**
     * Needs a prior successful doLogin; otherwise userdetails is null.
     */
    public JsonObject relationships() {
        return unwrapData(userdetails).get("relationships").getAsJsonObject();
    }


    public JsonArray included() {
        return userdetails.get("included").getAsJsonArray();
    }


    public JsonObject userDetails(String access_token) throws IOException {
        Log.d(TAG, "getting user details");

        // The empty body has no effect here, since only POST attaches one.
        String jsonRes = this._request("GET", "/me", "", access_token);
        Log.d(TAG, jsonRes);
        JsonElement jelement = JsonParser.parseString(jsonRes);
        JsonObject jobject = jelement.getAsJsonObject();
        return jobject;
    }


    public JsonObject execute(String username, String password) throws IOException {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("email", username);
        credentials.addProperty("password", password);
        String json = credentials.toString();
        // Sent without a token because no session exists yet.
        String jsonRes = this._request("POST", "/login?remember=1", json, null);

        JsonElement jelement = JsonParser.parseString(jsonRes);
        JsonObject jobject = jelement.getAsJsonObject();
        return jobject;
    }


    /**
     * Returns the named claim as a string, or "" when the token cannot be decoded.
     */
    public String parseJwt(String token, String claimName) {
        try {
            // Parse the JWT
            JWT jwt = new JWT(token);

            // JWT details
            String id = jwt.getId();
            String claimIssuer = jwt.getIssuer();
            String subject = jwt.getSubject();

            String issuedAt = jwt.getIssuedAt().toString();
            Date expiry = jwt.getExpiresAt();

            Map<String, Claim> claims = jwt.getClaims(); // Returns a Map of all claims

            // Retrieve specific claims
            Claim customClaim = jwt.getClaim(claimName);
            String customValue = customClaim.asString();

            return customValue;
        } catch (DecodeException decodeException) {
            Log.e("V1", "failed to decode jwt: " + decodeException.getMessage());
        }

        return "";
    }

}
