package lgt.jni;

/**
 * If CallLibrary is missing, first use of this class throws UnsatisfiedLinkError.
 */
public class Decrypt {
    static {
        // 이 라이브러리를 로딩한다.
        System.loadLibrary("CallLibrary");
    }
    // 네이티브 메소드
    public native String getMsgToJni(String msg);
}
