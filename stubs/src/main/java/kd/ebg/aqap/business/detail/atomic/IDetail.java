// Stand-in for the host payment-gateway platform (not the real host code): an account detail query.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IDetail {
    boolean match(BankDetailRequest request);

    String pack(BankDetailRequest request);

    EBBankDetailResponse parse(BankDetailRequest request, String responseStr);

    String getBizCode();

    String getBizDesc();
}
