// Stand-in for the host payment-gateway platform (not the real host code): sets the five state fields of payments.
package kd.ebg.aqap.business.payment.utils;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo info, PaymentState state, String statusMsg, String bankStatus, String bankMsg) {
        info.setStatus(state.getId());
        info.setStatusName(state.getEnName());
        info.setStatusMsg(statusMsg);
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }

    public static void setPaymentState(PaymentInfo[] infos, PaymentState state, String statusMsg, String bankStatus, String bankMsg) {
        setPaymentState(Arrays.asList(infos), state, statusMsg, bankStatus, bankMsg);
    }

    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String statusMsg, String bankStatus, String bankMsg) {
        for (PaymentInfo info : infos) {
            setPaymentState(info, state, statusMsg, bankStatus, bankMsg);
        }
    }
}
