/*
 * Derives a device id from build fields, a 16-character request number from that id and
 * REQUESTKEY, and an expected activation code as the SHA-256 hex of id, request number and key
 * joined by "|". okgo1 checks the code stored under "actcode" against the values for this device.
 */
package beltavel.apps.promosan;

import android.content.SharedPreferences;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Licence rules: a device id, its request number, and the check of an activation code.
 */
public class Security {

	public String generateDeviceId() {
		String hw = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT;
		// nameUUIDFromBytes gives a name-based UUID, so the same build values give the same
		// upper-case id on every call.
		return UUID.nameUUIDFromBytes(hw.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
	}

	public String gentrans() {
		// Keeps the first 16 of the 64 hex characters of the hash.
		return sha256(generateDeviceId() + MainPromoSan.REQUESTKEY).substring(0, 16);
	}

	public String encripta_dato_email(String dato) {
		return Utils.encrypt(dato);
	}

	/**
	 * True only for the activation code of this device id and request number.
	 */
	public boolean valida_clave_ok(String deviceId, String trans, String code) {
		// equalsIgnoreCase accepts the code in either case, and a null code gives false rather
		// than an exception.
		return sha256(deviceId + "|" + trans + "|" + MainPromoSan.REQUESTKEY).equalsIgnoreCase(code);
	}

	public boolean okgo1(SharedPreferences pref) {
		return valida_clave_ok(generateDeviceId(), gentrans(), pref.getString("actcode", ""));
	}

	private static String sha256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so each byte gives exactly two characters and the
				// digest gives 64.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
