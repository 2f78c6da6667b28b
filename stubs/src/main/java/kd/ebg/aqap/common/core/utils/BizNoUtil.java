// Stand-in for the host payment-gateway platform (not the real host code): marks business numbers made by the platform.
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {
    public static String prefix_cont(String s) {
        return "KD_" + s;
    }
}
