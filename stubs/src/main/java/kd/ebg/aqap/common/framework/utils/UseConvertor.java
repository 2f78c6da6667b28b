// Stand-in for the host payment-gateway platform (not the real host code): reads a payment's usage text.
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {
    public static boolean isSalary(PaymentInfo info) {
        return info.getUseCN() != null && info.getUseCN().contains("工资");
    }

    public static boolean isTransfer(PaymentInfo info) {
        return info.getUseCN() != null && info.getUseCN().contains("调拨");
    }
}
