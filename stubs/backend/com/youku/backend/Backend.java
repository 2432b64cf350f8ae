/*
 * Stand-in for the app's server, for the tests and the start (not built into the app): an HTTP
 * server on a free loopback port that the JVM's http.proxyHost/http.proxyPort point the app's own
 * URLs at. It answers checkVersion with the release it holds (release.json), getActivities with
 * the activities it holds (activities.json), keeps the feedback that saveUSubmitMessage sends, and
 * serves any other path from the files it holds (banner images, an apk).
 */
package com.youku.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

	/** What it holds, by path; a test may change them. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The feedback received, one map of tel, message and type each. */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public Backend(File dataDir) throws IOException {
		for (File file : dataDir.listFiles()) {
			files.put("/" + file.getName(), Files.readAllBytes(file.toPath()));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/android/checkVersion")) {
			body = files.get("/release.json");
		} else if (path.equals("/home/getActivities")) {
			body = files.get("/activities.json");
		} else if (path.equals("/home/saveUSubmitMessage")) {
			body = saveMessage(exchange.getRequestURI().getRawQuery());
		} else {
			body = files.get(path);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private byte[] saveMessage(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		if (params.getOrDefault("tel", "").isEmpty() || params.getOrDefault("message", "").isEmpty()) {
			return "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
		}
		feedback.add(params);
		return "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
	}
}
