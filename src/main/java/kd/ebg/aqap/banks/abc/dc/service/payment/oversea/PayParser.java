/*
 * Reads the bank's reply to a remittance (GFRB10, GFRB13). 0000 only means the bank accepted it,
 * so the payments become SUBMITED and GQLT16 gives the result; an empty or any other RespCode
 * leaves them UNKNOWN with the bank's code and message.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.oversea;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StrUtil;

/**
 * 汇出汇款响应解析
 */
public class PayParser {

    public static void parse(List<PaymentInfo> paymentInfos, String responseStr) {
        BankResponse rsp = ABC_DC_Parser.parseHeader(ABC_DC_Parser.parseString2Root(responseStr));
        if (StrUtil.isEmpty(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行响应报文不存在RespCode节点或该节点为空。", "PayParser_0",
                            "ebg-aqap-banks-abc-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
        } else if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("农行已受理", "PayParser_1", "ebg-aqap-banks-abc-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行返回未知状态。", "PayParser_2", "ebg-aqap-banks-abc-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
        }
    }
}
