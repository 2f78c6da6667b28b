// Stand-in for the host payment-gateway platform (not the real host code): a notice or fixed deposit entry of the host.
package kd.ebg.aqap.common.model;

public class CurAndFixedInfo {
    private String accNo;
    private String currency;
    private String amount;
    private String detailSeqId;
    private String notifyId;
    private String reqNbrWithoutTag;
    private String reqNbrWithTag;
    private boolean fullRelease;
    private String fixInt;
    private String fixTaxInt;
    private String rate;
    private String endDate;
    private String openDate;
    private String status;
    private String statusMsg;
    private String bankStatus;
    private String bankMsg;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailSeqId() {
        return detailSeqId;
    }

    public void setDetailSeqId(String detailSeqId) {
        this.detailSeqId = detailSeqId;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getReqNbrWithoutTag() {
        return reqNbrWithoutTag;
    }

    public void setReqNbrWithoutTag(String reqNbrWithoutTag) {
        this.reqNbrWithoutTag = reqNbrWithoutTag;
    }

    public String getReqNbrWithTag() {
        return reqNbrWithTag;
    }

    public void setReqNbrWithTag(String reqNbrWithTag) {
        this.reqNbrWithTag = reqNbrWithTag;
    }

    public boolean isFullRelease() {
        return fullRelease;
    }

    public void setFullRelease(boolean fullRelease) {
        this.fullRelease = fullRelease;
    }

    public String getFixInt() {
        return fixInt;
    }

    public void setFixInt(String fixInt) {
        this.fixInt = fixInt;
    }

    public String getFixTaxInt() {
        return fixTaxInt;
    }

    public void setFixTaxInt(String fixTaxInt) {
        this.fixTaxInt = fixTaxInt;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }
}
