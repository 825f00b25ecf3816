/*
 * Stand-in for the V1 servers, which can't be reached from this copy: the legacy text API
 * (secure.v1golfacademy.com, www.v1sports.com and the *.example hosts: key=value lines ending in
 * "!eot", <LockerRecord> XML), the JSON API under /api201902 (api.example), the Google form that
 * ContactMe posts to, the connectivity check at 203.0.113.10, and YouTube's get_video_info (www.youtube.com)
 * for the videos it holds. It keeps its own state (accounts,
 * their videos, academies and instructors, library models and drills, store items and purchases, contact
 * forms) and answers from what was sent before. The licence endpoints (version.asp, v1_golf_plus.asp,
 * pro_app_check.asp, /licenses) always refuse.
 *
 * How the app reaches it without a changed URL: start() serves on loopback and sets the standard
 * proxy settings socksProxyHost/socksProxyPort, which OkHttp, HttpURLConnection and plain sockets
 * (Apache HttpClient) follow; it reads the host's port from the SOCKS request and answers port 443
 * with TLS, using a certificate for the V1 hosts that it makes with keytool and that it names as the
 * run's javax.net.ssl.trustStore. Apache HttpClient resolves names itself before connecting: the
 * file named by -Djdk.net.hosts.file (see pom.xml) lists docs.google.com, so that its socket
 * reaches the proxy too. No request leaves the machine.
 */
package com.v1.v1golf2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class V1Server {

	/** The https hosts that the app names; the certificate covers them. */
	static final String[] HOSTS = {"api.example", "test.api.example", "secure.v1golfacademy.com", "www.v1golfacademy.com",
			"www.v1sports.com", "docs.google.com", "secure.swing-host.example", "secure.lockerhost.example", "store.example",
			"secure.swingvault.example", "secure.store-host.example", "secure.clubvideos.example", "portal.example",
			"media.example", "www.swingapp.example", "secure.videocoach.example", "secure.vendor.example",
			"secure.lessons.example", "secure.lessons-portal.example", "purchases.example", "api.lessons.example",
			"www.swingcoach.example", "secure.swingcoach.example", "secure.lessonsite.example", "secure.academy.example",
			"members.example", "assets.store-host.example", "www.videohost.example", "www.videocoach-comments.example",
			"www.swingvideos.example", "www.swingacademy.example", "www.sample-site.example", "www.lockerhost.example",
			"www.clubvideos.example", "sms-bucket.example", "secure.swinglibrary.example", "secure.coachvideo.example",
			"mobile-bucket.example", "locker-service.example", "assets.example", "www.youtube.com", "www.feed-host.example",
			"www.coachvideo.example", "www.lesson-server.example", "www.swing-portal.example"};

	public static class Account {
		public String id, email, password, firstName, lastName;
	}

	public static class Video {
		public String swingId, accountId, path, description, statusId = "0", instructorId = "", sportId = "1", academyId = "";
		public long date = System.currentTimeMillis() / 1000;
	}

	public static class Academy {
		public String id, name, sport = "GOLF";
		public boolean youtube, facebook, twitter, lite;
		public List<String> instructors = new ArrayList<>(), members = new ArrayList<>(); // members: the accounts that joined it
	}

	/** A library item: a model or a drill, optionally sold in the store (storeId). */
	public static class LibraryItem {
		public String swingId, path, description, storeId = "0", academyId = "0";
		public boolean model;
		public byte[] video; // the file that mobile-bucket.example serves at its path
		public long date = System.currentTimeMillis() / 1000;
	}

	/** A store item; the library items with its storeId are what it sells. */
	public static class StoreItem {
		public String storeId, title, description, price = "$4.99", productId = "", itemType = "1", sportId = "1", academyId = "0";
	}

	// state
	public final List<StoreItem> store = new ArrayList<>();
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final List<Video> videos = new ArrayList<>();
	public final Map<String, Academy> academies = new LinkedHashMap<>();
	public final List<LibraryItem> library = new ArrayList<>();
	public final List<String> purchases = new ArrayList<>();       // "account:storeId"
	public final List<Map<String, String>> contactForms = new ArrayList<>();
	public final List<String> requests = new ArrayList<>();        // "scheme host path?query", for the record
	public final Map<String, byte[]> media = new HashMap<>();      // the stored movies and thumbnails, by file name
	public final Map<String, String> tips = new LinkedHashMap<>(); // the older app's tips: description by tip id
	final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
	int nextId = 1001;

	private static V1Server instance;
	public int proxyPort;

	/** Starts the stand-in once per process and points this process at it. */
	public static synchronized V1Server start() throws Exception {
		if (instance == null) {
			instance = new V1Server();
			instance.serve();
		}
		return instance;
	}

	public V1Server() {
		Academy academy = addAcademy("V1 Golf Academy");
		academy.youtube = true;
		addLibraryItem(true, "Driver Face-On", "0");
		addLibraryItem(true, "Iron Down-the-Line", "0");
		addLibraryItem(false, "Half Swing Drill", "0");
		StoreItem pack = addStoreItem("Tour Models", "Models of tour players");
		addLibraryItem(true, "Tour Driver", pack.storeId);
	}

	public synchronized StoreItem addStoreItem(String title, String description) {
		StoreItem item = new StoreItem();
		item.storeId = String.valueOf(nextId++);
		item.title = title;
		item.description = description;
		item.productId = "store_" + item.storeId;
		store.add(item);
		return item;
	}

	public synchronized Academy addAcademy(String name) {
		Academy a = new Academy();
		a.id = String.valueOf(nextId++);
		a.name = name;
		academies.put(a.id, a);
		return a;
	}

	public synchronized LibraryItem addLibraryItem(boolean model, String description, String storeId) {
		LibraryItem item = new LibraryItem();
		item.swingId = String.valueOf(nextId++);
		item.model = model;
		item.description = description;
		item.storeId = storeId;
		item.path = (model ? "model_" : "drill_") + item.swingId + ".mp4";
		library.add(item);
		return item;
	}

	/** An account as new_member_app.asp makes it. */
	public synchronized Account addAccount(String email, String password, String firstName, String lastName) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.email = email;
		a.password = password;
		a.firstName = firstName;
		a.lastName = lastName;
		accounts.put(email.toLowerCase(), a);
		return a;
	}

	/** A video as newupload.asp stores it for its owner. */
	public synchronized Video addVideo(Account owner, String description) {
		Video v = new Video();
		v.swingId = String.valueOf(nextId++);
		v.accountId = owner.id;
		v.description = description;
		v.path = v.swingId + ".mp4";
		videos.add(v);
		return v;
	}

	synchronized Account account(String email) {
		return email == null ? null : accounts.get(email.trim().toLowerCase());
	}

	synchronized Account accountById(String id) {
		for (Account a : accounts.values())
			if (a.id.equals(id)) return a;
		return null;
	}

	// ---- serving ----

	void serve() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		File store = new File(System.getProperty("javax.net.ssl.trustStore",
				new File(System.getProperty("java.io.tmpdir"), "v1server-" + UUID.randomUUID() + ".p12").getPath()));
		String pass = "v1stand-in";
		makeCertificate(store, pass);
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", pass);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
		for (HttpServer s : new HttpServer[]{https, http}) {
			s.createContext("/", this::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
			s.start();
		}
		int httpsPort = https.getAddress().getPort(), httpPort = http.getAddress().getPort();

		ServerSocket socks = new ServerSocket(0, 50, lo);
		proxyPort = socks.getLocalPort();
		daemon(() -> {
			while (true) {
				try {
					Socket client = socks.accept();
					daemon(() -> tunnel(client, httpsPort, httpPort)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(proxyPort));
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "v1-stand-in");
		t.setDaemon(true);
		return t;
	}

	static void makeCertificate(File store, String pass) throws Exception {
		StringBuilder san = new StringBuilder("SAN=ip:203.0.113.10");
		for (String h : HOSTS) san.append(",dns:").append(h);
		store.delete();
		store.getParentFile().mkdirs();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "v1",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=V1 stand-in", "-ext", san.toString(),
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", pass, "-keypass", pass)
				.redirectErrorStream(true).start();
		byte[] out = p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) throw new IOException("keytool: " + new String(out));
	}

	/** One SOCKS5 connection: the port asked for picks the TLS or the plain server, then bytes are copied both ways. */
	static void tunnel(Socket client, int httpsPort, int httpPort) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			in.readUnsignedByte();
			in.skipBytes(in.readUnsignedByte());
			out.write(new byte[]{5, 0});
			in.readUnsignedByte();
			in.readUnsignedByte();
			in.readUnsignedByte();
			int type = in.readUnsignedByte();
			in.skipBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte());
			int port = in.readUnsignedShort();
			Socket server = new Socket(InetAddress.getByName("127.0.0.1"), port == 443 ? httpsPort : port == 21 ? instance.ftpPort()
					: instance.ftpDataPorts.contains(port) ? port : httpPort);
			out.write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
			out.flush();
			daemon(() -> copy(in, server)).start();
			copy(server.getInputStream(), client);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	static void copy(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
		} catch (IOException ignored) {
		} finally {
			try {
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/SwingStore/") || String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("sms-bucket.example")) {
			media(ex, path.substring(path.lastIndexOf('/') + 1));
			return;
		}
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		if (path.endsWith("/thumb_swingid3.asp") || path.endsWith("/thumb_swingid4.asp")) { // the image loaders show the answer as the swing's thumbnail
			media(ex, thumbnail(q.get("SwingID")));
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String host = ex.getRequestHeaders().getFirst("Host");
		synchronized (this) {
			requests.add((ex instanceof HttpsExchange ? "https " : "http ") + host + " " + ex.getRequestURI());
		}
		if (libraryVideo(ex, path)) return;
		if (String.valueOf(host).startsWith("www.youtube.com")) {
			youtube(ex, path, q);
			return;
		}
		String contentType = "text/plain";
		String reply;
		int status = 200;
		try {
			if (path.startsWith("/api201902")) {
				contentType = "application/json";
				JsonObject json = body.length == 0 ? new JsonObject()
						: JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				Account user = null;
				if (auth != null && auth.startsWith("Bearer ")) {
					synchronized (this) {
						user = accountById(accessTokens.get(auth.substring(7)));
					}
				}
				reply = api(path.substring("/api201902".length()), json, user);
				if (reply.startsWith("{\"error")) status = 401;
			} else if (path.endsWith(".asp") || path.equals("/") || path.endsWith("/formResponse")) {
				if (path.endsWith("/formResponse")) q.putAll(parseQuery(new String(body, StandardCharsets.ISO_8859_1)));
				reply = legacy(path.substring(path.lastIndexOf('/') + 1), q);
				if (reply.startsWith("<")) contentType = "text/xml";
			} else {
				status = 404;
				reply = "Not Found";
			}
		} catch (RuntimeException e) {
			status = 500;
			reply = String.valueOf(e);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** A model's or drill's video, as the library's downloads (DownloadEncodedVideo) fetch it by its path. */
	boolean libraryVideo(HttpExchange ex, String path) throws IOException {
		byte[] video = null;
		synchronized (this) {
			for (LibraryItem item : library)
				if (path.equals("/" + item.path)) video = item.video;
		}
		if (video == null) return false;
		ex.getResponseHeaders().set("Content-Type", "video/mp4");
		ex.sendResponseHeaders(200, video.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(video);
		}
		return true;
	}

	/** The instructors a student may send to: V1GA and ALL list every academy's as "id=Last, First=price", an academy its own as "id=First+Last=academy". */
	synchronized String instructors(String academyId) {
		StringBuilder sb = new StringBuilder();
		boolean all = academyId.equals("V1GA") || academyId.equals("ALL");
		for (Academy a : academies.values())
			if (all || a.id.equals(academyId))
				for (String id : a.instructors) {
					Account i = accountById(id);
					sb.append(id).append('=').append(all ? i.lastName + ", " + i.firstName + "=25" : i.firstName + "+" + i.lastName + "=" + a.name).append('\n');
				}
		return sb.toString();
	}

	/** InstructorProfile: "VCC=" the lesson credits the student holds (none: billing sells none), then the instructor's profile as HTML. */
	synchronized String instructorInfo(String proId) {
		Account i = accountById(proId);
		if (i == null) return "VCC=0\n";
		StringBuilder sb = new StringBuilder("VCC=0\n<html><body><h2>").append(esc(i.firstName + " " + i.lastName)).append("</h2><p>").append(esc(i.email)).append("</p>");
		for (Academy a : academies.values())
			if (a.instructors.contains(proId)) sb.append("<p>").append(esc(a.name)).append("</p>");
		return sb.append("</body></html>\n").toString();
	}

	/** A swing's thumbnail (a locker video's or a library item's): its movie's name with .jpg, held in media. */
	synchronized String thumbnail(String swingId) {
		for (Video v : videos)
			if (v.swingId.equals(swingId)) return v.path.substring(0, v.path.lastIndexOf('.')) + ".jpg";
		for (LibraryItem item : library)
			if (item.swingId.equals(swingId)) return item.path.substring(0, item.path.lastIndexOf('.')) + ".jpg";
		return null;
	}

	/** An instructor accepts a swing sent to them (it becomes "accepted", status 2) or rejects it (back to the student, unassigned). */
	synchronized String answerLesson(boolean accept, Map<String, String> q) {
		for (Video v : videos)
			if (v.swingId.equals(q.get("SwingID")) && v.instructorId.equals(q.get("InstructorID"))) {
				v.statusId = accept ? "2" : "0";
				if (!accept) v.instructorId = "";
				return lines("Status", "OK");
			}
		return lines("Status", "Error");
	}

	/** The feed (FeedActivity): the account's swings sent to an instructor, newest first, items first..last; "]" when there are no more. */
	synchronized String feed(String accountId, int first, int last) {
		JsonArray items = new JsonArray();
		int n = 0;
		for (int k = videos.size() - 1; k >= 0; k--) {
			Video v = videos.get(k);
			if (!v.accountId.equals(accountId) || v.instructorId.isEmpty() || n++ < first || n > last + 1) continue;
			Account i = accountById(v.instructorId);
			JsonObject o = new JsonObject();
			String[] kv = {"academyid", v.academyId.isEmpty() ? "V1GA" : v.academyId, "statusid", v.statusId, "swingid", v.swingId,
					"instructor", i == null ? "" : i.firstName + " " + i.lastName, "date", String.valueOf(v.date), "lastreplydate", "",
					"lastreplyname", "", "comments", "0", "rating", "0", "likes", "0", "desc", v.description, "path", v.path, "sportid", v.sportId};
			for (int j = 0; j < kv.length; j += 2) o.addProperty(kv[j], kv[j + 1]);
			items.add(o);
		}
		return items.size() == 0 ? "]" : items.toString();
	}

	/** A lesson an instructor sends (vanalysis2.asp, after its movie came by FTP as <SwingID>.mp4): an analyzed video in the student's locker. */
	synchronized String lessonUpload(Map<String, String> q) {
		Account student = account(q.get("StudentEmail"));
		if (student == null) return lines("Status", "Error");
		Video lesson = addVideo(student, q.getOrDefault("desc", ""));
		lesson.instructorId = q.getOrDefault("InstructorID", "");
		lesson.academyId = q.getOrDefault("SiteID", "");
		lesson.statusId = "3";
		if (media.containsKey(q.get("SwingID") + ".mp4")) media.put(lesson.path, media.get(q.get("SwingID") + ".mp4"));
		return lines("SwingID", lesson.swingId, "NewName", lesson.path, "Status", "0");
	}

	// ---- the FTP upload servers (ftp.upload-*.example), storing what is sent into media ----

	final List<Integer> ftpDataPorts = new java.util.concurrent.CopyOnWriteArrayList<>();
	private ServerSocket ftp;

	synchronized int ftpPort() throws IOException {
		if (ftp == null) {
			ftp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				while (true) {
					try {
						Socket client = ftp.accept();
						daemon(() -> ftpSession(client)).start();
					} catch (IOException e) {
						return;
					}
				}
			}).start();
		}
		return ftp.getLocalPort();
	}

	/** One FTP control connection: log-in, passive mode (PASV or EPSV) and STOR; other commands are accepted. */
	void ftpSession(Socket client) {
		try (Socket c = client) {
			java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
			java.io.PrintWriter out = new java.io.PrintWriter(new java.io.OutputStreamWriter(c.getOutputStream(), StandardCharsets.ISO_8859_1), true);
			out.print("220 V1 upload stand-in\r\n");
			out.flush();
			ServerSocket data = null;
			for (String line; (line = in.readLine()) != null; ) {
				String cmd = line.split(" ")[0].toUpperCase(), arg = line.length() > cmd.length() ? line.substring(cmd.length() + 1) : "";
				String reply = "200 OK";
				if (cmd.equals("USER")) reply = "331 Password";
				else if (cmd.equals("PASS")) reply = "230 Logged in";
				else if (cmd.equals("QUIT")) reply = "221 Bye";
				else if (cmd.equals("PASV") || cmd.equals("EPSV")) {
					data = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
					int p = data.getLocalPort();
					ftpDataPorts.add(p);
					reply = cmd.equals("PASV") ? "227 Passive (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")" : "229 Extended passive (|||" + p + "|)";
				} else if (cmd.equals("STOR") && data != null) {
					out.print("150 Sending\r\n");
					out.flush();
					try (ServerSocket d = data; Socket s = d.accept()) {
						byte[] bytes = s.getInputStream().readAllBytes();
						synchronized (this) {
							media.put(arg, bytes);
						}
					}
					ftpDataPorts.remove((Integer) data.getLocalPort());
					data = null;
					reply = "226 Stored";
				}
				out.print(reply + "\r\n");
				out.flush();
				if (cmd.equals("QUIT")) return;
			}
		} catch (IOException ignored) {
		}
	}

	/** A stored movie or thumbnail, as the locker's download and share links fetch it (SwingStore/<name>). */
	void media(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		synchronized (this) {
			requests.add((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI());
			bytes = media.get(name);
		}
		ex.getResponseHeaders().set("Content-Type", "video/mp4");
		ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (bytes != null) os.write(bytes);
		}
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null || raw.isEmpty()) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				map.put(k, v);
			}
		}
		return map;
	}

	static String lines(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) sb.append(kv[i]).append('=').append(kv[i + 1]).append('\n');
		return sb.append("!eot").toString();
	}

	// ---- the legacy text API ----

	synchronized String legacy(String page, Map<String, String> q) {
		switch (page) {
			case "": // the connectivity check
				return "OK";
			case "_slogin.asp": {
				Account a = account(q.get("Login"));
				if (a == null) return lines("V1GA_Account", "0", "ISA_Account", "0", "FullName", "", "V1GA_Exists", "False", "ISA_Exists", "False", "MA", "0");
				if (!a.password.equals(q.get("Password")))
					return lines("V1GA_Account", "0", "ISA_Account", "0", "FullName", "", "V1GA_Exists", "True", "ISA_Exists", "True", "MA", "0");
				return lines("V1GA_Account", a.id, "ISA_Account", a.id, "FullName", a.firstName + " " + a.lastName,
						"V1GA_Exists", "True", "ISA_Exists", "True", "MA", "0");
			}
			case "new_member_app.asp": {
				String email = q.getOrDefault("Email", "").trim();
				if (account(email) != null) return "V1GA_Account=-1\nISA_Account=-1\n";
				String pw = q.getOrDefault("Password", "");
				if (!email.contains("@") || pw.isEmpty() || !pw.equals(q.get("ConfirmPW"))) return "V1GA_Account=-2\nISA_Account=-2\n";
				String id = addAccount(email, pw, q.getOrDefault("FirstName", ""), q.getOrDefault("LastName", "")).id;
				return "V1GA_Account=" + id + "\nISA_Account=" + id + "\n";
			}
			case "password.asp":
				return account(q.get("ForgotEmail")) == null ? "NotSent" : "Sent";
			case "version.asp": // the premium licence: always refused
				return lines("PaidFlag", "False");
			case "v1_golf_plus.asp": // V1 Golf Plus: always refused
				return lines("V1GP", "0");
			case "pro_app_check.asp": // the pro app: never authorized
				return lines("Authorized", "False", "NotifyFlag", "False", "LockFlag", "True");
			case "test.asp": // an academy's membership, subscription and trial: none held
				return lines("Membership", "false", "Subscription", "false", "Trial", "false", "CustomerID", "false");
			case "instructor_academies.asp": {
				StringBuilder sb = new StringBuilder();
				for (Academy a : academies.values())
					if (a.instructors.contains(q.get("AccountID")))
						sb.append(a.id).append('=').append(a.name).append('=').append(a.sport).append('=').append(a.youtube ? 1 : 0)
								.append('=').append(a.facebook ? 1 : 0).append('=').append(a.twitter ? 1 : 0).append('=').append(a.lite ? 1 : 0).append('\n');
				return sb.length() == 0 ? "0" : sb.toString();
			}
			case "instructor_getinfo.asp":
				return instructorInfo(q.get("ProID"));
			case "academies_pros.asp": // the older SwingView reads the same "id=name" start
			case "academies_pros_new.asp":
				return instructors(q.getOrDefault("AcademyID", ""));
			case "vaccept.asp":
			case "vreject.asp":
				return answerLesson(page.equals("vaccept.asp"), q);
			case "json_feed2.asp":
				return feed(q.get("ISA_AccountID"), Integer.parseInt(q.getOrDefault("first", "0")), Integer.parseInt(q.getOrDefault("last", "9")));
			case "academies.asp": { // "id=name" lines: every academy (AccountID=-1), else those the account has joined
				StringBuilder sb = new StringBuilder();
				for (Academy a : academies.values())
					if ("-1".equals(q.get("AccountID")) || a.members.contains(q.get("AccountID")))
						sb.append(a.id).append('=').append(a.name).append('\n');
				return sb.length() == 0 ? "0" : sb.toString();
			}
			case "academies_add.asp": { // joins the academy named by id or by name; answers its id, "XXX" when there is none
				Academy a = academies.get(q.get("AcademyID"));
				for (Academy b : academies.values())
					if (b.name.equalsIgnoreCase(q.getOrDefault("AcademyName", ""))) a = b;
				if (a == null || accountById(q.get("AccountID")) == null) return "XXX";
				if (!a.members.contains(q.get("AccountID"))) a.members.add(q.get("AccountID"));
				return a.id;
			}
			case "xml_locker2.asp": {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><Locker>");
				for (Video v : videos)
					if (v.accountId.equals(q.get("ISA_AccountID")) || v.accountId.equals(q.get("V1GA_AccountID")))
						record(sb, v.swingId, v.path, v.description, v.statusId, v.instructorId.isEmpty() ? "Self" : v.instructorId, v.date, v.sportId, v.academyId.isEmpty() ? "0" : v.academyId, null);
				return sb.append("</Locker>").toString();
			}
			case "xml_locker_md.asp": // the older app's models and drills
			case "xml_locker_md_new2.asp":
			case "xml_locker_md_v1gp.asp": {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><Locker>");
				for (LibraryItem item : library) // V1 Golf Plus models (a '[' as the second letter, as the app tells them apart) on their own list
					if ((item.description.indexOf('[') == 1) == page.equals("xml_locker_md_v1gp.asp")
							&& (item.storeId.equals("0") || purchases.contains(q.get("PurchaseAccount") + ":" + item.storeId)))
						record(sb, item.swingId, item.path, item.description, "0", item.model ? "NO NAME" : "iPhone Models", item.date, "1", item.academyId, item.storeId);
				return sb.append("</Locker>").toString();
			}
			case "xml_store.asp": {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><Store>");
				for (StoreItem item : store)
					sb.append("<StoreRecord><StoreID>").append(item.storeId).append("</StoreID><Title>").append(esc(item.title))
							.append("</Title><Description>").append(esc(item.description)).append("</Description><SportID>").append(item.sportId)
							.append("</SportID><AcademyID>").append(item.academyId).append("</AcademyID><ItemType>").append(item.itemType)
							.append("</ItemType><Date>").append(System.currentTimeMillis() / 1000).append("</Date><Price>").append(esc(item.price))
							.append("</Price><AndroidProductID>").append(item.productId).append("</AndroidProductID><PurchasedFlag>")
							.append(purchases.contains(q.get("PurchaseAccount") + ":" + item.storeId) ? 1 : 0).append("</PurchasedFlag></StoreRecord>");
				return sb.append("</Store>").toString();
			}
			case "vanalysis2.asp":
				return lessonUpload(q);
			case "newupload.asp":
			case "vvideoup.asp": {
				String owner = q.getOrDefault("account", q.getOrDefault("StudentEmail", ""));
				Account a = accountById(owner) != null ? accountById(owner) : account(owner);
				if (a == null) return lines("Status", "Error");
				Video v = addVideo(a, q.getOrDefault("desc", ""));
				v.instructorId = q.getOrDefault("AssignTo", q.getOrDefault("InstructorID", ""));
				if (!v.instructorId.isEmpty()) v.statusId = "1"; // assigned
				v.academyId = q.getOrDefault("SiteID", q.getOrDefault("siteid", ""));
				if (media.containsKey(q.get("file"))) media.put(v.path, media.get(q.get("file"))); // the file sent by FTP before
				return lines("SwingID", v.swingId, "NewName", v.path, "Status", "0");
			}
			case "_mydelete.asp":
			case "_myremove.asp":
				videos.removeIf(v -> v.swingId.equals(q.get("SwingID")));
				return lines("Status", "OK");
			case "_assign2.asp":
			case "_myassign2.asp":
				for (Video v : videos)
					if (v.swingId.equals(q.get("SwingID"))) {
						v.instructorId = q.getOrDefault("InstructorID", "");
						v.statusId = "1"; // assigned
					}
				return lines("Status", "OK");
			case "store_purchase.asp": // the app's report: a cancel or refund (Delete=1) drops the purchase; no call sets one (billing answers unpaid, only a test adds to purchases)
				if ("1".equals(q.get("Delete"))) purchases.remove(q.get("PurchaseAccount") + ":" + q.get("StoreID"));
				return lines("Status", "OK");
			case "thumb_swingid2.asp": { // the address of the swing's thumbnail, "" when none is held
				String thumb = thumbnail(q.get("SwingID"));
				return media.containsKey(thumb) ? "https://secure.v1golfacademy.com/SwingStore/" + thumb : "";
			}
			case "encode.asp": { // Path: whether its mp4 is held (the stand-in encodes nothing), MediaID names that mp4; MediaID: Finished when held, else Error
				String mp4 = q.getOrDefault("MediaID", q.getOrDefault("Path", "").replaceAll("\\.[^.]*$", "") + ".mp4");
				return q.containsKey("MediaID") ? lines("Status", media.containsKey(mp4) ? "Finished" : "Error")
						: lines("Encoded", media.containsKey(mp4) ? "True" : "False", "MediaID", mp4);
			}
			case "_mycopy.asp": // the older locker's copy of a swing: a new swing of the same owner and academy, with the same movie
				for (Video v : videos)
					if (v.swingId.equals(q.get("SwingID"))) {
						Video copy = addVideo(accountById(v.accountId), v.description);
						copy.academyId = v.academyId;
						if (media.containsKey(v.path)) media.put(copy.path, media.get(v.path));
						return lines("SwingID", copy.swingId, "Path", copy.path, "Date", String.valueOf(copy.date));
					}
				return lines("Status", "Error");
			case "tips.asp": { // the older app's tips list
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><Tips>");
				for (Map.Entry<String, String> tip : tips.entrySet())
					sb.append("<TipRecord><TipID>").append(tip.getKey()).append("</TipID><Description>").append(esc(tip.getValue())).append("</Description></TipRecord>");
				return sb.append("</Tips>").toString();
			}
			case "instructor_search.asp": // the older InstructorSearch: "id=name=academy=e-mail" of every academy's instructor,
			case "instructor_students.asp": { // or of those the account sent a swing to
				StringBuilder sb = new StringBuilder();
				for (Academy a : academies.values())
					for (String id : a.instructors) {
						Account i = accountById(id);
						if (page.equals("instructor_search.asp") || videos.stream().anyMatch(v -> v.instructorId.equals(id) && v.accountId.equals(q.get("ISA_AccountID"))))
							sb.append(id).append('=').append(i.firstName).append(' ').append(i.lastName).append('=').append(a.name).append('=').append(i.email).append('\n');
					}
				return sb.toString();
			}
			case "paypal_country.asp": // the countries where the market sells the unlocker, and its price: none (billing sells nothing)
				return "";
			case "formResponse": // the ContactMe form
				Map<String, String> form = new HashMap<>(q);
				contactForms.add(form);
				return "Your response has been recorded.";
			default:
				return lines("Status", "OK");
		}
	}

	static void record(StringBuilder sb, String swingId, String path, String desc, String status, String instructor, long date,
	                   String sport, String academy, String storeId) {
		sb.append("<LockerRecord><SwingID>").append(swingId).append("</SwingID><Path>").append(esc(path))
				.append("</Path><Description>").append(esc(desc.isEmpty() ? "No title" : desc)).append("</Description><StatusID>")
				.append(status).append("</StatusID><Instructor>").append(esc(instructor)).append("</Instructor><Date>").append(date)
				.append("</Date><SportID>").append(sport).append("</SportID><Academy>").append(academy).append("</Academy>");
		if (storeId != null) sb.append("<StoreID>").append(storeId).append("</StoreID>");
		sb.append("</LockerRecord>");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- the JSON API ----

	synchronized String api(String path, JsonObject body, Account user) {
		JsonObject reply = new JsonObject();
		if (path.startsWith("/login")) {
			Account a = account(body.has("email") ? body.get("email").getAsString() : null);
			if (a == null || !body.has("password") || !a.password.equals(body.get("password").getAsString()))
				return error("invalid_credentials");
			return tokens(a, reply);
		}
		if (path.startsWith("/session/refresh")) {
			String rt = body.has("refresh_token") ? body.get("refresh_token").getAsString() : "";
			Account a = accountById(refreshTokens.remove(rt));
			return a == null ? error("invalid_refresh_token") : tokens(a, reply);
		}
		if (user == null) return error("unauthenticated");
		if (path.startsWith("/me")) {
			JsonObject data = resource("user", user.id);
			JsonObject attr = data.getAsJsonObject("attributes");
			attr.addProperty("first_name", user.firstName);
			attr.addProperty("last_name", user.lastName);
			attr.addProperty("email", user.email);
			JsonArray links = new JsonArray(), included = new JsonArray();
			for (Academy a : academies.values()) {
				if (!a.instructors.contains(user.id)) continue;
				links.add(resource("academy", a.id));
				JsonObject inc = resource("academy", a.id);
				inc.getAsJsonObject("attributes").addProperty("name", a.name);
				included.add(inc);
			}
			JsonObject rel = new JsonObject(), academiesRel = new JsonObject();
			academiesRel.add("data", links);
			rel.add("academies", academiesRel);
			data.add("relationships", rel);
			reply.add("data", data);
			reply.add("included", included);
			return reply.toString();
		}
		if (path.startsWith("/videolessons")) {
			JsonArray data = new JsonArray();
			SimpleDateFormat rfc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			rfc.setTimeZone(TimeZone.getTimeZone("UTC"));
			for (Video v : videos) {
				if (!v.accountId.equals(user.id)) continue;
				JsonObject item = resource("videolesson", v.swingId);
				JsonObject attr = item.getAsJsonObject("attributes");
				attr.addProperty("video_url", "https://media.example/videos/" + v.path);
				attr.addProperty("title", v.description);
				attr.addProperty("status_id", v.statusId);
				attr.addProperty("date_uploaded", rfc.format(new Date(v.date * 1000)));
				attr.addProperty("account_id", v.accountId);
				attr.addProperty("sport_id", v.sportId);
				if (!v.instructorId.isEmpty()) attr.addProperty("instructor_id", v.instructorId);
				if (!v.academyId.isEmpty()) attr.addProperty("academy_id", v.academyId);
				data.add(item);
			}
			reply.add("data", data);
			return reply.toString();
		}
		if (path.startsWith("/licenses")) { // no licence is ever granted
			reply.add("data", new JsonArray());
			return reply.toString();
		}
		return error("not_found");
	}

	String tokens(Account a, JsonObject reply) {
		String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
		accessTokens.put(access, a.id);
		refreshTokens.put(refresh, a.id);
		reply.addProperty("access_token", access);
		reply.addProperty("expires_in", 3600);
		reply.addProperty("refresh_token", refresh);
		return reply.toString();
	}

	static JsonObject resource(String type, String id) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("type", type);
		o.add("attributes", new JsonObject());
		return o;
	}

	static String error(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("error", code);
		return o.toString();
	}

	// ---- YouTube (www.youtube.com) ----

	/** The videos that the stand-in's YouTube holds, by video id. */
	public final Map<String, byte[]> youtube = new LinkedHashMap<>();

	/** get_video_info names a held video's mp4 stream in url_encoded_fmt_stream_map; videoplayback serves its bytes. */
	void youtube(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String id = q.get("video_id");
		byte[] movie;
		synchronized (this) {
			movie = youtube.get(id);
		}
		byte[] reply = "status=fail&errorcode=100&reason=Video+unavailable".getBytes(StandardCharsets.UTF_8);
		if (movie != null && path.equals("/videoplayback")) {
			reply = movie;
		} else if (movie != null && path.equals("/get_video_info")) {
			String stream = "itag=18&quality=medium&type=" + URLEncoder.encode("video/mp4", "UTF-8") + "&url="
					+ URLEncoder.encode("https://www.youtube.com/videoplayback?video_id=" + id, "UTF-8");
			reply = ("status=ok&video_id=" + id + "&url_encoded_fmt_stream_map=" + URLEncoder.encode(stream, "UTF-8")).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(movie == null ? 404 : 200, reply.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply);
		}
	}

	/** Runs the stand-in alone; a run of the app in another process uses the settings it prints. */
	public static void main(String[] args) throws Exception {
		V1Server s = start();
		System.out.println("V1 stand-in: -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + s.proxyPort
				+ " -Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
				+ " -Djavax.net.ssl.trustStorePassword=v1stand-in -Djavax.net.ssl.trustStoreType=PKCS12");
		Thread.currentThread().join();
	}
}
