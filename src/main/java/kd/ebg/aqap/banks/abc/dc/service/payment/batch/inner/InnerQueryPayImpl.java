/*
 * Result query of a same-bank batch (IBBF02): asks for the batch by the bank batch sequence id
 * that InnerPayImpl sent, and QueryBatchPayParser reads the reply and its result file.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch.inner;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.payment.batch.QueryBatchPayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 批量汇兑结果查询
 */
public class InnerQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        // Up to 500 payments go in one query. pack reads the batch id from the first payment only,
        // so all payments of a request are expected to share it.
        return 500;
    }

    @Override
    public String pack(BankPayRequest request) {
        // The one-argument root takes a new serial from ABC_DC_BankBatchSeqIdCreator, so this
        // query's ReqSeqNo differs from the batch's.
        Element root = ABC_DC_Packer.createABCRoot4New(getBizCode());
        Element corp = ABC_DC_Packer.packCorp(root);
        // CustomNo names the batch by the bank batch seq id that BatchPayPacker sent as the batch
        // request's ReqSeqNo.
        JDomUtils.addChild(corp, "CustomNo", request.getPaymentInfos().get(0).getBankBatchSeqId());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // The parser's return value is not used. The response wraps the request's own payment
        // list, so results must reach those payment objects through the array passed here.
        QueryBatchPayParser.parseQueryBatchPayString(request.getPaymentInfoAsArray(), responseStr,
                request.getHeader().getBizSeqID());
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "Alex Doe";
    }

    @Override
    public String getBizCode() {
        // Placed in CCTransCode of the request root by createABCRoot4New.
        return "IBBQ02";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量汇兑结果查询", "InnerQueryPayImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
    }
}
