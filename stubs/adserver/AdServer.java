/*
 * A request that is not a POST gets 405, and an empty file gets 200; in both cases length -1 means
 * no response body.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the ad server that GlobalVariables names, which can't be had: on 127.0.0.1 and
 * the caller's port (0 picks a free one) it answers each POST with the refresh interval in
 * milliseconds, read from a text file such as stubs/adserver/refresh.txt at each request.
 */
public class AdServer {
	private final HttpServer server;

	public AdServer(int port, Path intervalFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			boolean post = "POST".equals(exchange.getRequestMethod());
			byte[] body = post ? Files.readAllBytes(intervalFile) : new byte[0];
			exchange.sendResponseHeaders(post ? 200 : 405, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The refresh-interval URL to put in GlobalVariables.AD_REFRESH_TIME_URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/android/0005_maid/refresh.txt";
	}

	public void stop() {
		server.stop(0);
	}
}
