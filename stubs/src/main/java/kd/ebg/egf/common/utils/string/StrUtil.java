// Stand-in for the host payment-gateway platform (not the real host code): string helpers handed on to commons-lang3; isEmpty is true for blank text too.
package kd.ebg.egf.common.utils.string;

public class StrUtil {
    public static boolean isEmpty(String s) {
        return org.apache.commons.lang3.StringUtils.isBlank(s);
    }

    public static String join(String separator, String... parts) {
        return org.apache.commons.lang3.StringUtils.join(parts, separator);
    }
}
