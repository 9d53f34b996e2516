// Part of the stand-in for the app's backend (see StubServer): the public system endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SystemEndpoints {

	private SystemEndpoints() {
	}

	public static void install(final StubServer server) {
		server.register("/c/rest/p/sys/getTimeMillis", call -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("currentTimeMillis", System.currentTimeMillis());
			return data;
		});
		server.register("/c/rest/p/sys/startup0", call -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("latestReleaseVersion", "1.0");
			data.put("latestReleaseVersionUrl", server.getUrl() + "/download/app.apk");
			data.put("regionUrl", server.getUrl() + "/region.json");
			return data;
		});
	}
}
