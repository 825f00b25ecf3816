// Stand-in for the Sony "mexi" ORB SDK OrbAndroidClient (renamed com.sony.mexi.orb.android; not served by any
// registry): the bridge from a service client ("camera", "accessControl", ...) to the camera. Each call is sent
// as the camera's JSON-RPC ({"method","params","id","version"} POSTed to <end point>/<service>); the answer's
// "result" values are handed to the callback registered under the call's result id ("#R"), one call per entry
// for getMethodTypes, and an "error" [code, message] to the one under its status id ("#S").
package com.draratro.mexi.orb.android.client;

import android.os.Handler;
import android.os.Looper;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsFunction;
import com.draratro.mexi.json.JsNumber;
import com.draratro.mexi.json.JsString;
import com.draratro.mexi.json.JsValue;
import com.draratro.mexi.orb.client.OrbAbstractClient;
import com.draratro.mexi.webapi.Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class OrbAndroidClient extends OrbAbstractClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final AtomicInteger IDS = new AtomicInteger(1);

    private final OrbAndroidWebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OrbAndroidClient(String serviceName, OrbAndroidWebView webView) {
        setClientName(serviceName);
        this.webView = webView;
    }

    @Override
    public Status call(final String call, final JsArray params, final String targetVersion, final int timeout,
            final String callStateId, final String callbackStateId) {
        if (!isOpen) return Status.ILLEGAL_STATE;
        EXECUTOR.execute(new Runnable() {
            public void run() {
                JsArray status = new JsArray();
                try {
                    JSONObject request = new JSONObject();
                    request.put("method", call);
                    request.put("params", params.toJson());
                    request.put("id", IDS.getAndIncrement());
                    request.put("version", targetVersion == null ? "1.0" : targetVersion);
                    JSONObject reply = new JSONObject(post(webView.getEndPoint() + "/" + clientName,
                            request.toString(), timeout));
                    JSONArray error = reply.optJSONArray("error");
                    if (error == null) {
                        JSONArray result = reply.optJSONArray("result");
                        if (result == null) result = reply.optJSONArray("results");
                        if ("getMethodTypes".equals(call)) {
                            for (int i = 0; i < result.length(); i++) deliver(callStateId, (JsArray) JsValue.fromJson(result.get(i)));
                        } else {
                            deliver(callStateId, (JsArray) JsValue.fromJson(result));
                        }
                        return;
                    }
                    status.add(new JsNumber(error.getInt(0)));
                    status.add(new JsString(error.optString(1)));
                } catch (Exception e) {
                    status.add(new JsNumber(-1));
                    status.add(new JsString(String.valueOf(e)));
                }
                deliver(callbackStateId, status);
            }
        });
        return Status.OK;
    }

    private void deliver(String id, final JsArray values) {
        final JsFunction f = registry.get(id);
        if (f == null) return;
        main.post(new Runnable() {
            public void run() {
                f.invoke(values);
            }
        });
    }

    private static String post(String url, String body, int timeout) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
        in.close();
        c.disconnect();
        return b.toString("UTF-8");
    }
}
