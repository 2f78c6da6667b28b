/*
 * Reads the common part of every ABC_DC reply: the XML root, the RespCode/RespInfo header and the
 * wait flag of a payment the bank has put aside.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.io.StringReader;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * 农行响应报文公共部分
 */
public class ABC_DC_Parser {

    public static Element parseString2Root(String rspStr) {
        try {
            return new SAXBuilder().build(new StringReader(rspStr)).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析银行响应报文失败。", "ABC_DC_Parser_0",
                    "ebg-aqap-banks-abc-dc", new Object[0]), e);
        }
    }

    public static BankResponse parseHeader(Element root) {
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(root.getChildTextTrim("RespCode"));
        rsp.setResponseMessage(root.getChildTextTrim("RespInfo"));
        return rsp;
    }

    public static String parseWaitFlagMsg(Element root) {
        String waitFlag = root.getChildTextTrim("WaitFlag");
        return waitFlag == null ? "" : waitFlag;
    }

    /**
     * 对方账号是否补齐地区码为17位
     */
    public static boolean is17Lehgth() {
        return BankBusinessConfig.isTrue("is17Length");
    }
}
