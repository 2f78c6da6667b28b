/*
 * Status query of a single corporate transfer (CFRT02). ABC_DC_QueryPacker and
 * ABC_DC_QueryParser choose between CQRT71, CQRA61 and CQRT04 by the same rule, so the reply is
 * read with the layout of the request that produced it.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_QueryPacker;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_QueryParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

/**
 * 对公付款状态查询
 */
public class CompanyQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest request) {
        return ABC_DC_QueryPacker.packPaystate(request.getPaymentInfos().get(0));
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        ABC_DC_QueryParser.parsePaymentState(request.getPaymentInfos().get(0), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    @Override
    public String getBizCode() {
        return "CQRT04";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对公付款状态查询", "CompanyQueryPayImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
    }
}
