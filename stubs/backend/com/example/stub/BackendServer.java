/*
 * Stand-in for the app's backend (http://server.example:8080/duanzi2.0/), which is not part of
 * this repository. It serves the calls that ServerCommon makes from the seed data in seed.tsv and
 * the picture files in img/, keeps votes and comments in memory, and answers in UTF-8 JSON.
 * Start: java stubs/backend/com/example/stub/BackendServer.java [port] [data folder]
 */
package com.example.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	static final String PROJECT = "/duanzi2.0/";
	static final int PAGE = 10;
	private static final Pattern ADD_COMMENT = Pattern.compile("\\{'baseId':(\\d+),'info':'([^']*)','userId':(\\d+)\\}");

	/** A text or picture: its fields by the names the app reads. */
	static class Base {
		final Map<String, String> fields = new HashMap<>();

		String time() {
			return fields.get("time");
		}
	}

	private final Path dir;
	private final ServerSocket socket;
	private final Thread accept;
	private final List<Base> texts = new ArrayList<>();
	private final List<Base> pictures = new ArrayList<>();
	private final Map<String, Base> bases = new HashMap<>();
	private final List<Map<String, String>> comments = new ArrayList<>();
	private final List<Map<String, String>> games = new ArrayList<>();
	private int nextCommentId = 1;

	public BackendServer(int port, Path dir) throws IOException {
		this.dir = dir;
		load();
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		accept = new Thread(this::acceptLoop, "backend-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
		new BackendServer(port, dir);
		System.out.println("backend stand-in on http://127.0.0.1:" + port + PROJECT + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	/** Returns once the port is free again. */
	public void stop() throws IOException, InterruptedException {
		socket.close();
		accept.join();
	}

	private void load() throws IOException {
		for (String line : Files.readAllLines(dir.resolve("seed.tsv"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			if (f[0].equals("text") || f[0].equals("picture")) {
				Base base = new Base();
				String[] names = { "id", "userId", "title", "time", "recommend", "info", "top", "down", "img" };
				base.fields.putAll(row(names, f));
				base.fields.put("commentCount", "0");
				(f[0].equals("text") ? texts : pictures).add(base);
				bases.put(base.fields.get("id"), base);
			} else if (f[0].equals("comment")) {
				Map<String, String> comment = row(new String[] { "id", "baseId", "userId", "time", "info" }, f);
				comments.add(comment);
				count(bases.get(comment.get("baseId")), "commentCount");
				nextCommentId = Math.max(nextCommentId, Integer.parseInt(comment.get("id")) + 1);
			} else if (f[0].equals("game")) {
				games.add(row(new String[] { "title", "starNum", "time", "info", "img", "url" }, f));
			}
		}
	}

	private static Map<String, String> row(String[] names, String[] f) {
		Map<String, String> map = new HashMap<>();
		for (int i = 1; i < f.length; i++) {
			map.put(names[i - 1], f[i]);
		}
		return map;
	}

	private static void count(Base base, String field) {
		base.fields.put(field, String.valueOf(Integer.parseInt(base.fields.get(field)) + 1));
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> serve(client));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Reads the request line itself: AddComment sends raw braces and quotes in its query. */
	private void serve(Socket client) {
		try (Socket c = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			String host = "127.0.0.1";
			for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
				if (h.toLowerCase().startsWith("host:")) {
					host = h.substring(5).trim();
				}
			}
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			OutputStream out = c.getOutputStream();
			if (parts.length < 2 || !parts[1].startsWith(PROJECT)) {
				respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String target = parts[1].substring(PROJECT.length());
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String query = q < 0 ? "" : target.substring(q + 1);
			if (path.startsWith("img/")) {
				Path file = dir.resolve("img").resolve(Paths.get(path).getFileName().toString());
				if (Files.isRegularFile(file)) {
					respond(out, "200 OK", "image/png", Files.readAllBytes(file));
				} else {
					respond(out, "404 Not Found", "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String body = answer(path, query, "http://" + host + PROJECT);
			respond(out, body == null ? "404 Not Found" : "200 OK", "text/plain; charset=UTF-8",
					(body == null ? "unknown call" : body).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** The reply to one call, or null for an unknown one. base is the address pictures are served under. */
	synchronized String answer(String path, String query, String base) {
		Map<String, String> params = params(query);
		switch (path) {
		case "CheckTextNewsTop":
			return page(texts, b -> true, base);
		case "CheckTextTop":
			return page(texts, after(params.get("key")), base);
		case "CheckTextDown":
			return page(texts, before(params.get("key")), base);
		case "CheckPictureNewsTop":
			return page(pictures, b -> true, base);
		case "CheckPictureTop":
			return page(pictures, after(params.get("key")), base);
		case "CheckPictureDown":
			return page(pictures, before(params.get("key")), base);
		case "CheckComment": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> comment : comments) {
				if (comment.get("baseId").equals(params.get("baseId"))) {
					list.add(comment);
				}
			}
			return json(list);
		}
		case "AddComment":
			return addComment(query);
		case "TopAndDown": {
			Base b = bases.get(params.get("baseId"));
			String type = params.get("type");
			if (b == null || !("top".equals(type) || "down".equals(type))) {
				return "0";
			}
			count(b, type);
			return "1";
		}
		case "CheckGameServlet": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> game : games) {
				Map<String, String> item = new HashMap<>(game);
				item.put("img", base + "img/" + game.get("img"));
				list.add(item);
			}
			return json(list);
		}
		default:
			return null;
		}
	}

	private String addComment(String query) {
		String raw = query.startsWith("json=") ? query.substring(5) : "";
		Matcher m = ADD_COMMENT.matcher(raw);
		if (!m.matches() || !bases.containsKey(m.group(1))) {
			return "0";
		}
		Map<String, String> comment = new HashMap<>();
		comment.put("id", String.valueOf(nextCommentId++));
		comment.put("baseId", m.group(1));
		comment.put("info", URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		comment.put("userId", m.group(3));
		comment.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		comments.add(comment);
		count(bases.get(m.group(1)), "commentCount");
		return "1";
	}

	/** A time key is a time with '-', ' ' and ':' removed, possibly cut short; it is compared as digits. */
	private static String digits(String key) {
		String d = key == null ? "" : key.replaceAll("[^0-9]", "");
		return (d + "00000000000000").substring(0, 14);
	}

	private static Predicate<Base> after(String key) {
		return b -> digits(b.time()).compareTo(digits(key)) > 0;
	}

	private static Predicate<Base> before(String key) {
		return b -> digits(b.time()).compareTo(digits(key)) < 0;
	}

	/** One page, newest first, of the items that pass the filter. */
	private static String page(List<Base> items, Predicate<Base> filter, String base) {
		List<Base> chosen = new ArrayList<>();
		for (Base b : items) {
			if (filter.test(b)) {
				chosen.add(b);
			}
		}
		chosen.sort(Comparator.comparing(Base::time).reversed());
		List<Map<String, String>> list = new ArrayList<>();
		for (Base b : chosen.subList(0, Math.min(PAGE, chosen.size()))) {
			Map<String, String> item = new HashMap<>(b.fields);
			String img = item.remove("img");
			if (img != null) {
				item.put("url", base + "img/" + img);
			}
			list.add(item);
		}
		return json(list);
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				} catch (IllegalArgumentException e) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	private static String json(List<Map<String, String>> list) {
		StringBuilder sb = new StringBuilder("{\"list\":[");
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "{" : ",{");
			boolean first = true;
			for (Map.Entry<String, String> e : list.get(i).entrySet()) {
				sb.append(first ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
				first = false;
			}
			sb.append('}');
		}
		return sb.append("]}").toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
