// Stand-in for the app's backend (the database host and the image resizer), run in-process on a
// loopback port by the launcher and the tests, which reach it through the JVM's HTTP proxy settings.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Backend {

	private static final File SOURCES = new File("stubs/backend");
	private static final File DATABASE = new File("target/backend/sidra.db3");

	private final HttpServer server;

	private Backend(HttpServer server) {
		this.server = server;
	}

	public static Backend start() throws IOException, InterruptedException {
		DATABASE.getParentFile().mkdirs();
		Files.deleteIfExists(DATABASE.toPath());
		Process sqlite = new ProcessBuilder("sqlite3", "-bail", DATABASE.getPath()).inheritIO()
				.redirectInput(new File(SOURCES, "sidra.sql")).start();
		if (sqlite.waitFor() != 0) {
			throw new IOException("sqlite3 failed to build " + DATABASE);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/db/sidra.db3", exchange -> send(exchange, 200, "application/octet-stream",
				Files.readAllBytes(DATABASE.toPath())));
		server.createContext("/db/img_resize.php", Backend::resize);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new Backend(server);
	}

	public File database() {
		return DATABASE.getAbsoluteFile();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// Answers images/<last segment of src> scaled to width w, keeping its proportions.
	private static void resize(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		String src = query.getOrDefault("src", "");
		File file = new File(SOURCES, "images/" + src.substring(src.lastIndexOf('/') + 1));
		BufferedImage image = file.isFile() ? ImageIO.read(file) : null;
		if (image == null) {
			send(exchange, 404, null, new byte[0]);
			return;
		}
		int width = Integer.parseInt(query.get("w"));
		int height = Math.max(1, Math.round((float) image.getHeight() * width / image.getWidth()));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = scaled.createGraphics();
		graphics.drawImage(image, 0, 0, width, height, null);
		graphics.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(scaled, "jpg", jpeg);
		send(exchange, 200, "image/jpeg", jpeg.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
