/*
 * Stand-in for the promo server that main.ProgressTask downloads from, which can't be had here.
 * It serves the files of a folder by the request's path, with Content-Length, and answers 404 for
 * what it lacks. The app reaches it through the JVM's proxy setting, with no code change:
 *   java stubs/promo/PromoServer.java [port] [folder]
 *   then -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> for the app
 */
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String folder = args.length > 1 ? args[1] : "stubs/promo/www";
		start(port, folder);
		System.out.println("Serving " + folder + " on port " + port);
	}

	/** Starts serving folder on port (0 picks a free one); the caller stops the server. */
	public static HttpServer start(int port, String folder) throws IOException {
		Path root = Paths.get(folder).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			// Through a proxy the request URI is absolute; its path names the file.
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
