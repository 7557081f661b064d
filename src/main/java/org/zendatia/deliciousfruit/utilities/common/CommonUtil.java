/*
 * Offers static format checks for email and mobile strings; both return false on null instead of
 * throwing.
 */
package org.zendatia.deliciousfruit.utilities.common;

import java.util.regex.Pattern;

public class CommonUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** A mainland-China mobile number: 11 digits starting with 1. */
	private static final Pattern MOBILE_NO = Pattern.compile("^1\\d{10}$");

	private CommonUtil() {
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE_NO.matcher(mobile).matches();
	}
}
