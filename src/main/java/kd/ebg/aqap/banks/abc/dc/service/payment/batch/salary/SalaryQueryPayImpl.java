/*
 * Queries the bank for the outcome of a salary batch and maps the reply onto each PaymentInfo.
 * pack sends the batch's bank batch sequence id as CustomNo. parse reads the reply header, the
 * RespSource and FileFlag markers and an optional Tulip batch element. From these it either sets
 * one state for the whole batch, or downloads a pipe-separated result file and matches its records
 * to payments by bank detail sequence id. getStatusMap turns that file into a lookup keyed by each
 * record's remark field, and payments the file does not mention are left UNKNOWN.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch.salary;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.payment.batch.ABCBankResponse;
import kd.ebg.aqap.banks.abc.dc.service.payment.shpaybatch.ABC_DCFileUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 代发同步返回信息
 */
public class SalaryQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
	private EBGLogger logger = EBGLogger.getInstance().getLogger(SalaryQueryPayImpl.class);

	public void closeOutputStreamQuietly(OutputStream outputStream) {
		IOUtils.closeOutputStreamQuietly(outputStream);
	}

	@Override
    public int getBatchSize() {
		// Up to 500 payments can be queried in one request.
		return 500;
	}

	@Override
    public String getDeveloper() {
        return "zhang san";
	}

	@Override
    public String getBizCode() {
		// pack builds the request root with this same transaction code.
		return "CQLT73";
	}

    public String getBizDesc() {
        return ResManager.loadKDString("代发同步付款状态。", "SalaryQueryPayImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
	}

	@Override
    public String pack(BankPayRequest request) {
		List<PaymentInfo> paymentInfos = request.getPaymentInfos();
		Element root = ABC_DC_Packer.createABCRoot4New("CQLT73");
		// Corp节点
		Element corp = JDomUtils.addChild(root, "Corp");
		// Only the first payment's batch id is sent, so every payment in the request must belong
		// to the same bank batch; an empty payment list fails here.
		String bankBatchSeqId = paymentInfos.get(0).getBankBatchSeqId();
		JDomUtils.addChild(corp, "CustomNo", bankBatchSeqId);
		return ABC_DC_Packer.covert2ABCMessage(root);
	}

	@Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
		List<PaymentInfo> infos = request.getPaymentInfos();
		Element root = ABC_DC_Parser.parseString2Root(responseStr);
		BankResponse bankResponse = ABC_DC_Parser.parseHeader(root);
		// FileFlag
		String fileFlag = JDomUtils.getChildText(root, "FileFlag");
		// Cmp
		Element cmp = JDomUtils.getChildElement(root, "Cmp");
		// Cme
		Element cme = JDomUtils.getChildElement(root, "Cme");
		String fileName = JDomUtils.getChildText(cmp, "BatchFileName");

		String rspSource = JDomUtils.getChildText(root, "RespSource");
		// A non-empty RespSource other than "0" together with FileFlag "0" marks the whole batch
		// UNKNOWN. The header's code and message are used, and no file is read.
		if (!StringUtils.isEmpty(rspSource) && !"0".equalsIgnoreCase(rspSource) && "0".equalsIgnoreCase(fileFlag)) {
			EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "SalaryQueryPayImpl_1", "ebg-aqap-banks-abc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
			return new EBBankPayResponse(infos);
		}

		// bizSeqId is passed to the file download together with the file name taken from Cmp.
		String bizSeqId = request.getHeader().getBizSeqID();
		Element batchPlat = JDomUtils.getChildElement(root, "Tulip");
		String status = "";
		String subStatus = "";
		String desc = "";
		// When Tulip is absent, status, subStatus and desc stay empty, so the host-failure branch
		// is skipped and the outcome depends on FileFlag alone.
		if (null != batchPlat) {
		    Element batch = JDomUtils.getChildElement(batchPlat, ResManager.loadKDString("批处理", "", "ebg-aqap-banks-abc-dc", new Object[0]));
			// 0，正常，1,失败
		    status = JDomUtils.getChildText(batch, ResManager.loadKDString("主机返回状态", "", "ebg-aqap-banks-abc-dc", new Object[0]));
			// 5，执行中，3，成功，2，失败
            subStatus = JDomUtils.getChildText(batch, ResManager.loadKDString("处理状态", "", "ebg-aqap-banks-abc-dc", new Object[0]));
            desc = JDomUtils.getChildText(batch, ResManager.loadKDString("描述信息", "", "ebg-aqap-banks-abc-dc", new Object[0]));
		}

		// Host status "1" fails every payment at once without reading a file, using subStatus and
		// desc as the bank code and message.
		if ("1".equalsIgnoreCase(status)) {
			// 交易失败
			EBGBusinessUtils.setPaymentState(infos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "SalaryQueryPayImpl_6", "ebg-aqap-banks-abc-dc", new Object[0]), subStatus, desc);
		} else if ("5".equals(subStatus) || "1".equalsIgnoreCase(fileFlag)) {
			// 执行中，下载结果文件
			String fileContent = "";
			// The file is fetched when subStatus is "5" or FileFlag is "1". On any download error
			// all payments are first set UNKNOWN, then a service exception is thrown, so the
			// states are already updated when the caller sees the error.
			try {
				logger.info("支付请求文件下载开始:文件名=" + fileName);
				fileContent = new ABC_DCFileUtil().downloadFile(fileName, bizSeqId);
				logger.info("支付请求文件下载成功.文件内容：");
				logger.info(fileContent);
			} catch (Exception e) {
				logger.error("下载交易结果文件发生异常", e);
				// 下载失败时将状态置为未知
                EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("下载交易结果文件发生异常。",
                        "SalaryQueryPayImpl_7", "ebg-aqap-banks-abc-dc", new Object[0]), subStatus, desc);
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("生成支付请求文件上传文件：%1$s失败。",
                        "SalaryQueryPayImpl_15", "ebg-aqap-banks-abc-dc", new Object[0]), fileName), e);
			}
			// The result file is one flat list of pipe-separated fields; getStatusMap cuts records
			// out of it by position.
			String[] content = StringUtils.split(fileContent, "|");
			Integer recordNum = 0;
			// RecordNum in Cme decides how many records are read. If it is absent it stays 0, the
			// map is empty and every payment ends up UNKNOWN below.
			String recordNumsString = JDomUtils.getChildText(cme, "RecordNum");
			if (!StringUtils.isEmpty(recordNumsString)) {
				recordNum = Integer.parseInt(recordNumsString);
			}
			Map<String, ABCBankResponse> resultMap = getStatusMap(content, recordNum);
			// 设置每条的状态
			for (PaymentInfo info : infos) {
				// A payment is matched when its bank detail sequence id equals a record's remark
				// field.
				ABCBankResponse response = resultMap.get(info.getBankDetailSeqId());
				if (null == response) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行处理未返回本条记录，状态未知。", "SalaryQueryPayImpl_10",
                                    "ebg-aqap-banks-abc-dc", new Object[0]), "", "");
					continue;
				}
				// isSuccess() gives 1 for the success code, -1 for the failure code and any other
				// value for an unresolved record; the codes are set in getStatusMap.
				if (response.isSuccess() == 1) {
					// 交易成功
                    EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功", "SalaryQueryPayImpl_11", "ebg-aqap-banks-abc-dc",
                                    new Object[0]), response.getResponseCode(), response.getResponseMessage());
				} else if (response.isSuccess() == -1) {
					// 交易失败
                    EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL,
                            ResManager.loadKDString("交易失败", "SalaryQueryPayImpl_6", "ebg-aqap-banks-abc-dc",
                                    new Object[0]), response.getResponseCode(), response.getResponseMessage());
				} else {
					// 交易未知
					String statusCode = response.getStatusCode();
					// A status code of "6" keeps the payment UNKNOWN, but the bank message is
					// replaced with the pending-landing text.
					if ("6".equals(statusCode)) {
                        EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                                ResManager.loadKDString("交易未确认", "SalaryQueryPayImpl_1", "ebg-aqap-banks-abc-dc",
                                        new Object[0]), response.getResponseCode(),
                                ResManager.loadKDString("落地待处理", "SalaryQueryPayImpl_12",
                                        "ebg-aqap-banks-abc-dc", new Object[0]));
						continue;
					}
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易未确认", "SalaryQueryPayImpl_1", "ebg-aqap-banks-abc-dc",
                                    new Object[0]), response.getResponseCode(), response.getResponseMessage());
				}
			}
		} else {
			// 未知
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认", "SalaryQueryPayImpl_1", "ebg-aqap-banks-abc-dc",
                            new Object[0]), subStatus, desc);
		}
		// Every branch that returns normally returns the request's own list, with states set in
		// place.
		return new EBBankPayResponse(infos);
	}

	/**
	 * Each record spans seven fields: index 0 is the bank code, 1 the status, 5 the remark used as
	 * key and 6 the message. For example, record i = 2 reads indexes 14, 15, 19 and 20.
	 */
	private Map<String, ABCBankResponse> getStatusMap(String[] content, int recordNum) {
		Map<String, ABCBankResponse> resultMap = new HashMap<String, ABCBankResponse>(16);
		for (int i = 0; i < recordNum; i++) {
			String remark = "";
			String status = "";
			String bankCode = "";
			String bankMsg = "";
			int rowNum = 7;
			ABCBankResponse response = null;
			remark = content[i * rowNum + 5];
			status = content[i * rowNum + 1];
			bankCode = content[i * rowNum + 0];
			bankMsg = content[i * rowNum + 6];
			final String[] successCodes = { "S" };
			final String[] failedCodes = { "E" };
			// "S" is the only success code and "E" the only failure code; any other status leaves
			// the record unresolved.
			response = new ABCBankResponse(successCodes, failedCodes);
			logger.info("line:" + i);
			logger.info("remark:" + remark);
			logger.info("status:" + status);
			logger.info("bankCode:" + bankCode);
			logger.info("bankMsg:" + bankMsg);
			response.setSuccess(status);
			response.setResponseCode(bankCode);
			response.setResponseMessage(bankMsg);
			// Records with an empty remark are dropped. A repeated remark overwrites the earlier
			// record, so the last one wins.
			if (!StringUtils.isEmpty(remark)) {
				resultMap.put(remark, response);
			}
		}
		return resultMap;
	}
}
