// Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.MD5 (the Weibo SDK is served by no registry
// here). Only the member the app calls.
package com.sina.weibo.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** Lower-case 32-character hex MD5 of the string's UTF-8 bytes. */
	public static String hexdigest(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
