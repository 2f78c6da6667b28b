/*
 * A CFRT02 reply with a WaitFlag means the bank has put the payment aside for manual handling.
 * The flag is kept as a sys field of the payment, so its status query asks with CQRA61.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * 农行落地等待标志
 */
public class WaitFlagHelper {

    private static final String WAIT_FLAG = "WaitFlag";

    public static void parseWaitFlag(Element root, PaymentInfo paymentInfo) {
        PaymentInfoSysFiled.set(paymentInfo, WAIT_FLAG, ABC_DC_Parser.parseWaitFlagMsg(root));
    }

    public static boolean isWaitFlag(PaymentInfo paymentInfo) {
        return StringUtils.isNotEmpty(PaymentInfoSysFiled.get(paymentInfo, WAIT_FLAG));
    }
}
