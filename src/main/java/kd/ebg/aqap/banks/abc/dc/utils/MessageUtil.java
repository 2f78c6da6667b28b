/*
 * Cuts a postscript to the length the bank accepts: 35 characters for same-bank transfers, 30 for
 * other banks. A null postscript is sent empty.
 */
package kd.ebg.aqap.banks.abc.dc.utils;

public class MessageUtil {

    public static String getFixed35PostScript(String postScript) {
        return getFixedPostScript(postScript, 35);
    }

    public static String getFixed30PostScript(String postScript) {
        return getFixedPostScript(postScript, 30);
    }

    private static String getFixedPostScript(String postScript, int length) {
        if (postScript == null) {
            return "";
        }
        return postScript.length() > length ? postScript.substring(0, length) : postScript;
    }
}
