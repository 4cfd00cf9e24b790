/*
 * Static helpers for screens and text: hiding the soft keyboard, showing a bitmap in a dialog, AES
 * encoding as Base64 for the configuration service and mail data, number parsing with fallbacks,
 * currency formatting and a timestamp. encrypt and unEncrypt build the cipher through the same
 * cipher method with the same key, so text from one comes back unchanged through the other.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, a new unattached View supplies the window token for the call
		// below.
		if (view == null) {
			view = new View(activity);
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showBmpImageinAlertD(Context ctx, String title, Bitmap bmp, String message) {
		ImageView imageView = new ImageView(ctx);
		imageView.setImageBitmap(bmp);
		imageView.setAdjustViewBounds(true);
		new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(message)
				.setView(imageView)
				.setPositiveButton(R.string.accept, null)
				.show();
	}

	/**
	 * The configuration web service's encoding: AES keyed with REQUESTKEY, as Base64 text.
	 */
	public static String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(
					cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String unEncrypt(String text) {
		try {
			// trim drops surrounding spaces or line ends before Base64 decoding. Any decoding or
			// padding failure becomes an IllegalArgumentException that carries the input text.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim())),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("Texto no cifrado: " + text, e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		// A new Cipher is built on every call because a Cipher keeps state between init and
		// doFinal.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MainPromoSan.REQUESTKEY.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	public static int checkint(String text) {
		try {
			// Example: " 42 " gives 42, while "4.5", empty text or null gives 0. A null input
			// fails at trim, and that exception is also caught.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double getdvalue(String text, double def) {
		try {
			// Null, blank or non-numeric text gives def instead of an exception.
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * The amount as US currency, keeping the text's leading spaces; text that is no number comes
	 * back as it is.
	 */
	public static String addcurr(String text) {
		String amount = text.trim();
		try {
			// indexOf finds where the trimmed amount starts, so the text before it is the leading
			// space. Example: "  25.5" gives "  $25.50". Trailing spaces are dropped, and null
			// text throws at trim because only NumberFormatException is caught.
			String lead = text.substring(0, text.indexOf(amount));
			return lead + NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(amount));
		} catch (NumberFormatException e) {
			return text;
		}
	}

	public static String gfdate() {
		// Locale.US keeps the digits the same whatever the device locale is; HH is the 24-hour
		// clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
