package lgt.call.util;

/**
 * 한글 초성 변환
 */
public class HangulUtils {

	private static final char HANGUL_BEGIN = 0xAC00; // '가'
	private static final char HANGUL_END = 0xD7A3; // '힣'
	private static final int JUNGSUNG_JONGSUNG_COUNT = 21 * 28;

	// 초성 19자 (호환 자모)
	private static final char[] CHOSUNGS = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143,
		0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	/**
	 * Replaces each Hangul syllable by its initial consonant and keeps every other character, e.g.
	 * "홍길동 a1" gives "ㅎㄱㄷ a1".
	 */
	public static String getHangulInitialSound(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch >= HANGUL_BEGIN && ch <= HANGUL_END) {
				sb.append(CHOSUNGS[(ch - HANGUL_BEGIN) / JUNGSUNG_JONGSUNG_COUNT]);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
