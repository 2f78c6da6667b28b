// Stand-in for the host payment-gateway platform (not the real host code): string helpers handed on to commons-lang3; split keeps empty fields.
package kd.ebg.egf.common.utils.string;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return org.apache.commons.lang3.StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(s);
    }

    public static String[] split(String s, String separator) {
        return org.apache.commons.lang3.StringUtils.splitPreserveAllTokens(s, separator);
    }
}
