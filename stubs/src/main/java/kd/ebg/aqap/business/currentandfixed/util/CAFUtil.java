// Stand-in for the host payment-gateway platform (not the real host code): sets the state fields of a deposit entry.
package kd.ebg.aqap.business.currentandfixed.util;

import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.model.CurAndFixedInfo;

public class CAFUtil {
    public static void setState(CurAndFixedInfo info, CurAndFixedState state, String msg, String bankStatus, String bankMsg) {
        info.setStatus(state.name());
        info.setStatusMsg(msg);
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }
}
