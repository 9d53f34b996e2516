// Part of the stand-in for the app's backend (see StubServer): one request to an endpoint.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

	private final StubServer mServer;
	private final String mUri;
	private final String mUserId;
	private final String mForm;
	private final Map<String, String> mParams;

	Call(StubServer server, String uri, String userId, String form) {
		mServer = server;
		mUri = uri;
		mUserId = userId;
		mForm = form;
		mParams = Collections.unmodifiableMap(parseForm(form));
	}

	public StubServer server() {
		return mServer;
	}

	public Store store() {
		return mServer.getStore();
	}

	public String uri() {
		return mUri;
	}

	/** The logged-in user of an /a/ call (checked against the secret); null for other calls. */
	public String userId() {
		return mUserId;
	}

	/** The form as sent (decrypted for /a/ calls). */
	public String form() {
		return mForm;
	}

	public Map<String, String> params() {
		return mParams;
	}

	/** A form value, or null when absent. */
	public String param(String name) {
		return mParams.get(name);
	}

	/** A form value that must be present and non-empty, else error 400. */
	public String require(String name) throws ApiError {
		String value = mParams.get(name);
		if (value == null || value.isEmpty()) {
			throw new ApiError(400, "missing " + name);
		}
		return value;
	}

	/**
	 * Parses k=v&k2=v2 leniently: split on '&' and the first '='; values are URL-decoded when they
	 * decode, kept raw otherwise (callers do not encode every value). A later key wins.
	 */
	public static Map<String, String> parseForm(String form) {
		Map<String, String> map = new LinkedHashMap<>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(key), decode(value));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
