// Stand-in for the host payment-gateway platform (not the real host code): names of payment sys fields.
package kd.ebg.aqap.business.payment.utils;

public class PaymentInfoSysFieldConstants {
    public static final String BANK_BATCH_SEQ_ID = "bankBatchSeqId";
}
