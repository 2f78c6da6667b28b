/*
 * Builds the bank request that withdraws a notice deposit into the current account, and reads the
 * bank's reply. pack uses only the first entry of the request: a full release uses code CFRT11 and
 * a partial one CFRT15, and it fills in the debit account, amount, notice number and untagged
 * request number. parse takes the same first entry and maps the reply header and RespSource to a
 * state. On success it also copies interest, rate, date and sequence fields into that entry, and
 * the whole list is returned as the response details.
 */
package kd.ebg.aqap.banks.abc.dc.service.curandfixed.notice2cur;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.currentandfixed.atomic.AbstractCAFImpl;
import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 通知存款转活期，包括全部和部分
 */
public class CurAndFixedImpl extends AbstractCAFImpl implements ICurAndFixed {

    @Override
    public int getBatchSize() {
        // Returns 0; pack and parse only ever read the first entry of the list.
        return 0;
    }

    @Override
    public String pack(BankCurAndFixedRequest bankCurAndFixedRequest) {
        // Only the first entry is packed, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        CurAndFixedInfo curAndFixedInfo = bankCurAndFixedRequest.getCafInfos().get(0);
        BankAcnt acnt = bankCurAndFixedRequest.getHeader().getAcnt();
        // The header carries CFRT11 for a full release and CFRT15 for a partial one, together with
        // the entry's detail sequence id.
        Element root = ABC_DC_Packer.createABCRoot4New(
                curAndFixedInfo.isFullRelease() ? "CFRT11" : "CFRT15",
                curAndFixedInfo.getDetailSeqId());
        Element cmp = JDomUtils.addChild(root, "Cmp");

        // The province code comes from the request header's account, while the account number and
        // currency come from the entry itself.
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(curAndFixedInfo.getAccNo()));
        JDomUtils.addChild(cmp, "DbCur", curAndFixedInfo.getCurrency());
        JDomUtils.addChild(cmp, "PmtHd", "0");

        Element acc = JDomUtils.addChild(root, "Acc");
        JDomUtils.addChild(acc, "AccType", "02");//02-通知存款账号

        JDomUtils.addChild(root, "Amt", curAndFixedInfo.getAmount());

        Element corp = JDomUtils.addChild(root, "Corp");
        JDomUtils.addChild(corp, "Abstract", "1061");//1061-转出通知存款 1063-转入通知存款
        JDomUtils.addChild(corp, "NtcNo", curAndFixedInfo.getNotifyId());
        // These fields are sent as empty elements, so the tags are present but have no text.
        JDomUtils.addChild(corp, "AgtCrProv", "");
        JDomUtils.addChild(corp, "NVoucherType", "");
        JDomUtils.addChild(corp, "NVoucherNo", "");
        JDomUtils.addChild(corp, "NVoucherBat", "");
        // The request number is sent without its tag; parse stores the PrdSeq that the bank
        // returns through setReqNbrWithTag.
        JDomUtils.addChild(corp, "PrdSeq", curAndFixedInfo.getReqNbrWithoutTag());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankCurAndFixedResponse parse(BankCurAndFixedRequest bankCurAndFixedRequest, String responseStr) {
        EBBankCurAndFixedResponse ebBankCurAndFixedResponse = new EBBankCurAndFixedResponse();
        List<CurAndFixedInfo> cafInfos = bankCurAndFixedRequest.getCafInfos();
        CurAndFixedInfo curAndFixedInfo = cafInfos.get(0);

        Element root = ABC_DC_Parser.parseString2Root(responseStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        // Without a response code the outcome cannot be judged, so the entry is marked UNKNOWN
        // rather than FAIL and returned at once.
        if (StrUtil.isEmpty(rsp.getResponseCode())) {
            CAFUtil.setState(curAndFixedInfo, CurAndFixedState.UNKNOWN,
                    ResManager.loadKDString("银行响应报文不存在RespCode节点或该节点为空。", "CurAndFixedImpl_1", "ebg-aqap-banks-abc-dc",
                            new Object[0]), rsp.getResponseCode(),
                    rsp.getResponseMessage());
            ebBankCurAndFixedResponse.setDetails(cafInfos);
            return ebBankCurAndFixedResponse;
        }

        String respSource = root.getChildTextTrim("RespSource");
        // Success needs both RespSource 0 and code 0000; code 0000 with a RespSource other than 0
        // or 5 ends as UNKNOWN.
        if ("0".equalsIgnoreCase(respSource) && "0000".equalsIgnoreCase(rsp.getResponseCode())) {

            // A successful reply is expected to contain Corp; if it is missing, corp is null and
            // the next line throws NullPointerException.
            Element corp = root.getChild("Corp");
            String allInt = corp.getChildTextTrim("AllInt");//全额利息
            String prtInt = corp.getChildTextTrim("PrtInt");//分段积数得到的利息
            String prtDat = corp.getChildTextTrim("PrtDat");//分段计息天数，以逗号分隔
            String basicRate = corp.getChildTextTrim("BasicRate");//存单基准利率
            String startDate = corp.getChildTextTrim("StartDate");//存单起始日期
            String PrdSeq = corp.getChildTextTrim("PrdSeq");//本次通知存款转活期交易序号

            curAndFixedInfo.setFixInt(allInt);
            curAndFixedInfo.setFixTaxInt(prtInt);
            curAndFixedInfo.setRate(basicRate);
            // The comma-separated segment day counts are stored through setEndDate, and the
            // deposit start date through setOpenDate.
            curAndFixedInfo.setEndDate(prtDat);
            curAndFixedInfo.setOpenDate(startDate);
            curAndFixedInfo.setReqNbrWithTag(PrdSeq);

            CAFUtil.setState(curAndFixedInfo, CurAndFixedState.SUBMITED, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else if ("5".equalsIgnoreCase(respSource)) {
            CAFUtil.setState(curAndFixedInfo, CurAndFixedState.FAIL, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            CAFUtil.setState(curAndFixedInfo, CurAndFixedState.UNKNOWN,
                    ResManager.loadKDString("银行返回未知状态。", "CurAndFixedImpl_4", "ebg-aqap-banks-abc-dc",
                            new Object[0]), rsp.getResponseCode(),
                    rsp.getResponseMessage());
        }

        ebBankCurAndFixedResponse.setDetails(cafInfos);
        return ebBankCurAndFixedResponse;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Always CFRT11, even when pack sends CFRT15 for a partial release.
        return "CFRT11";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("直接支取通知存款。", "CurAndFixedImpl_5", "ebg-aqap-banks-abc-dc", new Object[0]);
    }
}
