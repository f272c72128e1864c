/*
 * Stand-in for the retired image search web service that ImgPanel1 asks. Written from the app's
 * own calls: it searches the picture files of one folder by the words of the query, pages the
 * matches by start and rsz, and answers with only the fields that the app reads. It also serves
 * the thumbnails and the full pictures that its answers name.
 *
 *   java stubs/SearchServer.java PORT FOLDER
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class SearchServer {
	static final int THUMB_WIDTH = 160;

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ajax/services/search/images", ex -> answer(ex, 200, "application/json",
				search(folder, query(ex), "http://" + ex.getRequestHeaders().getFirst("Host"))
						.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/thumb/", ex -> picture(ex, folder, true));
		server.createContext("/image/", ex -> picture(ex, folder, false));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("searching " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	static List<String> words(String text) {
		List<String> words = new ArrayList<>();
		for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!w.isEmpty())
				words.add(w);
		return words;
	}

	/** The pictures whose names share most words with the query, then by name, paged. */
	static String search(File folder, Map<String, String> q, String base) {
		List<String> asked = words(q.getOrDefault("q", ""));
		Map<String, Integer> score = new HashMap<>();
		File[] files = folder.listFiles(File::isFile);
		for (File f : files == null ? new File[0] : files) {
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			List<String> has = words(dot > 0 ? name.substring(0, dot) : name);
			int s = (int) asked.stream().filter(has::contains).count();
			if (s > 0)
				score.put(name, s);
		}
		List<String> found = new ArrayList<>(score.keySet());
		found.sort(Comparator.comparing((String n) -> -score.get(n)).thenComparing(n -> n));
		int start = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
		// Any rsz of one or more is used as given, so a single page can hold every match, whereas
		// the public service took only one to eight results per page.
		int rsz = Math.max(1, Integer.parseInt(q.getOrDefault("rsz", "4")));
		StringBuilder json = new StringBuilder("{\"responseData\":{\"results\":[");
		for (int i = start; i < Math.min(found.size(), start + rsz); i++) {
			String path = URLEncoder.encode(found.get(i), StandardCharsets.UTF_8).replace("+", "%20");
			json.append(i > start ? "," : "").append("{\"tbUrl\":\"").append(base).append("/thumb/").append(path)
					.append("\",\"unescapedUrl\":\"").append(base).append("/image/").append(path).append("\"}");
		}
		return json.append("]}}").toString();
	}

	static void picture(HttpExchange ex, File folder, boolean thumb) throws IOException {
		String name = ex.getRequestURI().getPath().replaceFirst("^/(thumb|image)/", "");
		File f = new File(folder, name);
		if (name.contains("/") || !f.isFile()) {
			answer(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(f.toPath());
		byte[] bytes = Files.readAllBytes(f.toPath());
		BufferedImage full = thumb ? ImageIO.read(f) : null;
		if (full != null && full.getWidth() > THUMB_WIDTH) {
			int h = Math.max(1, full.getHeight() * THUMB_WIDTH / full.getWidth());
			BufferedImage small = new BufferedImage(THUMB_WIDTH, h, BufferedImage.TYPE_INT_RGB);
			small.getGraphics().drawImage(full.getScaledInstance(THUMB_WIDTH, h, Image.SCALE_SMOOTH), 0, 0, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(small, "png", out);
			bytes = out.toByteArray();
			type = "image/png";
		}
		answer(ex, 200, type == null ? "application/octet-stream" : type, bytes);
	}

	static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
