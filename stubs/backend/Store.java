// Part of the stand-in for the app's backend (see StubServer): the secrets issued to logged-in users, one
// store per server. The rest of the server's data lives in Db.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Store {

	private final SecureRandom mRandom = new SecureRandom();
	private final Map<String, String> mSecrets = new ConcurrentHashMap<>();

	/** Issues a new random secret for the user (replacing any earlier one); the login reply carries it. */
	public String issueSecret(String userId) {
		byte[] bytes = new byte[16];
		mRandom.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		String secret = sb.toString();
		mSecrets.put(userId, secret);
		return secret;
	}

	/** The user's current secret, or null when the user is not logged in. */
	public String secretOf(String userId) {
		return mSecrets.get(userId);
	}

	/** Ends the user's session: later /a/ calls get code 401. */
	public void revokeSecret(String userId) {
		mSecrets.remove(userId);
	}

	/**
	 * The protocol's cipher, as in the app's OpenApiDataServiceBase.aes: AES/ECB/PKCS5Padding with a
	 * key of the first 16 bytes of SHA-256(secret).
	 */
	public static byte[] aes(int mode, String secret, byte[] input) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher.doFinal(input);
	}
}
