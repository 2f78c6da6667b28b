// Stand-in for the host payment-gateway platform (not the real host code): copies a sequence id into the KD flag id.
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqId());
    }

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo[] infos) {
        for (PaymentInfo info : infos) {
            info.setKdFlagID(info.getBankBatchSeqId());
        }
    }
}
