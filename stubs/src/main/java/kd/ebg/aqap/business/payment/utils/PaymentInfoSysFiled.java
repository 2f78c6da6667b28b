// Stand-in for the host payment-gateway platform (not the real host code): sys fields of a payment; the bank batch seq id is the payment's own field.
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoSysFiled {
    public static void set(PaymentInfo info, String key, String value) {
        if (PaymentInfoSysFieldConstants.BANK_BATCH_SEQ_ID.equals(key)) {
            info.setBankBatchSeqId(value);
        } else {
            info.getSysFields().put(key, value);
        }
    }

    public static String get(PaymentInfo info, String key) {
        if (PaymentInfoSysFieldConstants.BANK_BATCH_SEQ_ID.equals(key)) {
            return info.getBankBatchSeqId();
        }
        return info.getSysFields().get(key);
    }
}
