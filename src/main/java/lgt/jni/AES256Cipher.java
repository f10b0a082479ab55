package lgt.jni;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lgt.call.util.LogUtil;

/**
 * AES-256 (CBC, PKCS5 padding, Base64 text) used on the wire: the multimedia server's fields with
 * the key of CallLibrary, the missed-call list handed to the calling app with the key of
 * VpaLibrary. The key is taken from the native getter, padded or cut to 32 bytes; its first 16
 * bytes are the IV. A failure gives "" (the callers expect no checked exception).
 */
public class AES256Cipher {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static String sCallKey;
	private static String sVpaKey;

	private static synchronized String callKey() {
		if (sCallKey == null) sCallKey = new Encryption().getAES256Key();
		return sCallKey;
	}

	private static synchronized String vpaKey() {
		if (sVpaKey == null) sVpaKey = new VpaEncryption().getAES256();
		return sVpaKey;
	}

	private static String run(int mode, String key, String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] k = new byte[32];
			byte[] b = (key == null ? "" : key).getBytes(UTF8);
			System.arraycopy(b, 0, k, 0, Math.min(b.length, k.length));
			byte[] iv = new byte[16];
			System.arraycopy(k, 0, iv, 0, iv.length);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeToString(c.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
			}
			return new String(c.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
		} catch (Exception e) {
			LogUtil.e("AES256Cipher : " + e);
			return "";
		}
	}

	public static String AES_Encode(String text) {
		return run(Cipher.ENCRYPT_MODE, callKey(), text);
	}

	public static String AES_Decode(String text) {
		return run(Cipher.DECRYPT_MODE, callKey(), text);
	}

	public static String EncodeForVpa(String text) {
		return run(Cipher.ENCRYPT_MODE, vpaKey(), text);
	}
}
