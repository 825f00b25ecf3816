package com.v1.v1golf2.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The camera's Scalar WebAPI: each call is a JSON-RPC request
 * {"method","params","id","version"} POSTed to the endpoint of its service (camera, avContent).
 */
public class SimpleRemoteApi {

    private final ServerDevice mTargetServer;
    private int mRequestId = 1;

    public SimpleRemoteApi(ServerDevice target) {
        mTargetServer = target;
    }

    public JSONObject getAvailableApiList() throws IOException {
        return call("camera", "getAvailableApiList", new JSONArray(), "1.0");
    }

    public JSONObject getApplicationInfo() throws IOException {
        return call("camera", "getApplicationInfo", new JSONArray(), "1.0");
    }

    public JSONObject getCameraMethodTypes() throws IOException {
        return call("camera", "getMethodTypes", new JSONArray().put(""), "1.0");
    }

    public JSONObject getAvcontentMethodTypes() throws IOException {
        return call("avContent", "getMethodTypes", new JSONArray().put(""), "1.0");
    }

    public JSONObject startRecMode() throws IOException {
        return call("camera", "startRecMode", new JSONArray(), "1.0");
    }

    public JSONObject stopRecMode() throws IOException {
        return call("camera", "stopRecMode", new JSONArray(), "1.0");
    }

    public JSONObject getEvent(boolean longPollingFlag) throws IOException {
        return call("camera", "getEvent", new JSONArray().put(longPollingFlag), "1.0");
    }

    public JSONObject startLiveview() throws IOException {
        return call("camera", "startLiveview", new JSONArray(), "1.0");
    }

    public JSONObject stopLiveview() throws IOException {
        return call("camera", "stopLiveview", new JSONArray(), "1.0");
    }

    public JSONObject startMovieRec() throws IOException {
        return call("camera", "startMovieRec", new JSONArray(), "1.0");
    }

    public JSONObject stopMovieRec() throws IOException {
        return call("camera", "stopMovieRec", new JSONArray(), "1.0");
    }

    public JSONObject setCameraFunction(String cameraFunction) throws IOException {
        return call("camera", "setCameraFunction", new JSONArray().put(cameraFunction), "1.0");
    }

    public JSONObject getAvailableMovieQuality() throws IOException {
        return call("camera", "getAvailableMovieQuality", new JSONArray(), "1.0");
    }

    public JSONObject setMovieQuality(String movieQuality) throws IOException {
        return call("camera", "setMovieQuality", new JSONArray().put(movieQuality), "1.0");
    }

    public JSONObject getAvailableViewAngle() throws IOException {
        return call("camera", "getAvailableViewAngle", new JSONArray(), "1.0");
    }

    public JSONObject setViewAngle(int viewAngle) throws IOException {
        return call("camera", "setViewAngle", new JSONArray().put(viewAngle), "1.0");
    }

    public JSONObject getContentList(String uri) throws IOException {
        try {
            JSONObject params = new JSONObject().put("uri", uri).put("stIdx", 0).put("cnt", 100)
                    .put("type", new JSONArray().put("movie_mp4")).put("view", "flat").put("sort", "descending");
            return call("avContent", "getContentList", new JSONArray().put(params), "1.3");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** True if the reply is an error reply ({"error":[code, message]}). */
    public static boolean isErrorReply(JSONObject replyJson) {
        return replyJson != null && replyJson.has("error");
    }

    private JSONObject call(String service, String method, JSONArray params, String version) throws IOException {
        ServerDevice.ApiService apiService = mTargetServer.getApiService(service);
        if (apiService == null) {
            throw new IOException("actionUrl of " + service + " not found");
        }
        try {
            JSONObject request = new JSONObject().put("method", method).put("params", params)
                    .put("id", id()).put("version", version);
            return new JSONObject(httpPost(apiService.getEndpointUrl(), request.toString()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private synchronized int id() {
        return mRequestId++;
    }

    static String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return read(connection);
    }

    static String httpPost(String url, String postData) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(35000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(postData.getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
