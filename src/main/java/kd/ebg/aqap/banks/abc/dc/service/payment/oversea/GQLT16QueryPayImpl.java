/*
 * Status query of a remittance (GFRB10, GFRB13). GQLT16 is asked with the serial the remittance
 * was sent with, and its reply has the CQRT71 layout.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.oversea;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_QueryPacker;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_QueryParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

/**
 * 汇出汇款状态查询
 */
public class GQLT16QueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        // One remittance per query, since pack and parse read only the first payment of the
        // request.
        return 1;
    }

    @Override
    public String pack(BankPayRequest request) {
        // The request is built from that first payment alone; the other payments of the request
        // are not read.
        return ABC_DC_QueryPacker.pack_Paystate_GQLT16(request.getPaymentInfos().get(0));
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // The reply is read with the CQRT71 parser. The result is set on the first payment, and
        // the response wraps the request's list, which holds that same payment.
        ABC_DC_QueryParser.parse_paystate_CQRT71(request.getPaymentInfos().get(0), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Placed in CCTransCode of the request root, as for the other queries.
        return "GQLT16";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款状态查询", "GQLT16QueryPayImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
    }
}
