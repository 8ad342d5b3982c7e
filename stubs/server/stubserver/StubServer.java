/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The backend's replacement: one HTTP endpoint on this machine. A POST of a JSON object
 * {actionType, actionCode, ...} is dispatched on "actionType/actionCode" and answered with a
 * ReturnInfo envelope whose mainData is always a string. GET files/NAME serves stored uploads,
 * and course.mp4, one placeholder video, for every course URL (files/NAME.mp4).
 * State lives in memory; the back office's data comes from seed-orders.json, seed-exam.json and
 * seed-teachers.json on the class path.
 */
public class StubServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	final AccountActions accounts;
	final OrderActions orders;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/stubserver/seed-orders.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		accounts = new AccountActions(this, seed);
		orders = new OrderActions(this, seed);
		new ExamActions(this);
		new TeacherActions(this);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.http.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String actionTypeSlashCode, Action a) {
		actions.put(actionTypeSlashCode, a);
	}

	/** Keeps an upload and answers the URL that serves it. */
	synchronized String storeFile(byte[] data) {
		String name = "u" + (files.size() + 1) + ".jpg";
		files.put(name, data);
		return baseUrl() + "files/" + name;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				byte[] data = files.get(name);
				boolean video = name.endsWith(".mp4");
				InputStream res = data == null && video ? StubServer.class.getResourceAsStream("/stubserver/course.mp4") : null;
				if (res != null) data = res.readAllBytes();
				if (data == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, video ? "video/mp4" : "image/jpeg", data);
				}
				return;
			}
			InputStream in = ex.getRequestBody();
			if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			JsonObject out = new JsonObject();
			out.addProperty("flag", 0);
			out.addProperty("mainData", "");
			out.addProperty("errorInfo", "");
			out.addProperty("attachData1", "");
			String key = "";
			try {
				JsonElement body = JsonParser.parseString(text.isEmpty() ? "{}" : text);
				Req req = new Req(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
				key = req.str("actionType") + "/" + req.str("actionCode");
				Action a = actions.get(key);
				if (a == null) throw new Refused("未知的接口: " + key);
				Object r = a.run(req);
				out.addProperty("mainData", r == null ? "" : r instanceof String ? (String) r : GSON.toJson(r));
			} catch (Refused e) {
				out.addProperty("flag", 1);
				out.addProperty("mainData", e.mainData);
				out.addProperty("errorInfo", e.getMessage());
				out.addProperty("attachData1", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				out.addProperty("flag", 1);
				out.addProperty("errorInfo", "服务器错误: " + e);
				out.addProperty("attachData1", "服务器错误: " + e);
			}
			System.err.println("stubserver " + key + " -> flag " + out.get("flag"));
			reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	/** Standalone: port args[0] or 8080; prints the base URL and runs until killed. */
	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}
}
