package com.syrorex.common.util;

/**
 * String checks used by the input forms.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text also counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobileNO(String s) {
		// matches needs the whole string to fit, so the pattern needs no anchors.
		return s != null && s.matches("1\\d{10}");
	}

	/** A password of 6 to 16 letters, digits or symbols, without spaces. */
	public static boolean isPasswdLegal(String s) {
		return s != null && s.matches("\\S{6,16}");
	}
}
