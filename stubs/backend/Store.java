// Part of the stand-in for the app's backend (see StubServer): the secrets issued to logged-in users, one
// store per server. The rest of the server's data lives in Db.
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
}
