/*
 * Builds the XML request strings for payroll payment and its follow-up queries through
 * ABC_DC_Packer. packPay gives the batch total, debtor account and payroll file name (CFRT03); the
 * two query builders make a date-range result query (CQRT01) and a serial-number detail query
 * (CQLT19). Every message gets its root from createABCRoot4New and becomes text through
 * covert2ABCMessage.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_BankBatchSeqIdCreator;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.banks.abc.dc.service.payment.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SalaryPacker {


    /**
     * Takes the batch id, debtor province, account, currency and name only from the first payment,
     * so all entries must share one debit account. The file name here comes from the first
     * detail sequence id, as in SalaryHelper, so it names the file SalaryHelper wrote.
     */
    public String packPay(PaymentInfo[] paymentInfos) {
        Element root = ABC_DC_Packer.createABCRoot4New("CFRT03", paymentInfos[0].getBankBatchSeqId());
        Element cme = JDomUtils.addChild(root, "Cme");
        JDomUtils.addChild(cme, "InterBusFlag", "1");
        BigDecimal totalAmt = calcAmt(paymentInfos);
        // The total goes into both Cme/Amt and the Tulip batch total, so the two always agree.
        JDomUtils.addChild(cme, "Amt", "" + totalAmt);

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfos[0], false));
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfos[0].getAccNo()));
        JDomUtils.addChild(cmp, "DbCur", paymentInfos[0].getCurrency());
        String salaryFileName = SalaryHelper.getSalaryFileName(paymentInfos[0].getBankDetailSeqId());
        JDomUtils.addChild(cmp, "BatchFileName", salaryFileName);

        Element tulip = JDomUtils.addChild(root, "Tulip");
        Element batch = JDomUtils.addChild(tulip, ResManager.loadKDString("批处理", "", "ebg-aqap-banks-abc-dc", new Object[0]));
        JDomUtils.addChild(batch, ResManager.loadKDString("批交易总金额", "", "ebg-aqap-banks-abc-dc", new Object[0]), "" + totalAmt);
        JDomUtils.addChild(batch, ResManager.loadKDString("批交易总笔数", "", "ebg-aqap-banks-abc-dc", new Object[0]), "" + paymentInfos.length);

        Element corp = JDomUtils.addChild(root, "Corp");
        JDomUtils.addChild(corp, "DbAccName", paymentInfos[0].getAccName());
        JDomUtils.addChild(corp, "Postscript", PaymentUtil.getBankBatchSeqId(paymentInfos[0], ResManager.loadKDString("代发工资", "SalaryPacker_3",
                "ebg-aqap-banks-abc-dc", new Object[0])));
        // When the config flag is set, the KD flag id is applied to the payments from their bank
        // batch sequence ids, after the message body is complete.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * Starts at "0.00" so an empty array still yields scale 2; each amount is rounded half-up
     * first, so 1.005 + 2.004 sums as 1.01 + 2.00 = 3.01.
     */
    private BigDecimal calcAmt(PaymentInfo[] paymentInfos) {
        BigDecimal total = new BigDecimal("0.00");
        for (int i = 0; i < paymentInfos.length; i++) {
            total = total.add(paymentInfos[i].getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return total;
    }

    /**
     * Uses one date for both StartDate and EndDate and sets PersonalFlag to 1; each call creates a
     * new CQRT01 sequence.
     */
    public String createSalaryTranResultRequest_CQRT01(String date) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRT01", ABC_DC_BankBatchSeqIdCreator.createSequence("CQRT01"));
        Element corp = JDomUtils.addChild(root, "Corp");
        JDomUtils.addChild(corp, "StartDate", date);
        JDomUtils.addChild(corp, "EndDate", date);
        JDomUtils.addChild(corp, "PersonalFlag", "1");
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * Looks up details for a single serial number passed in by the caller, under its own new
     * CQLT19 sequence.
     */
    public String createMidBizDetailResultRequest_CQLT19(String icsSequence) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQLT19", ABC_DC_BankBatchSeqIdCreator.createSequence("CQLT19"));
        Element cme = JDomUtils.addChild(root, "Cme");
        JDomUtils.addChild(cme, "SerialNo", icsSequence);
        return ABC_DC_Packer.covert2ABCMessage(root);
    }
}
