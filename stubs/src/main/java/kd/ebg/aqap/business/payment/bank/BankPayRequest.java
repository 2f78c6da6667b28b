// Stand-in for the host payment-gateway platform (not the real host code): a payment request the host hands to a plug-in.
package kd.ebg.aqap.business.payment.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {
    private Header header = new Header();
    private List<PaymentInfo> paymentInfos = new ArrayList<>();

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }

    public void setPaymentInfos(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }

    public PaymentInfo[] getPaymentInfoAsArray() {
        return paymentInfos.toArray(new PaymentInfo[0]);
    }

    public static class Header {
        private String bizSeqID;

        public String getBizSeqID() {
            return bizSeqID;
        }

        public void setBizSeqID(String bizSeqID) {
            this.bizSeqID = bizSeqID;
        }
    }
}
