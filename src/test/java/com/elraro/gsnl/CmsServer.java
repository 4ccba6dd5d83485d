/*
 * Runs an in-process HTTP server for tests that answers request paths from files under stubs/cms,
 * with overrides held in memory taking precedence. Tests call start, optionally put, and stop at
 * the end; only one instance can bind the fixed port at a time. idleUntil lets tests wait on the
 * app's background work by driving Robolectric's main looper while polling.
 */
package com.elraro.gsnl;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Serves stubs/cms/ (the company's CMS) on the port of R.string.data_url; put() replaces a file for one test. */
public class CmsServer {
	public static final int PORT = 18089;
	private final HttpServer server;
	/**
	 * Keyed by the exact request path, such as "/home.json". The map is concurrent because the
	 * server thread reads it while the test thread writes.
	 */
	private final Map<String, byte[]> replaced = new ConcurrentHashMap<>();

	private CmsServer() throws IOException {
		Path root = Paths.get("stubs/cms").toAbsolutePath();
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = replaced.get(path);
			// The path is resolved under root and normalized, and it is served only if it stays
			// inside root, so a path climbing out with ".." answers 404.
			Path file = root.resolve(path.substring(1)).normalize();
			if (body == null && file.startsWith(root) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
			// Not found sends 404 with length -1, meaning no body; found sends 200 with the exact
			// byte count, for example 5 for "hello".
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) out.write(body);
			}
		});
		server.start();
	}

	/**
	 * A bind failure, such as the port already being taken, becomes an unchecked exception so that
	 * tests need not declare it.
	 */
	public static CmsServer start() {
		try {
			return new CmsServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public CmsServer put(String path, String body) {
		replaced.put(path, body.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the app's worker threads have made done() true (at most 10 s). */
	public static boolean idleUntil(BooleanSupplier done) {
		// Each round runs whatever workers posted to the main looper, then sleeps 50 ms so those
		// threads can make progress.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last idle runs anything posted during the final sleep before done() is checked for the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}
}
