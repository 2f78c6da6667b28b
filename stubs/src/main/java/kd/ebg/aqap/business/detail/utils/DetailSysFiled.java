// Stand-in for the host payment-gateway platform (not the real host code): sys fields of a detail; KDRetFlag is the detail's KD flag.
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {
    public static void set(DetailInfo detail, String key, String value) {
        if ("KDRetFlag".equals(key)) {
            detail.setKdFlag(value);
        } else {
            detail.getSysFields().put(key, value);
        }
    }
}
