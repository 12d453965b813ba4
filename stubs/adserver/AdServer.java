// Stand-in for the ad server: answers /ad?tag=T with the file T.json of its folder, or 404,
// answers /status with 200, and prints every request. Run: java stubs/adserver/AdServer.java <folder> <port>
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	public static HttpServer start(final Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			System.out.println("adserver: GET " + uri);
			requests.add(uri.toString());
			byte[] body = new byte[0];
			int code = 200;
			if (uri.getPath().equals("/ad")) {
				String query = String.valueOf(uri.getQuery());
				Path file = folder.resolve(query.substring(query.indexOf('=') + 1) + ".json");
				if (Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else {
					code = 404;
				}
			}
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Path.of(args[0]), Integer.parseInt(args[1]));
	}
}
