/*
 * Builds the XML request that asks the bank for a payment's result, using one of several message
 * types. packPaystate picks the type from BankBusinessConfig.isUseCQRT71 and
 * WaitFlagHelper.isWaitFlag. Each pack method then creates a root with
 * ABC_DC_Packer.createABCRoot4New, adds children from the PaymentInfo with JDomUtils, and
 * serialises the tree with ABC_DC_Packer.covert2ABCMessage. ABC_DC_QueryParser.parsePaymentState
 * makes the same choice, so any change to the selection here must be matched there.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 农行支付结果查询报文
 */
public class ABC_DC_QueryPacker {


    /**
     * 组装支付结果查询报文
     * @param paymentInfo
     * @return
     */
    public static String packPaystate(PaymentInfo paymentInfo){
        String reqStr = "";
        // The config switch is checked before the wait flag. When CQRT71 is enabled, even a
        // payment carrying the wait flag is queried with CQRT71 and never with CQRA61.
        if (BankBusinessConfig.isUseCQRT71()) {
            reqStr = pack_Paystate_CQRT71(paymentInfo);
        } else {
            if (WaitFlagHelper.isWaitFlag(paymentInfo)) {
                reqStr = pack_Paystate_CQRA61_pub(paymentInfo);// 落地查询
            } else {
                reqStr = pack_Paystate_CQRT04(paymentInfo);
            }
        }
        return reqStr;
    }


    /**
     * 带等待标记的支付使用CQRA61查询
     * @return
     */
    public static String pack_Paystate_CQRA61_pub(PaymentInfo paymentInfo) {

        return pack_Paystate_CQRA61(paymentInfo);
    }


    /**
     *  CQRT04支付状态查询报文
     *
     * @param paymentInfo
     * @return
     */
    public static String pack_Paystate_CQRT04(PaymentInfo paymentInfo) {

        Element root = ABC_DC_Packer.createABCRoot4New("CQRT04"); // 新版
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        // The Cmp children name the debit side (province code, account and currency) plus the
        // detail sequence ID the payment was sent with, which ties the query to that payment.
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, false));
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfo.getAccNo()));
        JDomUtils.addChild(Cmp, "DbCur", paymentInfo.getCurrency());
        JDomUtils.addChild(Cmp, "CmeSeqNo", paymentInfo.getBankDetailSeqId()); // 交易流水号
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * CQRT71支付状态查询报文
     * @param paymentInfo
     * @return
     */
    public static String pack_Paystate_CQRT71(PaymentInfo paymentInfo) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRT71"); // 新版
        Element Cme = JDomUtils.addChild(root, "Cme");
        // CQRT71 carries only the detail sequence ID as SerialNo; no account data is sent.
        JDomUtils.addChild(Cme, "SerialNo", paymentInfo.getBankDetailSeqId());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * GQLT16支付状态查询报文
     * @param paymentInfo
     * @return
     */
    public static String pack_Paystate_GQLT16(PaymentInfo paymentInfo) {
        Element root = ABC_DC_Packer.createABCRoot4New("GQLT16"); // 新版
        Element Cme = JDomUtils.addChild(root, "Cme");

        // Uses the same single-SerialNo layout as CQRT71, under its own transaction code.
        JDomUtils.addChild(Cme, "SerialNo", paymentInfo.getBankDetailSeqId());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * CQRA61落地查询报文
     * @param paymentInfo
     * @return
     */
    private static String pack_Paystate_CQRA61(PaymentInfo paymentInfo) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRA61"); // 新版

        Element Corp = JDomUtils.addChild(root, "Corp"); // 查询条件
        JDomUtils.addChild(Corp, "BookingDate", WaitFlagHelper.getBookingDate(paymentInfo));

        // Unlike CQRT04, the Cmp children here are appended in the order account, currency,
        // province.
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfo.getAccNo()));
        JDomUtils.addChild(Cmp, "DbCur", paymentInfo.getCurrency());
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, false));

       return ABC_DC_Packer.covert2ABCMessage(root);
    }

}
