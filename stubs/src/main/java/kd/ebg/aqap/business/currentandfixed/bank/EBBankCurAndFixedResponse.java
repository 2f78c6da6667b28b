// Stand-in for the host payment-gateway platform (not the real host code): the deposits a plug-in hands back.
package kd.ebg.aqap.business.currentandfixed.bank;

import java.util.List;

import kd.ebg.aqap.common.model.CurAndFixedInfo;

public class EBBankCurAndFixedResponse {
    private List<CurAndFixedInfo> details;

    public List<CurAndFixedInfo> getDetails() {
        return details;
    }

    public void setDetails(List<CurAndFixedInfo> details) {
        this.details = details;
    }
}
