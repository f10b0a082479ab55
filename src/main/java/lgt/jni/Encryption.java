/*
 * Declares String-returning native methods backed by CallLibrary, which the static block loads
 * once when the class is initialized.
 */
package lgt.jni;

public class Encryption {
    static {
        // 이 라이브러리를 로딩한다.
        System.loadLibrary("CallLibrary");
    }
    // 네이티브 메소드
    public native String getMsgFromJni(String barcode);
    public native String getAES256Key();

    public native String getMCMSHOST134();
    public native String getMCMSHOST136();
    public native String getMCMSHOST196();
    public native String getMCMSHOSTCommerce();
}
