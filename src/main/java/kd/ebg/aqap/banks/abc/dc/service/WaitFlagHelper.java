/*
 * A CFRT02 reply with a WaitFlag means the bank has put the payment aside for manual handling.
 * The flag is kept as a sys field of the payment, so its status query asks with CQRA61, and the
 * day the reply came is kept as the booking date that CQRA61 asks for.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * 农行落地等待标志
 */
public class WaitFlagHelper {

    private static final String WAIT_FLAG = "WaitFlag";

    private static final String BOOKING_DATE = "BookingDate";

    public static void parseWaitFlag(Element root, PaymentInfo paymentInfo) {
        PaymentInfoSysFiled.set(paymentInfo, WAIT_FLAG, ABC_DC_Parser.parseWaitFlagMsg(root));
        PaymentInfoSysFiled.set(paymentInfo, BOOKING_DATE, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    public static String getBookingDate(PaymentInfo paymentInfo) {
        return PaymentInfoSysFiled.get(paymentInfo, BOOKING_DATE);
    }

    public static boolean isWaitFlag(PaymentInfo paymentInfo) {
        return StringUtils.isNotEmpty(PaymentInfoSysFiled.get(paymentInfo, WAIT_FLAG));
    }
}
