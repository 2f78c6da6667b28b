// Stand-in for the host payment-gateway platform (not the real host code): a payment route.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay {
    boolean match(PaymentInfo info);

    String pack(BankPayRequest request);

    EBBankPayResponse parse(BankPayRequest request, String responseStr);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
