// Stand-in for the host payment-gateway platform (not the real host code): a deposit request the host hands to a plug-in.
package kd.ebg.aqap.business.currentandfixed.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankCurAndFixedRequest {
    private Header header = new Header();
    private List<CurAndFixedInfo> cafInfos = new ArrayList<>();

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<CurAndFixedInfo> getCafInfos() {
        return cafInfos;
    }

    public void setCafInfos(List<CurAndFixedInfo> cafInfos) {
        this.cafInfos = cafInfos;
    }

    public static class Header {
        private BankAcnt acnt;

        public BankAcnt getAcnt() {
            return acnt;
        }

        public void setAcnt(BankAcnt acnt) {
            this.acnt = acnt;
        }
    }
}
