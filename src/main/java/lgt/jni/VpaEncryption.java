package lgt.jni;

/**
 * Loads VpaLibrary, not CallLibrary. If it is missing, first use throws UnsatisfiedLinkError.
 */
public class VpaEncryption {
    static {
        // 이 라이브러리를 로딩한다.
        System.loadLibrary("VpaLibrary");
    }
    // 네이티브 메소드
    public native String getAES256();
}
