/*
 * Returns the fixed string "1" for every key, ignoring the argument.
 */
package android.lgt.handset;

public class HandsetProperty {
    public static String LGUP_getSystemProperty(String s) throws IllegalArgumentException {
        return "1";
    }
}
