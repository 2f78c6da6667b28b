/*
 * Postscript of a batch payment: the bank batch sequence id, the _KD_ marker and the text, so
 * CQRA18DetailImpl can split the id back out of the account detail.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {

    public static String getBankBatchSeqId(PaymentInfo paymentInfo, String text) {
        return paymentInfo.getBankBatchSeqId() + "_KD_" + text;
    }
}
