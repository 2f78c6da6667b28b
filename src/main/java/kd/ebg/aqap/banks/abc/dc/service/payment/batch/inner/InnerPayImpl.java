/*
 * Payment route for bank business code IBBF02. match decides which payments come here, pack
 * uploads a batch file and then builds the request message, and parse reads the bank's reply. The
 * request built by pack names the same file it just uploaded, using the first payment's bank batch
 * sequence id. Status queries for the submitted batch go to InnerQueryPayImpl.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch.inner;

import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.payment.batch.BatchPayPacker;
import kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary.SalaryParser;
import kd.ebg.aqap.banks.abc.dc.service.payment.shpaybatch.ABC_DCFileUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;

public class InnerPayImpl extends AbstractPayImpl implements IPay {
    EBGLogger log = EBGLogger.getInstance().getLogger(InnerPayImpl.class);

    public void closeOutputStreamQuietly(OutputStream outputStream) {
        IOUtils.closeOutputStreamQuietly(outputStream);
    }

    /**
     * Returns a fixed 500 as this route's batch size.
     */
    public int getBatchSize() {
        return 500;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return InnerQueryPayImpl.class;
    }

    public String getDeveloper() {
        return "Alex Doe";
    }

    public String getBizCode() {
        return "IBBF02";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("批量平台批量汇兑（IBBF02）", "InnerPayImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
    }

    /**
     * Four alternatives are joined by ||; since && binds tighter than ||, each line group is one
     * alternative: salary sub-type; "pay" flagged as salary and outside a group pool transfer;
     * "pay" to an individual; and plain "pay" that is not a transfer, not salary and not to an
     * individual. All four require the same bank, more than one payment and batch conversion
     * enabled. The individual branch checks neither is2Merge nor the group pool.
     */
    @Override
    public boolean match(PaymentInfo info) {
        return "pay_for_salary".equalsIgnoreCase(info.getSubBizType())
                && info.is2SameBank()
                && !info.is2Merge()
                && info.getTotalCount() > 1
                && BankBusinessConfig.isTrans2Batch()
                || "pay".equalsIgnoreCase(info.getSubBizType())
                && !BankBusinessConfig.isGroupAcntPoolTransfer(info.getAccNo(), info.getIncomeAccNo())
                && UseConvertor.isSalary(info)
                && info.is2SameBank()
                && !info.is2Merge()
                && info.getTotalCount() > 1
                && BankBusinessConfig.isTrans2Batch()
                || "pay".equalsIgnoreCase(info.getSubBizType()) && info.is2Individual()
                && info.is2SameBank()
                && info.getTotalCount() > 1
                && BankBusinessConfig.isTrans2Batch()
                || "pay".equalsIgnoreCase(info.getSubBizType())
                && !BankBusinessConfig.isGroupAcntPoolTransfer(info.getAccNo(), info.getIncomeAccNo())
                && !UseConvertor.isTransfer(info)
                && !UseConvertor.isSalary(info)
                && !info.is2Individual()
                && info.getTotalCount() > 1
                && BankBusinessConfig.isTrans2Batch()
                && info.is2SameBank();
    }

    /**
     * The first info's bank batch sequence id becomes the file name, so infos must be non-empty.
     * An upload failure is rethrown as a service exception, so no request string is built for a
     * file that was not sent.
     */
    public String pack(BankPayRequest request) {
        PaymentInfo[] infos = request.getPaymentInfoAsArray();
        PaymentInfo paymentInfo = infos[0];
        String bizSeqId = request.getHeader().getBizSeqID();
        String fileName = paymentInfo.getBankBatchSeqId();
        String fileContent = BatchPayPacker.packUploadFile(infos, "IBBF02");
        try {

            log.info("支付请求文件上传开始:文件名=" + fileName + "");
            new ABC_DCFileUtil().uploadFile(fileName, fileContent, bizSeqId);
            log.info("支付请求文件上传成功.文件内容：");
            log.info(fileContent);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("生成支付请求文件上传文件：%1$s失败。", "InnerPayImpl_3", "ebg-aqap-banks-abc-dc", new Object[0]), fileName), e);
        }
        return BatchPayPacker.packBatchPayString(infos, "IBBF02", fileName);
    }

    /**
     * Reply parsing is delegated to SalaryParser, which updates the infos in place. The returned
     * response wraps the request's payment list.
     */
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        SalaryParser parser = new SalaryParser();
        parser.parsePay(request.getPaymentInfoAsArray(), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }

}
