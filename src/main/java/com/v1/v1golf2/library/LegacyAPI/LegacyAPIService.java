/*
 * Base for the legacy web services: it builds a URL from the instance's baseUrl plus an endpoint
 * and runs the request synchronously on one shared OkHttpClient. The body comes back as text or as
 * a stream. responseAsHashMap turns the line-based key=value replies that several subclasses
 * receive into a map. Calls block the calling thread until the server answers.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings({"unused", "SpellCheckingInspection", "WeakerAccess"})
public class LegacyAPIService {

    // Created on first use by getClient and shared by every instance and subclass, so all legacy
    // calls use one connection pool.
    public static OkHttpClient httpClient;
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    // Per-instance host; subclasses overwrite it to reach another server, and every request method
    // reads it at call time.
    public String baseUrl = "https://secure.v1golfacademy.com";

    public String post(String endpoint, String bodyJson) throws IOException {
        OkHttpClient client = this.getClient();
        String url = baseUrl + endpoint;
        // The body goes out with the text/plain media type, whatever its content.
        RequestBody body = RequestBody.create(TEXT, bodyJson);

        Request request = new Request.Builder().url(url).post(body).build();

        Response response = client.newCall(request).execute();

        // OkHttp does not throw on error status codes, so an error page's body is returned like
        // any other.
        return response.body().string();
    }

    public String get(String endpoint) throws IOException {
        OkHttpClient client = this.getClient();
        String url = baseUrl + endpoint;

        Request request = new Request.Builder().url(url).get().build();

        Response response = client.newCall(request).execute();

        return response.body().string();
    }

    // Each line is split on '='. Lines with fewer than two parts are dropped, and only the first
    // two parts are kept. A "!eot" marker and surrounding spaces are removed from the value. For
    // example, "Status=OK!eot" yields Status -> OK, and "A=b=c" yields A -> b. A later duplicate
    // key replaces the earlier one.
    public HashMap<String, String> responseAsHashMap(String response) throws IOException {
        HashMap<String, String> responseMap = new HashMap<>();
        BufferedReader bufReader = new BufferedReader(new StringReader(response));
        String line;
        if (response != "") {
            while ((line = bufReader.readLine()) != null) {
                String[] kvp = line.split("=");
                if (kvp.length >= 2) {
                    kvp[1] = kvp[1].replace("!eot", "").trim();
                    responseMap.put(kvp[0], kvp[1]);
                }
            }
        }
        bufReader.close();
        return responseMap;
    }

    public InputStream getAsStream(String endpoint) throws IOException {
        OkHttpClient client = this.getClient();
        String url = baseUrl + endpoint;

        Request request = new Request.Builder().url(url).get().build();
        Response response = client.newCall(request).execute();

        // The caller owns the returned stream and must close it to release the connection.
        return response.body().byteStream();
    }

    public OkHttpClient getClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
