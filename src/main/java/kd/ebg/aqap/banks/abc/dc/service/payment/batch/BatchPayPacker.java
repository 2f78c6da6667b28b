/*
 * Builds a same-bank batch (IBBF02): the upload file with one line per payment, and the request
 * that names that file. Each line has 11 '|'-terminated fields: bank detail seq id, payer area
 * code and account, currency, payee area code, account and name, amount, usage, postscript and
 * payee bank name. The bank's result file repeats them and adds status, code and message, the
 * 14 fields QueryBatchPayParser reads.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch;

import java.math.BigDecimal;

import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BatchPayPacker {

    public static String packUploadFile(PaymentInfo[] infos, String type) {
        String sep = BatchPayConstants.getSeperator(type);
        StringBuilder file = new StringBuilder();
        for (PaymentInfo info : infos) {
            String[] fields = {info.getBankDetailSeqId(), AcntNumberHelper.getAreaCodeByPaymentInfo(info, false),
                    AcntNumberHelper.fixAccNoTo15Or19(info.getAccNo()), info.getCurrency(),
                    AcntNumberHelper.getAreaCodeByPaymentInfo(info, true),
                    AcntNumberHelper.fixAccNoTo15Or19(info.getIncomeAccNo()), info.getIncomeAccName(),
                    info.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), info.getUseCN(),
                    info.getExplanation(), info.getIncomeBankName()};
            for (String field : fields) {
                file.append(field == null ? "" : field).append(sep);
            }
            file.append('\n');
        }
        return file.toString();
    }

    public static String packBatchPayString(PaymentInfo[] infos, String type, String fileName) {
        PaymentInfo first = infos[0];
        Element root = ABC_DC_Packer.createABCRoot4New(type, first.getBankBatchSeqId());
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(first, false));
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(first.getAccNo()));
        JDomUtils.addChild(cmp, "DbCur", first.getCurrency());
        JDomUtils.addChild(cmp, "BatchFileName", fileName);
        BigDecimal total = new BigDecimal("0.00");
        for (PaymentInfo info : infos) {
            total = total.add(info.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        Element cme = JDomUtils.addChild(root, "Cme");
        JDomUtils.addChild(cme, "RecordNum", String.valueOf(infos.length));
        JDomUtils.addChild(cme, "Amt", total.toString());
        JDomUtils.addChild(ABC_DC_Packer.packCorp(root), "DbAccName", first.getAccName());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }
}
