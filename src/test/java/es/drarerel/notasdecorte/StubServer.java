package es.drarerel.notasdecorte;

import com.sun.net.httpserver.HttpServer;

import es.drarerel.notasdecorte.model.Constants;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves stubs/server/, the documents of the product's server, on localhost as plain static
 * files, and points Constants.BASE_URL at it. Used by the Launcher and the tests.
 */
public final class StubServer {
	/** Fixed, as stubs/server/adserver/getBanner.php names the banner image on it. */
	public static final int PORT = 18089;
	public static final String URL = "http://localhost:" + PORT + "/";
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", exchange -> {
				File file = new File("stubs/server", exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}
		Constants.BASE_URL = URL;
	}
}
