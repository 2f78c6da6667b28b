/*
 * ABC account numbers come as a 2-character area code followed by 15 digits (17 characters), or
 * as 19 digits. Requests send the area code and the 15 or 19 digits apart.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * 农行账号处理
 */
public class AcntNumberHelper {

    public static String fixAccNoTo15Or19(String accNo) {
        return accNo != null && accNo.length() == 17 ? accNo.substring(2) : accNo;
    }

    public static String getAreaCodeByPaymentInfo(PaymentInfo paymentInfo, boolean income) {
        return getAreaCode(income ? paymentInfo.getIncomeAccNo() : paymentInfo.getAccNo());
    }

    public static String getAreaCodeByAcnt(BankAcnt acnt) {
        return getAreaCode(acnt.getAccNo());
    }

    private static String getAreaCode(String accNo) {
        return accNo != null && accNo.length() == 17 ? accNo.substring(0, 2) : "";
    }
}
