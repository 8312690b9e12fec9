package es.drarerel.notasdecorte.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client for the server's JSON documents; each path is relative to the base URL.
 */
public class RESTfulClient {
	protected String baseURL;

	public RESTfulClient(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
	 * Makes a GET of base URL + path. Any HTTP status comes back in the Response; a network
	 * failure throws.
	 */
	public Response get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(baseURL + path).openConnection();
		try {
			int code = connection.getResponseCode();
			InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (input != null) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0) {
					body.write(buffer, 0, length);
				}
				input.close();
			}
			return new Response(code, body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
