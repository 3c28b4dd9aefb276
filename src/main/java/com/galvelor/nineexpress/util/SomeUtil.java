/*
 * Static helpers: a check for an installed package, UTF-8 URL encoding with %20 for spaces, and a
 * pattern check for push tags and aliases.
 */
package com.galvelor.nineexpress.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Small static helpers.
 */
public class SomeUtil {

	// Letters, digits, '_' and CJK unified ideographs; at least one character.
	private static final Pattern TAG_ALIAS = Pattern.compile("^[0-9a-zA-Z_\\u4E00-\\u9FFF]+$");

	/**
	 * Whether the app with this package name is installed. A null or empty name gives false.
	 */
	public static boolean isInstalledOfApp(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Only whether the lookup succeeds matters; a missing package throws
			// NameNotFoundException, which is caught below.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * UTF-8 percent-encoding. Spaces become %20, so the result also works as a path segment.
	 */
	public static String toUtf8String(String s) {
		if (s == null) {
			return "";
		}
		try {
			// URLEncoder writes spaces as '+'. Replacing it after encoding cannot be confused with
			// input, because a literal '+' is already encoded as %2B; for example, "a b+c" becomes
			// "a%20b%2Bc".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A push tag or alias may hold only letters, digits, '_' and Chinese characters.
	 */
	public static boolean isValidTagAndAlias(String s) {
		// matches() tests the whole string, not a part of it, and null gives false.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
