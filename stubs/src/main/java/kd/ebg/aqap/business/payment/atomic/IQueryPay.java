// Stand-in for the host payment-gateway platform (not the real host code): a payment status query.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {
    String pack(BankPayRequest request);

    EBBankPayResponse parse(BankPayRequest request, String responseStr);

    int getBatchSize();

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
