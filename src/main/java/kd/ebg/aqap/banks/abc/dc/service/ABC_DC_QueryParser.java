/*
 * Reads the bank's reply to a payment-result query and records the outcome on the PaymentInfo
 * through EBGBusinessUtils.setPaymentState. parsePaymentState repeats the packer's choice among
 * CQRT71, CQRA61 and CQRT04, so each reply is read with the layout of the request that produced
 * it. Every parser first turns the string into a JDOM root and a header with ABC_DC_Parser. A
 * header code other than 0000 ends parsing with UNKNOWN rather than FAIL. Otherwise the status
 * fields in Cmp or Corp decide among SUCCESS, FAIL, UNKNOWN and SUBMITED.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 查询结果解析
 */
public class ABC_DC_QueryParser {


    /**
     * 解析支付状态查询结果
     * @param paymentInfo
     * @param rspStr
     */
    public static void parsePaymentState(PaymentInfo paymentInfo, String rspStr){

        // The branch order must stay identical to ABC_DC_QueryPacker.packPaystate. If the config
        // or the wait flag changed between packing and parsing, the reply would be read with the
        // wrong layout.
        if (BankBusinessConfig.isUseCQRT71()) {
            parse_paystate_CQRT71(paymentInfo, rspStr);
        } else {
            if (WaitFlagHelper.isWaitFlag(paymentInfo)) {
                parse_Paystate_CQRA61_pub(paymentInfo, rspStr);// 落地查询
            } else {
                parse_Paystate_CQRT04(paymentInfo, rspStr);
            }
        }
    }


    /**
     * 带等待标记的支付按CQRA61结果解析
     * @param paymentInfo
     * @param rspStr
     */
    public static void parse_Paystate_CQRA61_pub(PaymentInfo paymentInfo, String rspStr) {
        parse_Paystate_CQRA61(paymentInfo, rspStr);
    }

    /**
     * CQRT71状态查询结果解析
     * @param paymentInfo
     * @param rspStr
     */
    public static void parse_paystate_CQRT71(PaymentInfo paymentInfo, String rspStr){

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        // The comparison ignores case, and a null code also lands here because the constant is the
        // receiver. The bank's own code and message are kept as the state detail.
        if (!("0000".equalsIgnoreCase(rspCode))) { //根据返回码判断是否成功
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("同步失败","ABC_DC_QueryParser_0",
                    "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),rsp.getResponseMessage());
            return;
        }
        // Postscript is optional because Corp may be absent, while TransSta and RespPrvData always
        // come from Cmp.
        Element Cmp = root.getChild("Cmp");
        Element Corp = root.getChild("Corp");
        // Starts empty so that, when Corp is absent or Postscript yields nothing, the detail falls
        // back to RespPrvData below.
        String Postscript = ""; // 错误原因
        if (Corp != null) {
            Postscript = ParserUtils.getUnNullElementTextValue(Corp, "Postscript", "<Postscript>");
        }

        String TransSta = JDomUtils.getChildText(Cmp, "TransSta");
        String RespPrvData = JDomUtils.getChildText(Cmp, "RespPrvData"); //abc平台的错误程码
        // TransSta maps as follows: 4 is SUCCESS, 5 or 8 is FAIL, B depends on configuration, 9 is
        // UNKNOWN, and any other value, including a missing one, is SUBMITED. In every branch the
        // detail text is Postscript when it is non-empty, else RespPrvData.
        if(("4".equalsIgnoreCase(TransSta))){
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功",
                    "ABC_DC_QueryParser_1", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),
                    StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
        }
                else if (("5".equalsIgnoreCase(TransSta)) || ("8".equalsIgnoreCase(TransSta))) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败", "ABC_DC_QueryParser_2",
                            "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),
                            StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
                } else if ("B".equalsIgnoreCase(TransSta)) {
                    // B becomes FAIL only when cqrt71IsFail returns the text true in any letter
                    // case; null or any other value keeps it UNKNOWN. The same setting also
                    // governs B in CQRT04 replies.
                    if ("true".equalsIgnoreCase(BankBusinessConfig.cqrt71IsFail())) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败",
                                "ABC_DC_QueryParser_2", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),
                                StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
                    } else {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                                "ABC_DC_QueryParser_3", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),
                                StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
                    }
                } else if ("9".equalsIgnoreCase(TransSta)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "ABC_DC_QueryParser_3",
                            "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),
                            StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                            ResManager.loadKDString("交易处理中", "ABC_DC_QueryParser_4", "ebg-aqap-banks-abc-dc", new Object[0]),
                            rsp.getResponseCode(), StringUtils.isNotEmpty(Postscript) ? Postscript : RespPrvData);
                }

    }


    /**
     * 此为落地查询报文.  由于落地查询, 无法查询最终结果 .
     */
    private static void parse_Paystate_CQRA61(PaymentInfo paymentInfo, String rspStr) {

        EBGLogger logger =  EBGLogger.getInstance().getLogger(ABC_DC_QueryParser.class);

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        // For this landing query, a non-0000 header still ends as UNKNOWN, with a message telling
        // the user the bank handled the payment manually and must be contacted to learn the
        // result.
        if (!("0000".equalsIgnoreCase(rspCode))) { //根据返回码判断是否成功
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行已经落地处理(银行手动处理付款单，如需确认付款结果需联系银行。)，查询落地结果未知。",
                            "ABC_DC_QueryParser_5",
                            "ebg-aqap-banks-abc-dc",
                            new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage());
            return;
        }
        // A 0000 reply is expected to carry Corp, whose BookingDate and UseState hold the landing
        // result.
        Element Corp = root.getChild("Corp");


        // UseState: 1-处理成功，0-处理失败或未处理，其他值视为未知
        String BookingDate = Corp.getChildText("BookingDate");
        // Both values are logged before any decision, so the raw reply can be traced even when the
        // state ends as UNKNOWN.
        String UseState = Corp.getChildText("UseState");
        logger.info("落地日期(BookingDate):{}",BookingDate);
        logger.info("处理状态(UseState):{}", UseState);
        // A missing UseState gives UNKNOWN with the null code recorded and a prompt to confirm the
        // payment with the bank.
        if (null == UseState) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("银行未返回处理状态码(ap/Corp/UseState)。请客户向付款银行确认该笔支付情况。",
                    "ABC_DC_QueryParser_6", "ebg-aqap-banks-abc-dc", new Object[0]),UseState,"");
            return;
        }
        if ("1".equalsIgnoreCase(UseState)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", UseState,ResManager.loadKDString("处理成功",
                    "ABC_DC_QueryParser_7",
                    "ebg-aqap-banks-abc-dc",
                    new Object[0]));
        } else if ("0".equalsIgnoreCase(UseState)) {
            // State 0 covers both failed and not yet processed, so it cannot be FAIL and stays
            // UNKNOWN. BookingDate is formatted into the %s slot of the message so the user can
            // quote it to the bank.
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                    String.format(ResManager.loadKDString("请客户向付款银行确认该笔支付情况。落地日期(BookingDate):%s。",
                            "ABC_DC_QueryParser_12",
                            "ebg-aqap-banks-abc-dc",
                            new Object[0]), BookingDate),
                    UseState, ResManager.loadKDString("处理失败或未处理。",
                            "ABC_DC_QueryParser_9",
                            "ebg-aqap-banks-abc-dc",
                            new Object[0]));
        } else {
            // Any other UseState is also UNKNOWN; the raw code is placed in the message and kept
            // as the state code.
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                    String.format(ResManager.loadKDString("银行返回未知的处理状态码[%s]。请客户向付款银行确认该笔支付情况。",
                            "ABC_DC_QueryParser_13",
                            "ebg-aqap-banks-abc-dc",
                            new Object[0]), UseState), UseState, "");
        }
    }

    /**
     * CQRT04查询结果解析
     *
     * @param paymentInfo
     * @param rspStr
     */
    public static void parse_Paystate_CQRT04(PaymentInfo paymentInfo, String rspStr) {

        EBGLogger logger =  EBGLogger.getInstance().getLogger(ABC_DC_QueryParser.class);

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        if (!("0000".equalsIgnoreCase(rspCode))) { //根据返回码判断是否成功
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("同步失败","ABC_DC_QueryParser_0",
                    "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(),rsp.getResponseMessage());
            return;
        }
        Element Cmp = root.getChild("Cmp");
        Element Corp = root.getChild("Corp");

        // 交易状态
        String TransSta = JDomUtils.getChildText(Cmp, "TransSta");

        // RespPrvData is sliced only when TransSta is empty; in the TransSta branch below it is
        // read but not used.
        String RespPrvData = ParserUtils.checkUnNullableElementUnTrim(Cmp, "RespPrvData"); //abc平台的错误码

        String Postscript = ""; // 错误原因
        if (Corp != null) {
            Postscript = ParserUtils.getUnNullElementTextValue(Corp, "Postscript", "<Postscript>");
        }

        // Without TransSta, the result is taken from fixed positions in RespPrvData, which must
        // then be at least 26 characters long. Characters 6–17 are the 12-character packageID,
        // 18–21 the front-end code and 22–25 the back-end code. For example, if positions 18–21
        // read 0000, the payment is SUCCESS whatever the back-end code says.
        if (StringUtils.isEmpty(TransSta)) { // 交易状态为空时按RespPrvData中的返回码判断
            String packageID = RespPrvData.substring(6, 18);
            String szRespCode = RespPrvData.substring(18, 22);
            String szAbisRespCode = RespPrvData.substring(22, 26);
            logger.info("流水号 :{}", packageID);
            logger.info("前置返回码 :{}", szRespCode);
            logger.info("后台返回码:{}", szAbisRespCode);
            logger.info("返回信息:{}", Postscript);

            if ("0000".equalsIgnoreCase(szRespCode)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", szRespCode, ResManager.loadKDString("交易成功",
                        "ABC_DC_QueryParser_1",
                        "ebg-aqap-banks-abc-dc",
                        new Object[0]));
            } else {
                // Only when the front-end code is empty does the back-end code decide: 0000 is
                // SUCCESS, and anything else is UNKNOWN with Postscript as the detail.
                if (StrUtil.isEmpty(szRespCode)) { // 前置没返回码
                    if ("0000".equalsIgnoreCase(szAbisRespCode)) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", szAbisRespCode, ResManager.loadKDString("交易成功",
                                "ABC_DC_QueryParser_1", "ebg-aqap-banks-abc-dc", new Object[0]));
                    } else {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", szAbisRespCode, Postscript);
                    }
                } else {
                    // A non-empty front-end code other than 0000 is treated as UNKNOWN, not FAIL,
                    // and recorded as the state code.
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", szRespCode, Postscript);
                }
            }
        } else {
            // Uses the same TransSta mapping as CQRT71, but the detail is always Postscript, with
            // no fallback to RespPrvData.
            if (("4".equalsIgnoreCase(TransSta))) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功",
                        "ABC_DC_QueryParser_1", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), Postscript);
            } else if (("5".equalsIgnoreCase(TransSta)) || ("8".equalsIgnoreCase(TransSta))) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败",
                        "ABC_DC_QueryParser_2", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), Postscript);
            } else if ("B".equalsIgnoreCase(TransSta)) {
                // B follows the same cqrt71IsFail setting even though this is a CQRT04 reply.
                if ("true".equalsIgnoreCase(BankBusinessConfig.cqrt71IsFail())) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败",
                            "ABC_DC_QueryParser_2", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), Postscript);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                            "ABC_DC_QueryParser_3", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), Postscript);
                }
            } else if ("9".equalsIgnoreCase(TransSta)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                        "ABC_DC_QueryParser_3", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), Postscript);
            } else {
                // Any unrecognised status is recorded as SUBMITED, meaning still in processing.
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                        ResManager.loadKDString("交易处理中", "ABC_DC_QueryParser_4", "ebg-aqap-banks-abc-dc", new Object[0]),
                        rsp.getResponseCode(), Postscript);
            }
        }
    }

}
