/*
 * Builds the common part of every ABC_DC request: the ap root with the transaction code, the
 * customer and operator numbers from the settings, the request serial and the request date and
 * time. covert2ABCMessage turns a finished tree into the GBK message text.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * 农行请求报文公共部分
 */
public class ABC_DC_Packer {

    public static Element createABCRoot4New(String transCode) {
        return createABCRoot4New(transCode, ABC_DC_BankBatchSeqIdCreator.createSequence(transCode));
    }

    public static Element createABCRoot4New(String transCode, String reqSeqNo) {
        LocalDateTime now = LocalDateTime.now();
        Element root = new Element("ap");
        JDomUtils.addChild(root, "CCTransCode", transCode);
        JDomUtils.addChild(root, "CorpNo", BankBusinessConfig.getValue("corpNo"));
        JDomUtils.addChild(root, "OpNo", BankBusinessConfig.getValue("opNo"));
        JDomUtils.addChild(root, "ReqSeqNo", reqSeqNo);
        JDomUtils.addChild(root, "ReqDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "ReqTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return root;
    }

    public static Element packCorp(Element root) {
        return JDomUtils.addChild(root, "Corp");
    }

    public static String covert2ABCMessage(Element root) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(new Document(root));
    }

    public static String checkNotNull(String value, String message) {
        if (StringUtils.isEmpty(value)) {
            throw EBExceiptionUtil.serviceException(message);
        }
        return value;
    }
}
