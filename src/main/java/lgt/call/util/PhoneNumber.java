package lgt.call.util;

/**
 * A phone number as the phone book lookups compare it: toString() gives its digits (the cache key
 * and the source of the last-four-digit query), getLocalPhoneNumber() its domestic form, so that
 * "+82 10-1234-5678" and "010-1234-5678" are the same number.
 */
public class PhoneNumber {

	private final String mDigits;

	public PhoneNumber(String number) {
		mDigits = digits(number);
	}

	private static String digits(String number) {
		if (number == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getLocalPhoneNumber() {
		return getLocalPhoneNumber(mDigits);
	}

	/** The domestic form of a number: digits only, a leading "+82" or "82" country code read as "0". */
	public static String getLocalPhoneNumber(String number) {
		String d = digits(number);
		if (d == null) {
			return "";
		}
		if (d.startsWith("+82")) {
			d = "0" + d.substring(3);
		} else if (d.startsWith("82") && d.length() > 10) {
			d = "0" + d.substring(2);
		}
		return d.replace("+", "");
	}

	@Override
	public String toString() {
		return mDigits;
	}
}
