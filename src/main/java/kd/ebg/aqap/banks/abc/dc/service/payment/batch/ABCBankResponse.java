/*
 * The bank's answer for one record of a batch result file: its status, which the given success
 * and failure codes turn into 1 (success), -1 (failure) or 0 (not settled), and the bank's code
 * and message. By default the codes are those of TransSta: 4 succeeds, 5 and 8 fail.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch;

import java.util.Arrays;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class ABCBankResponse extends BankResponse {
    private final String[] successCodes;
    private final String[] failedCodes;
    private String statusCode;

    public ABCBankResponse() {
        this(new String[] {"4"}, new String[] {"5", "8"});
    }

    public ABCBankResponse(String[] successCodes, String[] failedCodes) {
        this.successCodes = successCodes;
        this.failedCodes = failedCodes;
    }

    public void setSuccess(String statusCode) {
        this.statusCode = statusCode;
    }

    public int isSuccess() {
        if (Arrays.asList(successCodes).contains(statusCode)) {
            return 1;
        }
        return Arrays.asList(failedCodes).contains(statusCode) ? -1 : 0;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
