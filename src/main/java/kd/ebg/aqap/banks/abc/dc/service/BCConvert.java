/*
 * Turns full-width characters (U+FF01 to U+FF5E, and the ideographic space U+3000) into their
 * ASCII forms, so markers such as _KD_ are found in text typed with a Chinese input method.
 */
package kd.ebg.aqap.banks.abc.dc.service;

/**
 * 全角转半角
 */
public class BCConvert {

    public static String qj2bj(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
