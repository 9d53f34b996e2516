package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class StubServerTest {

	private StubServer server;

	@Before
	public void setUp() {
		// Port 0 takes a free port, so tests read the address from getUrl.
		server = StubServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void publicSystemEndpoints() throws Exception {
		// Public paths are posted with an empty body: no userId, nothing encrypted.
		JSONObject startup = post("/c/rest/p/sys/startup0", "");
		assertEquals(200, startup.getIntValue("code"));
		// The region URL follows the server's own address, whatever port it got.
		assertEquals(server.getUrl() + "/region.json", startup.getJSONObject("data").getString("regionUrl"));

		long before = System.currentTimeMillis();
		JSONObject time = post("/c/rest/p/sys/getTimeMillis", "");
		long now = time.getJSONObject("data").getLongValue("currentTimeMillis");
		// Client and server share one clock, so the server's time lies between the two client
		// readings.
		assertTrue(now >= before && now <= System.currentTimeMillis());
	}

	@Test
	public void encryptedCallNeedsTheIssuedSecret() throws Exception {
		// Echoes the decrypted form plus the user id the server took from the call.
		server.register("/c/rest/a/test/echo", call -> {
			Map<String, String> data = new LinkedHashMap<>(call.params());
			data.put("user", call.userId());
			return data;
		});
		// The client must encrypt with this same secret for user 7.
		String secret = server.getStore().issueSecret("7");

		// values are decoded when they decode, kept raw otherwise; only the first '=' splits
		JSONObject ok = post("/c/rest/a/test/echo", aesForm("7", secret, "name=%E5%BC%A0&raw=50%&eq=a=b"));
		assertEquals(200, ok.getIntValue("code"));
		JSONObject data = ok.getJSONObject("data");
		assertEquals("7", data.getString("user"));
		assertEquals("张", data.getString("name"));
		assertEquals("50%", data.getString("raw"));
		assertEquals("a=b", data.getString("eq"));

		// A different secret gives a different key. The HTTP status stays 200, with 401 and a msg
		// but no data in the body.
		JSONObject bad = post("/c/rest/a/test/echo", aesForm("7", "not-" + secret, "name=x"));
		assertEquals(401, bad.getIntValue("code"));
		assertTrue(bad.containsKey("msg"));
		assertTrue(!bad.containsKey("data"));
	}

	/** The client side of postAES, written from the protocol: key = first 16 bytes of SHA-256(secret). */
	private static String aesForm(String userId, String secret, String form) throws Exception {
		// SHA-256 yields 32 bytes, and only the first 16 form the AES-128 key.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		// ECB sends no IV. PKCS5 pads a 10-byte form to one 16-byte block.
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		byte[] cipher = aes.doFinal(form.getBytes(StandardCharsets.UTF_8));
		// Base64 can hold '+', '/' and '=', which would break a form body, so it is URL-encoded.
		return "userId=" + userId + "&data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(cipher), "UTF-8");
	}

	private JSONObject post(String uri, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getUrl() + uri).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Every reply comes as HTTP 200, and the outcome is the "code" in the JSON.
		assertEquals(200, conn.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(bytes);
		}
		return JSON.parseObject(bytes.toString("UTF-8"));
	}
}
