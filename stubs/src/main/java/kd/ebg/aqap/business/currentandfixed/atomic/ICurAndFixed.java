// Stand-in for the host payment-gateway platform (not the real host code): a current and fixed deposit route.
package kd.ebg.aqap.business.currentandfixed.atomic;

import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.bank.EBBankCurAndFixedResponse;

public interface ICurAndFixed {
    String pack(BankCurAndFixedRequest request);

    EBBankCurAndFixedResponse parse(BankCurAndFixedRequest request, String responseStr);

    int getBatchSize();

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
