/*
 * Base of the account detail queries: the request carries the account's area code, account and
 * currency under Cmp and the date range under Corp, under the subclass's transaction code.
 * Subclasses choose themselves through match and read the reply in parse.
 */
package kd.ebg.aqap.banks.abc.dc.service.detail;

import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 明细查询
 */
public abstract class TodayDetailImpl extends AbstractDetailImpl implements IDetail {

    @Override
    public String pack(BankDetailRequest request) {
        Element root = ABC_DC_Packer.createABCRoot4New(getBizCode());
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(request.getAcnt()));
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(request.getAcnt().getAccNo()));
        JDomUtils.addChild(cmp, "DbCur", request.getCurrency());
        Element corp = ABC_DC_Packer.packCorp(root);
        JDomUtils.addChild(corp, "StartDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(corp, "EndDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        return ABC_DC_Packer.covert2ABCMessage(root);
    }
}
