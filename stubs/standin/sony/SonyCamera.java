// Stand-in for a Sony action camera (HDR-AS / FDR-X) on its Wi-Fi, for runs and tests on loopback. Not a device
// rebuilt: a plain stand-in that answers from its own state. It answers the SSDP search (UDP on 127.0.0.1) with
// the LOCATION of its device description, serves that DD.xml, the ORB page, the camera / avContent /
// accessControl JSON-RPC calls, the live-view stream (8-byte common header, 128-byte payload header with the
// JPEG size, the JPEG) and the recorded clips over HTTP on 127.0.0.1. Point the app at it with the system
// properties "sony.ssdp.host" = 127.0.0.1 and "sony.ssdp.port" = ssdpPort(). With failing(true) every HTTP
// request is answered "500 Internal Server Error".
package standin.sony;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SonyCamera {
    private static final String[] CAMERA_APIS = {"getAvailableApiList", "getApplicationInfo", "getMethodTypes",
            "startRecMode", "stopRecMode", "getEvent", "startLiveview", "stopLiveview", "startMovieRec",
            "stopMovieRec", "setCameraFunction", "getAvailableMovieQuality", "setMovieQuality",
            "getAvailableViewAngle", "setViewAngle", "getVersions"};
    private static final String[] AVCONTENT_APIS = {"getMethodTypes", "getSchemeList", "getSourceList",
            "getContentList"};
    /** A minimal 1x1 JPEG, each live-view frame. */
    private static final byte[] FRAME = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    private final String friendlyName;
    private final DatagramSocket ssdp;
    private final ServerSocket http;
    private volatile boolean running = true;
    private boolean failing;

    // the camera's state
    private String cameraFunction = "Remote Shooting";
    private String cameraStatus = "IDLE";
    private final String shootMode = "movie";
    private boolean recMode;
    private boolean liveview;
    private int framesSent;
    private String movieQuality = "HQ";
    private final String[] movieQualities = {"HQ", "STD", "VGA", "SSLOW"};
    private int viewAngle = 170;
    private final int[] viewAngles = {120, 170};
    private final List<String> clips = new ArrayList<String>();
    private final List<String> calls = new ArrayList<String>();
    private long changes;
    private long reported = -1;

    public SonyCamera(String friendlyName) throws IOException {
        this.friendlyName = friendlyName;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        http = new ServerSocket(0, 50, loopback);
        thread(new Runnable() {
            public void run() {
                answerSearches();
            }
        });
        thread(new Runnable() {
            public void run() {
                acceptRequests();
            }
        });
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getLocalPort();
    }

    public synchronized void failing(boolean failing) {
        this.failing = failing;
    }

    public synchronized String cameraStatus() {
        return cameraStatus;
    }

    public synchronized boolean liveview() {
        return liveview;
    }

    public synchronized int framesSent() {
        return framesSent;
    }

    public synchronized String movieQuality() {
        return movieQuality;
    }

    public synchronized int viewAngle() {
        return viewAngle;
    }

    public synchronized List<String> clips() {
        return new ArrayList<String>(clips);
    }

    /** The JSON-RPC methods called so far, as "service/method". */
    public synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    public void close() {
        running = false;
        ssdp.close();
        try {
            http.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "SonyCamera");
        t.setDaemon(true);
        t.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                if (!request.startsWith("M-SEARCH") || !(request.contains("ScalarWebAPI") || request.contains("MediaServer"))) {
                    continue;
                }
                String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + baseUrl()
                        + "/dd.xml\r\nSERVER: Android/4.1.2 UPnP/1.0 SonyImagingDevice/1.0\r\n"
                        + "ST: urn:schemas-sony-com:service:ScalarWebAPI:1\r\nUSN: uuid:00000000-0005-0010-8000-"
                        + "standin::urn:schemas-sony-com:service:ScalarWebAPI:1\r\n\r\n";
                byte[] data = reply.getBytes("UTF-8");
                ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void acceptRequests() {
        while (running) {
            try {
                final Socket socket = http.accept();
                thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            String[] requestLine = line(in).split(" ");
            int length = 0;
            for (String header; !(header = line(in)).isEmpty();) {
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            byte[] body = new byte[length];
            in.readFully(body);
            String path = requestLine[1];
            synchronized (this) {
                if (failing) {
                    respond(out, "500 Internal Server Error", "text/plain", "error".getBytes("UTF-8"));
                    return;
                }
            }
            if (path.equals("/dd.xml")) {
                respond(out, "200 OK", "text/xml", deviceDescription().getBytes("UTF-8"));
            } else if (path.equals("/sony/index.html")) {
                respond(out, "200 OK", "text/html", "<html><body>ORB</body></html>".getBytes("UTF-8"));
            } else if (path.startsWith("/sony/") && requestLine[0].equals("POST")) {
                String service = path.substring(6);
                JSONObject request = new JSONObject(new String(body, "UTF-8"));
                JSONObject reply = call(service, request.getString("method"), request.optJSONArray("params"));
                reply.put("id", request.opt("id"));
                respond(out, "200 OK", "application/json", reply.toString().getBytes("UTF-8"));
            } else if (path.equals("/liveview/liveviewstream")) {
                stream(out);
            } else if (path.startsWith("/clips/") && clips().contains(path.substring(7))) {
                respond(out, "200 OK", "video/mp4", ("clip " + path.substring(7)).getBytes("UTF-8"));
            } else {
                respond(out, "404 Not Found", "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n';) {
            if (c < 0) throw new IOException("end of request");
            if (c != '\r') b.write(c);
        }
        return b.toString("UTF-8");
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private String deviceDescription() {
        StringBuilder services = new StringBuilder();
        for (String name : new String[] {"guide", "camera", "accessControl", "avContent"}) {
            services.append("<av:X_ScalarWebAPI_Service><av:X_ScalarWebAPI_ServiceType>").append(name)
                    .append("</av:X_ScalarWebAPI_ServiceType><av:X_ScalarWebAPI_ActionList_URL>").append(baseUrl())
                    .append("/sony</av:X_ScalarWebAPI_ActionList_URL></av:X_ScalarWebAPI_Service>");
        }
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType><friendlyName>" + friendlyName
                + "</friendlyName><manufacturer>Sony Corporation</manufacturer><modelName>" + friendlyName
                + "</modelName><UDN>uuid:00000000-0005-0010-8000-standin</UDN>"
                + "<av:X_ScalarWebAPI_DeviceInfo xmlns:av=\"urn:schemas-sony-com:av\"><av:X_ScalarWebAPI_Version>1.0"
                + "</av:X_ScalarWebAPI_Version><av:X_ScalarWebAPI_ServiceList>" + services
                + "</av:X_ScalarWebAPI_ServiceList></av:X_ScalarWebAPI_DeviceInfo></device></root>";
    }

    private synchronized JSONObject call(String service, String method, JSONArray params) throws Exception {
        calls.add(service + "/" + method);
        if (!method.startsWith("get")) {
            changes++;
            notifyAll();
        }
        JSONArray result = new JSONArray();
        if (service.equals("avContent")) {
            if (method.equals("getMethodTypes")) {
                JSONArray types = new JSONArray();
                for (String name : AVCONTENT_APIS) types.put(new JSONArray().put(name).put(new JSONArray()).put(new JSONArray()).put("1.0"));
                return new JSONObject().put("results", types);
            } else if (method.equals("getSchemeList")) {
                result.put(new JSONArray().put(new JSONObject().put("scheme", "storage")));
            } else if (method.equals("getSourceList")) {
                result.put(new JSONArray().put(new JSONObject().put("source", "storage:memoryCard1")));
            } else if (method.equals("getContentList") && cameraStatus.equals("ContentsTransfer")) {
                JSONArray list = new JSONArray();
                for (String clip : clips) {
                    list.put(new JSONObject().put("uri", "video:" + clip).put("title", clip).put("contentKind", "movie_mp4")
                            .put("content", new JSONObject().put("original", new JSONArray().put(new JSONObject()
                                    .put("fileName", clip).put("url", baseUrl() + "/clips/" + clip)))));
                }
                result.put(list);
            } else {
                return error(12, "No Such Method");
            }
            return new JSONObject().put("result", result);
        }
        if (service.equals("accessControl") && method.equals("actEnableMethods")) {
            return new JSONObject().put("result", new JSONArray().put(new JSONObject().put("dg", "")));
        }
        if (!service.equals("camera")) return error(12, "No Such Method");
        if (method.equals("getAvailableApiList")) {
            result.put(availableApis());
        } else if (method.equals("getApplicationInfo")) {
            result.put("Smart Remote Control").put("2.1.0");
        } else if (method.equals("getVersions")) {
            result.put(new JSONArray().put("1.0"));
        } else if (method.equals("getMethodTypes")) {
            JSONArray types = new JSONArray();
            for (String name : CAMERA_APIS) types.put(new JSONArray().put(name).put(new JSONArray()).put(new JSONArray()).put("1.0"));
            return new JSONObject().put("results", types);
        } else if (method.equals("startRecMode")) {
            recMode = true;
            result.put(0);
        } else if (method.equals("stopRecMode")) {
            recMode = false;
            liveview = false;
            result.put(0);
        } else if (method.equals("getEvent")) {
            // long polling: answer at once if something changed since the last answer, else on the next
            // change, or "Timeout" (40402) after a second
            boolean longPolling = params != null && params.optBoolean(0);
            if (longPolling && reported == changes) wait(1000);
            if (longPolling && reported == changes) return error(40402, "Timeout");
            reported = changes;
            return new JSONObject().put("result", event());
        } else if (method.equals("startLiveview") && recMode && cameraFunction.equals("Remote Shooting")) {
            liveview = true;
            result.put(baseUrl() + "/liveview/liveviewstream");
        } else if (method.equals("stopLiveview")) {
            liveview = false;
            result.put(0);
        } else if (method.equals("startMovieRec") && cameraStatus.equals("IDLE") && recMode) {
            cameraStatus = "MovieRecording";
            result.put(0);
        } else if (method.equals("stopMovieRec") && cameraStatus.equals("MovieRecording")) {
            cameraStatus = "IDLE";
            clips.add(String.format("MAH%05d.mp4", clips.size() + 1));
            result.put(0);
        } else if (method.equals("setCameraFunction")) {
            cameraFunction = params.getString(0);
            cameraStatus = cameraFunction.equals("Contents Transfer") ? "ContentsTransfer" : "IDLE";
            if (!cameraFunction.equals("Remote Shooting")) liveview = false;
            result.put(0);
        } else if (method.equals("getAvailableMovieQuality")) {
            result.put(movieQuality).put(new JSONArray(Arrays.asList(movieQualities)));
        } else if (method.equals("setMovieQuality") && Arrays.asList(movieQualities).contains(params.getString(0))) {
            movieQuality = params.getString(0);
            result.put(0);
        } else if (method.equals("getAvailableViewAngle")) {
            JSONArray angles = new JSONArray();
            for (int a : viewAngles) angles.put(a);
            result.put(viewAngle).put(angles);
        } else if (method.equals("setViewAngle") && (params.getInt(0) == viewAngles[0] || params.getInt(0) == viewAngles[1])) {
            viewAngle = params.getInt(0);
            result.put(0);
        } else if (Arrays.asList(CAMERA_APIS).contains(method)) {
            return error(1, "Not Available Now");
        } else {
            return error(12, "No Such Method");
        }
        return new JSONObject().put("result", result);
    }

    private JSONArray availableApis() {
        JSONArray apis = new JSONArray();
        for (String name : CAMERA_APIS) {
            if (recMode || !(name.endsWith("Liveview") || name.endsWith("MovieRec"))) apis.put(name);
        }
        return apis;
    }

    private JSONArray event() throws Exception {
        JSONArray event = new JSONArray();
        for (int i = 0; i < 35; i++) event.put(JSONObject.NULL);
        event.put(0, new JSONObject().put("type", "availableApiList").put("names", availableApis()));
        event.put(1, new JSONObject().put("type", "cameraStatus").put("cameraStatus", cameraStatus));
        event.put(3, new JSONObject().put("type", "liveviewStatus").put("liveviewStatus", liveview));
        event.put(10, new JSONArray().put(new JSONObject().put("type", "storageInformation")
                .put("storageID", "Memory Card 1").put("recordTarget", true)));
        event.put(12, new JSONObject().put("type", "cameraFunction").put("currentCameraFunction", cameraFunction)
                .put("cameraFunctionCandidates", new JSONArray().put("Remote Shooting").put("Contents Transfer")));
        event.put(13, new JSONObject().put("type", "movieQuality").put("currentMovieQuality", movieQuality)
                .put("movieQualityCandidates", new JSONArray(Arrays.asList(movieQualities))));
        event.put(17, new JSONObject().put("type", "viewAngle").put("currentViewAngle", viewAngle));
        event.put(21, new JSONObject().put("type", "shootMode").put("currentShootMode", shootMode));
        return event;
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("error", new JSONArray().put(code).put(message));
    }

    /** Sends frames while the live view is on; the common header's sequence number counts them. */
    private void stream(OutputStream out) throws Exception {
        out.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
        for (int sequence = 0; running && liveview(); sequence++) {
            byte[] common = {(byte) 0xFF, 0x01, (byte) (sequence >> 8), (byte) sequence, 0, 0, 0, 0};
            byte[] payload = new byte[128];
            payload[0] = 0x24;
            payload[1] = 0x35;
            payload[2] = 0x68;
            payload[3] = 0x79;
            payload[6] = (byte) FRAME.length;
            payload[7] = 2; // padding
            out.write(common);
            out.write(payload);
            out.write(FRAME);
            out.write(new byte[2]);
            out.flush();
            synchronized (this) {
                framesSent++;
            }
            Thread.sleep(50);
        }
    }
}
