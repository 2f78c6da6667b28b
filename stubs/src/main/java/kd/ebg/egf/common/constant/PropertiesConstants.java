// Stand-in for the host payment-gateway platform (not the real host code): host text constants; a system property of the same name wins.
package kd.ebg.egf.common.constant;

import java.util.HashMap;
import java.util.Map;

public class PropertiesConstants {
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        VALUES.put("NOT_RECORD", "没有符合条件的记录");
        VALUES.put("AcntNumberHelper_34", "北京");
    }

    public static String getValue(String key) {
        return System.getProperty(key, VALUES.get(key));
    }
}
