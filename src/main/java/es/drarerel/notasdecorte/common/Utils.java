/*
 * Offers static helpers: one copies text to the clipboard through the legacy text
 * ClipboardManager, and the others make a lowercase hex MD5 digest of a string.
 */
package es.drarerel.notasdecorte.common;

import android.content.Context;
import android.text.ClipboardManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	@SuppressWarnings("deprecation")
	public static void copyTextToClipboard(Context context, String textToCopy) {
		android.text.ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(textToCopy);
	}

	/**
	 * Returns null instead of throwing when the platform has no MD5 provider.
	 */
	public static String encodeToMD5(String string) {
		String md5 = null;

		try {
			md5 = Utils.getMd5Hash(string);
		} catch (NoSuchAlgorithmException e) {
		}

		return md5;
	}

	public static String getMd5Hash(String input)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// The string is encoded with the platform default charset, so non-ASCII input can hash
		// differently across devices.
		byte[] messageDigest = md.digest(input.getBytes());
		BigInteger number = new BigInteger(1, messageDigest);
		String md5 = number.toString(16);

		// BigInteger drops leading zero digits; a digest that starts with byte 0x0A prints as 31
		// hex characters and gets one "0" back.
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}

		return md5;
	}
}
