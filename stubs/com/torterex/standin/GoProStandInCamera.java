// Stand-in for a GoPro camera (a device): a HERO4-style camera on this machine's loopback address.
// It answers from its own state (mode, recording, battery, preview, media list):
//  - port 80: /bacpac/cv, /bacpac/sd, /bacpac/se and the legacy /bacpac/XX and /camera/XX commands (?t=password&p=%NN);
//  - port 8080: /gp/gpControl, /gp/gpControl/status, /gp/gpControl/command/..., /gp/gpControl/execute (preview),
//    /gp/gpExec (HERO3+ preview), /gp/gpMediaList, /videos/DCIM/<folder>/ (listing and clips),
//    /gp/gpMediaMetadata (thumbnails), /live/amba.m3u8 and /live/amba_hls-N.ts (HLS preview);
//  - while the preview is on, it streams LTP datagrams (H.264 in MPEG-TS) to UDP port 8554 on loopback.
// Point the app at it with the system property gopro.address=127.0.0.1.
package com.torterex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GoProStandInCamera {

    public static final String SSID = "GoProStandIn";
    public static final String PASSWORD = "standin1";
    public volatile String firmware = "HD4.02.05.00.00";
    private static final int MODEL_HERO4 = 13;
    private static final int WIDTH = 432, HEIGHT = 240, FRAMES_PER_GOP = 8;

    // state
    public volatile int modeGroup = 0;     // 0 video, 1 photo, 2 multishot, 4 playback, 5 setup
    public volatile int subMode = 0;
    public volatile boolean recording = false;
    public volatile boolean previewOn = false;
    public volatile boolean powerOn = true;
    public volatile int battery = 3;       // 0..3 bars (status 2)
    public volatile String folder = "100GOPRO";
    public final Map<String, byte[]> media = new LinkedHashMap<String, byte[]>();
    private long mRecordingStart, mPreviewStart;
    private int mClipCounter = 0;

    private final String mHost;
    private HttpServer mCommandServer, mAppServer;
    private ScheduledExecutorService mStreamer;
    private DatagramSocket mUdp;
    private long mDatagrams;

    public GoProStandInCamera(String host) {
        mHost = host;
    }

    public void start() throws IOException {
        mCommandServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(mHost), 80), 0);
        mCommandServer.createContext("/", this::handleLegacy);
        mAppServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(mHost), 8080), 0);
        mAppServer.createContext("/", this::handleApp);
        mCommandServer.setExecutor(Executors.newCachedThreadPool());
        mAppServer.setExecutor(Executors.newCachedThreadPool());
        mCommandServer.start();
        mAppServer.start();
    }

    public void stop() {
        setPreview(false);
        if (mCommandServer != null) mCommandServer.stop(0);
        if (mAppServer != null) mAppServer.stop(0);
    }

    /** Number of LTP datagrams sent to the preview port so far. */
    public synchronized long datagramsSent() {
        return mDatagrams;
    }

    // ---------------------------------------------------------------------------------------- state changes

    public synchronized void setShutter(boolean on) {
        if (on == recording) return;
        if (on) {
            mRecordingStart = System.currentTimeMillis();
        } else {
            int seconds = (int) Math.max(1, (System.currentTimeMillis() - mRecordingStart + 999) / 1000);
            media.put(String.format(Locale.US, "GOPR%04d.MP4", ++mClipCounter), transportStream(0, seconds * FRAMES_PER_GOP));
        }
        recording = on;
    }

    public synchronized void setPreview(boolean on) {
        if (on == previewOn) return;
        previewOn = on;
        if (on) {
            mPreviewStart = System.currentTimeMillis();
            try {
                mUdp = new DatagramSocket();
            } catch (IOException e) {
                return;
            }
            mStreamer = Executors.newSingleThreadScheduledExecutor();
            mStreamer.scheduleWithFixedDelay(this::sendGop, 0, 250, TimeUnit.MILLISECONDS);
        } else {
            mStreamer.shutdownNow();
            mUdp.close();
        }
    }

    private int recordingSeconds() {
        return recording ? (int) ((System.currentTimeMillis() - mRecordingStart) / 1000) : 0;
    }

    // ---------------------------------------------------------------------------------------- port 80

    private void handleLegacy(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        if (path.equals("/bacpac/cv")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(new byte[]{0, 1, (byte) MODEL_HERO4, 'H', '4', 1, 0, 0, 1, 2, 5, 0,
                    (byte) 0xd8, (byte) 0x96, (byte) 0x85, 0, 0, 1});
            writeString(b, SSID);
            reply(ex, 200, b.toByteArray(), "application/octet-stream");
            return;
        }
        if (path.equals("/bacpac/sd")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            writeString(b, PASSWORD);
            reply(ex, 200, b.toByteArray(), "application/octet-stream");
            return;
        }
        if (!PASSWORD.equals(q.get("t"))) {
            reply(ex, 403, new byte[]{1}, "application/octet-stream");
            return;
        }
        int p = q.containsKey("p") ? Integer.parseInt(q.get("p").replace("%", ""), 16) : -1;
        synchronized (this) {
            switch (path) {
                case "/bacpac/se":
                    reply(ex, 200, new byte[]{0, (byte) (battery * 33), 1, 0, 4, (byte) (recording ? 1 : 0), 0, 0, 1,
                            (byte) (powerOn ? 1 : 0), 0, 1, (byte) MODEL_HERO4, 2, 1, 1}, "application/octet-stream");
                    return;
                case "/bacpac/SH":
                    setShutter(p > 0);
                    break;
                case "/bacpac/PW":
                    powerOn = p > 0;
                    break;
                case "/camera/CM":
                    modeGroup = p;
                    break;
                case "/camera/PV":
                    setPreview(p == 2);
                    break;
                default:
                    reply(ex, 404, new byte[0], "text/plain");
                    return;
            }
        }
        reply(ex, 200, new byte[]{0}, "application/octet-stream");
    }

    // ---------------------------------------------------------------------------------------- port 8080

    private void handleApp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        String dcim = "/videos/DCIM/" + folder + "/";
        synchronized (this) {
            if (path.equals("/gp/gpControl")) {
                json(ex, gpControl());
            } else if (path.equals("/gp/gpControl/status")) {
                json(ex, status());
            } else if (path.equals("/gp/gpControl/command/shutter")) {
                setShutter("1".equals(q.get("p")));
                json(ex, "{}");
            } else if (path.equals("/gp/gpControl/command/mode")) {
                modeGroup = Integer.parseInt(q.get("p"));
                subMode = 0;
                json(ex, "{}");
            } else if (path.equals("/gp/gpControl/command/sub_mode")) {
                modeGroup = Integer.parseInt(q.get("mode"));
                subMode = Integer.parseInt(q.get("sub_mode"));
                json(ex, "{}");
            } else if (path.equals("/gp/gpControl/command/system/sleep")) {
                powerOn = false;
                json(ex, "{}");
            } else if (path.equals("/gp/gpControl/execute") || path.equals("/gp/gpExec")) {
                String c = q.containsKey("c1") ? q.get("c1") : "";
                setPreview(!c.equals("stop"));
                json(ex, "{\"status\":0}");
            } else if (path.equals("/gp/gpMediaList")) {
                json(ex, mediaList());
            } else if (path.equals("/gp/gpMediaMetadata") && q.containsKey("p")
                    && q.get("p").startsWith(folder + "/") && media.containsKey(q.get("p").substring(folder.length() + 1))) {
                reply(ex, 200, thumbnail(q.get("p")), "image/bmp");
            } else if (path.equals(dcim)) {
                StringBuilder html = new StringBuilder("<html><body>");
                for (String name : media.keySet()) {
                    html.append("<a href=\"").append(dcim).append(name).append("\">").append(name).append("</a><br>");
                }
                reply(ex, 200, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html");
            } else if (path.startsWith(dcim) && media.containsKey(path.substring(dcim.length()))) {
                reply(ex, 200, media.get(path.substring(dcim.length())), "video/mp4");
            } else if (path.equals("/live/amba.m3u8") && previewOn) {
                long n = (System.currentTimeMillis() - mPreviewStart) / 1000;
                StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:" + Math.max(0, n - 2) + "\n");
                for (long i = Math.max(0, n - 2); i <= n; i++) {
                    m3u8.append("#EXTINF:1,\namba_hls-").append(i).append(".ts\n");
                }
                reply(ex, 200, m3u8.toString().getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
            } else if (path.matches("/live/amba_hls-\\d+\\.ts") && previewOn) {
                long n = Long.parseLong(path.replaceAll("\\D", ""));
                reply(ex, 200, transportStream(n * FRAMES_PER_GOP, FRAMES_PER_GOP), "video/mp2t");
            } else {
                reply(ex, 404, new byte[0], "text/plain");
            }
        }
    }

    private String gpControl() {
        return "{\"version\":2.0,"
                + "\"modes\":["
                + "{\"value\":0,\"path_segment\":\"video\",\"settings\":["
                + "{\"id\":2,\"display_name\":\"Resolution\",\"options\":[{\"value\":10,\"display_name\":\"WVGA\"},{\"value\":9,\"display_name\":\"1080\"}]},"
                + "{\"id\":3,\"display_name\":\"Frames Per Second\",\"options\":[{\"value\":8,\"display_name\":\"30\"},{\"value\":5,\"display_name\":\"60\"}]},"
                + "{\"id\":68,\"display_name\":\"Current Sub Mode\",\"options\":[{\"value\":0,\"display_name\":\"Video\"}]}]},"
                + "{\"value\":1,\"path_segment\":\"photo\",\"settings\":["
                + "{\"id\":69,\"display_name\":\"Current Sub Mode\",\"options\":[{\"value\":0,\"display_name\":\"Single\"}]}]}],"
                + "\"commands\":["
                + command("GPCAMERA_SHUTTER", "/command/shutter", "Shutter") + ","
                + command("GPCAMERA_MODE", "/command/mode", "Mode") + ","
                + command("GPCAMERA_SUBMODE", "/command/sub_mode", "Sub Mode") + ","
                + command("GPCAMERA_SLEEP", "/command/system/sleep", "Power Off") + "],"
                + "\"display_hints\":[{\"key\":\"GPCAMERA_GROUP_VIDEO\",\"display_name\":\"Video Settings\","
                + "\"settings\":[{\"setting_id\":2,\"widget_type\":\"select\",\"precedence\":0},{\"setting_id\":3,\"widget_type\":\"select\",\"precedence\":1}],"
                + "\"commands\":[{\"command_key\":\"GPCAMERA_SHUTTER\",\"precedence\":2}]}],"
                + "\"filters\":[],"
                + "\"services\":{"
                + service("live_stream_start", "/gp/gpControl/execute?p1=gpStream&c1=restart") + ","
                + service("live_stream_stop", "/gp/gpControl/execute?p1=gpStream&c1=stop") + ","
                + service("media_list", "/gp/gpMediaList") + ","
                + service("media_metadata", "/gp/gpMediaMetadata") + ","
                + service("platform_auth", "/gp/gpPlatformAuth") + ","
                + service("fw_update", "/gp/gpUpdate") + "},"
                + "\"info\":{\"model_number\":" + MODEL_HERO4 + ",\"firmware_version\":\"" + firmware + "\","
                + "\"serial_number\":\"C0000000000001\",\"ap_mac\":\"d8:96:85:00:00:01\",\"ap_ssid\":\"" + SSID + "\","
                + "\"ap_has_default_credentials\":\"0\",\"board_type\":\"0x05\",\"git_sha1\":\"standin\"}}";
    }

    private static String command(String key, String url, String name) {
        return "{\"key\":\"" + key + "\",\"url\":\"" + url + "\",\"display_name\":\"" + name
                + "\",\"widget_type\":\"button\",\"min_length\":0,\"max_length\":0,\"regex\":\"\"}";
    }

    private static String service(String key, String url) {
        return "\"" + key + "\":{\"version\":1,\"description\":\"" + key + "\",\"url\":\"" + url + "\"}";
    }

    private String status() {
        int videos = media.size();
        return "{\"status\":{\"1\":1,\"2\":" + battery + ",\"8\":0,\"10\":" + (recording ? 1 : 0)
                + ",\"13\":" + recordingSeconds() + ",\"33\":0,\"34\":999,\"35\":7200,\"38\":0,\"39\":" + videos
                + ",\"43\":" + modeGroup + ",\"44\":" + subMode + ",\"45\":0,\"55\":1,\"60\":500},"
                + "\"settings\":{\"2\":10,\"3\":8},"
                + "\"state\":{\"shutdown_pending\":" + !powerOn + "}}";
    }

    private String mediaList() {
        StringBuilder fs = new StringBuilder();
        for (Map.Entry<String, byte[]> e : media.entrySet()) {
            if (fs.length() > 0) fs.append(',');
            fs.append("{\"n\":\"").append(e.getKey()).append("\",\"mod\":\"").append(System.currentTimeMillis() / 1000)
                    .append("\",\"s\":\"").append(e.getValue().length).append("\"}");
        }
        return "{\"id\":\"1\",\"media\":[{\"d\":\"" + folder + "\",\"fs\":[" + fs + "]}]}";
    }

    /** A 32x18 24-bit BMP thumbnail, coloured after the clip's name. */
    private static byte[] thumbnail(String name) {
        int w = 32, h = 18, row = w * 3, size = 54 + row * h, rgb = name.hashCode();
        byte[] bmp = new byte[size];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putIntLe(bmp, 2, size);
        putIntLe(bmp, 10, 54);
        putIntLe(bmp, 14, 40);
        putIntLe(bmp, 18, w);
        putIntLe(bmp, 22, h);
        bmp[26] = 1;
        bmp[28] = 24;
        for (int i = 54; i < size; i += 3) {
            bmp[i] = (byte) rgb;
            bmp[i + 1] = (byte) (rgb >> 8);
            bmp[i + 2] = (byte) (rgb >> 16);
        }
        return bmp;
    }

    private static void putIntLe(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    // ---------------------------------------------------------------------------------------- preview stream

    private void sendGop() {
        try {
            long gop = (System.currentTimeMillis() - mPreviewStart) / 250;
            byte[] ts = transportStream(gop * FRAMES_PER_GOP, FRAMES_PER_GOP);
            InetSocketAddress to = new InetSocketAddress(InetAddress.getByName(mHost), 8554);
            int packets = ts.length / 188;
            for (int d = 0; d * 7 < packets; d++) {
                byte[] datagram = new byte[1328];
                boolean last = (d + 1) * 7 >= packets;
                datagram[0] = (byte) (last ? 3 : 0); // end of frame / end of GOP
                datagram[1] = (byte) gop;
                datagram[3] = 8;
                putInt(datagram, 4, (int) gop);
                datagram[8] = (byte) (d >> 8);
                datagram[9] = (byte) d;
                datagram[10] = (byte) (1316 >> 8);
                datagram[11] = (byte) (1316 & 0xff);
                for (int i = 0; i < 7; i++) {
                    int p = d * 7 + i;
                    if (p < packets) {
                        System.arraycopy(ts, p * 188, datagram, 12 + i * 188, 188);
                    } else {
                        nullPacket(datagram, 12 + i * 188);
                    }
                }
                mUdp.send(new DatagramPacket(datagram, datagram.length, to));
                synchronized (this) {
                    mDatagrams++;
                }
            }
        } catch (IOException e) {
            // the preview socket was closed
        }
    }

    /** MPEG-TS with PAT, PMT and H.264 frames on PID 0x1011; the first frame of each GOP carries SPS and PPS. */
    static byte[] transportStream(long firstFrame, int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[1];
        out.write(psi(0, new byte[]{0, 0, (byte) 0xb0, 13, 0, 1, (byte) 0xc1, 0, 0, 0, 1, (byte) 0xf0, 0}), 0, 188);
        out.write(psi(0x1000, new byte[]{0, 2, (byte) 0xb0, 18, 0, 1, (byte) 0xc1, 0, 0, (byte) 0xf0, 0x11, (byte) 0xf0, 0,
                0x1b, (byte) 0xf0, 0x11, (byte) 0xf0, 0}), 0, 188);
        for (long f = firstFrame; f < firstFrame + frames; f++) {
            ByteArrayOutputStream es = new ByteArrayOutputStream();
            es.write(new byte[]{0, 0, 0, 1, 9, (byte) 0xf0}, 0, 6); // access unit delimiter
            boolean key = f % FRAMES_PER_GOP == 0;
            if (key) {
                byte[] sps = sps();
                es.write(new byte[]{0, 0, 0, 1}, 0, 4);
                es.write(sps, 0, sps.length);
                es.write(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80}, 0, 8);
            }
            es.write(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) 0x88, (byte) 0x84, 0x21, (byte) 0xa0}, 0, 9);
            long pts = 90000L * f / 30;
            byte[] body = es.toByteArray();
            byte[] pes = new byte[14 + body.length];
            pes[2] = 1;
            pes[3] = (byte) 0xe0;
            pes[6] = (byte) 0x80;
            pes[7] = (byte) 0x80;
            pes[8] = 5;
            pes[9] = (byte) (0x21 | ((pts >> 29) & 0x0e));
            pes[10] = (byte) (pts >> 22);
            pes[11] = (byte) (0x01 | ((pts >> 14) & 0xfe));
            pes[12] = (byte) (pts >> 7);
            pes[13] = (byte) (0x01 | ((pts << 1) & 0xfe));
            System.arraycopy(body, 0, pes, 14, body.length);
            for (int off = 0; off < pes.length; off += 184) {
                int n = Math.min(184, pes.length - off);
                byte[] pkt = new byte[188];
                pkt[0] = 0x47;
                pkt[1] = (byte) ((off == 0 ? 0x40 : 0) | 0x10);
                pkt[2] = 0x11;
                int stuffing = 184 - n;
                if (stuffing > 0) {
                    pkt[3] = (byte) (0x30 | cc[0]);
                    pkt[4] = (byte) (stuffing - 1);
                    if (stuffing > 1) pkt[5] = 0;
                    for (int i = 6; i < 4 + stuffing; i++) pkt[i] = (byte) 0xff;
                } else {
                    pkt[3] = (byte) (0x10 | cc[0]);
                }
                System.arraycopy(pes, off, pkt, 4 + stuffing, n);
                cc[0] = (cc[0] + 1) & 0x0f;
                out.write(pkt, 0, 188);
            }
        }
        return out.toByteArray();
    }

    /** Baseline-profile sequence parameter set for WIDTH x HEIGHT. */
    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 0x67).u(8, 66).u(8, 0xc0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).u(1, 1);
        return b.bytes();
    }

    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int count, int v) {
            for (int i = count - 1; i >= 0; i--) {
                cur = (cur << 1) | ((v >> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        byte[] bytes() {
            while (n != 0) u(1, 0);
            return out.toByteArray();
        }
    }

    private static byte[] psi(int pid, byte[] section) {
        byte[] pkt = new byte[188];
        java.util.Arrays.fill(pkt, (byte) 0xff);
        pkt[0] = 0x47;
        pkt[1] = (byte) (0x40 | (pid >> 8));
        pkt[2] = (byte) pid;
        pkt[3] = 0x10;
        pkt[4] = 0; // pointer field
        System.arraycopy(section, 0, pkt, 5, section.length);
        int crc = 0xffffffff;
        for (int i = 1; i < section.length; i++) { // MPEG-2 CRC32 over table_id .. last byte
            crc ^= (section[i] & 0xff) << 24;
            for (int k = 0; k < 8; k++) crc = (crc << 1) ^ ((crc & 0x80000000) != 0 ? 0x04c11db7 : 0);
        }
        putInt(pkt, 5 + section.length, crc);
        return pkt;
    }

    private static void nullPacket(byte[] buf, int off) {
        buf[off] = 0x47;
        buf[off + 1] = 0x1f;
        buf[off + 2] = (byte) 0xff;
        buf[off + 3] = 0x10;
    }

    // ---------------------------------------------------------------------------------------- helpers

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    private static void writeString(ByteArrayOutputStream b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        b.write(bytes.length);
        b.write(bytes, 0, bytes.length);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return q;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
