package es.drarerel.notasdecorte.rest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The HTTP status and body of one request.
 */
public class Response {
	protected int code;
	protected String body;

	public Response(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The body parsed as a JSON object; a body that is not one throws.
	 */
	public JSONObject getJSON() throws ParseException {
		return (JSONObject) new JSONParser().parse(body);
	}
}
