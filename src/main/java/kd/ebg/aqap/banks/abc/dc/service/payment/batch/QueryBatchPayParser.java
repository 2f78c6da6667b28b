/*
 * Turns a bank's reply to a batch-payment query into a payment state on every PaymentInfo of the
 * batch. parseQueryBatchPayString reads the XML header and the batch-platform status. For pending,
 * failed or unconfirmed batches it sets one state on all infos at once. Otherwise it downloads the
 * result file named in the reply, splits it with the separator for the transaction type, and
 * passes the fields to getStatusMap, which builds a map keyed by each record's customer number.
 * Each info is then looked up in that map by its bank detail sequence id, and infos missing from
 * the file are left unknown.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.payment.shpaybatch.ABC_DCFileUtil;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryBatchPayParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(QueryBatchPayParser.class);

    /**
     * Updates the infos in place and returns nothing; bizSeqId is only passed on to the file
     * download.
     */
    public static void parseQueryBatchPayString(PaymentInfo[] infos, String rsp, String bizSeqId) {
        Element root = ABC_DC_Parser.parseString2Root(rsp);
        BankResponse bankResponse = ABC_DC_Parser.parseHeader(root);
        String fileFlag = JDomUtils.getChildText(root, "FileFlag");
        String rspSource = JDomUtils.getChildText(root, "RespSource");
        // A non-empty RespSource other than "0", together with FileFlag "0", ends parsing early.
        // Every info is then marked unknown with the header's code and message, before any batch
        // status is read.
        if (!StrUtil.isEmpty(rspSource) && !"0".equalsIgnoreCase(rspSource) && "0".equalsIgnoreCase(fileFlag)) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "QueryBatchPayParser_0", "ebg-aqap-banks-abc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
            return;
        }

        String type = JDomUtils.getChildText(root, "TransType");
        // Set to empty so the separator lookup and the type comparisons in getStatusMap get a
        // non-null value.
        if (StringUtils.isEmpty(type)) {
            type = "";
        }
        Element cmp = JDomUtils.getChildElement(root, "Cmp");
        String fileName = JDomUtils.getChildText(cmp, "BatchFileName");
        Element batchPlat = JDomUtils.getChildElement(root, "BatchPlat");

        // These start as empty strings. With no BatchPlat element, neither status check matches,
        // and the outcome rests on subStatus and fileFlag alone.
        String status = "";
        String subStatus = "";
        String desc = "";
        if (null != batchPlat) {
            // Child element names are loaded through ResManager, so each lookup works only if the
            // resolved text matches the tag names in the reply.
            Element batch = JDomUtils.getChildElement(batchPlat,
                    ResManager.loadKDString("批处理", "", "ebg-aqap-banks-abc-dc", new Object[0]));
            status = JDomUtils.getChildText(batch, ResManager.loadKDString("状态", "", "ebg-aqap-banks-abc-dc", new Object[0]));
            subStatus = JDomUtils.getChildText(batch, ResManager.loadKDString("子状态", "", "ebg-aqap-banks-abc-dc", new Object[0]));
            desc = JDomUtils.getChildText(batch, ResManager.loadKDString("描述", "", "ebg-aqap-banks-abc-dc", new Object[0]));
        }

        // Order matters: status is checked first, so "H" or "1" decides the whole batch even when
        // a file is flagged. Only after that can subStatus "5" or FileFlag "1" lead to the
        // per-record file.
        if ("H".equals(status)) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.SUBMITED, "", subStatus, ResManager.loadKDString("批量交易正在处理中，请稍候查询。", "QueryBatchPayParser_7", "ebg-aqap-banks-abc-dc", new Object[0]));
        } else if ("1".equalsIgnoreCase(status)) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "QueryBatchPayParser_5", "ebg-aqap-banks-abc-dc", new Object[0]), subStatus, desc);
        }  else if (!"5".equalsIgnoreCase(subStatus) && !"1".equalsIgnoreCase(fileFlag)) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果无法待确认。", "QueryBatchPayParser_14", "ebg-aqap-banks-abc-dc", new Object[0]), subStatus, desc);
        } else {
            String fileContent = "";
            try {
                logger.info("支付请求文件下载开始:文件名={}", fileName);
                fileContent = new ABC_DCFileUtil().downloadFile(fileName, bizSeqId);
                logger.info("支付请求文件下载成功.文件内容：");
                logger.info(fileContent);
            } catch (Exception e) {
                // Infos are marked unknown before the exception is thrown, so callers still see
                // that state even though the method fails.
                EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("下载交易结果文件发生异常。", "QueryBatchPayParser_6", "ebg-aqap-banks-abc-dc", new Object[0]), subStatus, desc);
                throw EBExceiptionUtil.serviceException(
                        String.format(ResManager.loadKDString("生成支付请求文件下载%1$s失败。",
                                "QueryBatchPayParser_16", "ebg-aqap-banks-abc-dc", new Object[0]), fileName), e);
            }
            // Yields one flat array of fields, laid out record after record, which getStatusMap
            // indexes by position.
            String[] content = getSpitedStrings(fileContent, BatchPayConstants.getSeperator(type));
            // Stays 0 when RecordNum is missing or empty, so getStatusMap reads nothing and every
            // info ends up unknown. A non-numeric value makes parseInt throw
            // NumberFormatException.
            Integer recordNum = 0;
            Element cme = JDomUtils.getChildElement(root, "Cme");
            String recordNumsString = JDomUtils.getChildText(cme, "RecordNum");
            if (!StrUtil.isEmpty(recordNumsString)) {
                recordNum = Integer.parseInt(recordNumsString);
            }
            Map<String, ABCBankResponse> resultMap = getStatusMap(content, type, recordNum);
            for (PaymentInfo info : infos) {
                // Infos are matched by bank detail sequence id against the customer number of each
                // record. If the file repeats a key, only the last record with that key is kept.
                ABCBankResponse response = resultMap.get(info.getBankDetailSeqId());
                if (null == response) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行处理未返回本条记录，状态未知。", "QueryBatchPayParser_9", "ebg-aqap-banks-abc-dc", new Object[0]), "", "");
                } else if (response.isSuccess() == 1) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS,
                            ResManager.loadKDString("银行处理成功", "QueryBatchPayParser_10", "ebg-aqap-banks-abc-dc", new Object[0]), response.getResponseCode(), response.getResponseMessage());
                } else if (response.isSuccess() == -1) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL,
                            ResManager.loadKDString("银行处理失败", "QueryBatchPayParser_11", "ebg-aqap-banks-abc-dc", new Object[0]), response.getResponseCode(), response.getResponseMessage());
                } else if ("6".equals(response.getStatusCode())) {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行处理返回状态未知。", "QueryBatchPayParser_12", "ebg-aqap-banks-abc-dc", new Object[0]), response.getResponseCode(), ResManager.loadKDString("落地待处理", "QueryBatchPayParser_13", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else {
                    EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                            ResManager.loadKDString("银行处理返回状态未知。", "QueryBatchPayParser_12", "ebg-aqap-banks-abc-dc", new Object[0]), response.getResponseCode(), response.getResponseMessage());
                }
            }
        }
    }

    /**
     * Thin wrapper over StringUtils.split.
     */
    private static String[] getSpitedStrings(String content, String seperator) {
        return StringUtils.split(content, seperator);
    }

    /**
     * Reads recordNum fixed-width records from the flat field array, where record i starts at i *
     * rowNum. For IBBF02 (14 fields per record), record 2 takes its key from index 28, its status
     * from 39, its code from 40 and its message from 41. An array with fewer than recordNum *
     * rowNum fields causes an ArrayIndexOutOfBoundsException.
     */
    public static Map<String, ABCBankResponse> getStatusMap(String[] content, String type, int recordNum) {
        Map<String, ABCBankResponse> resultMap = new HashMap<String, ABCBankResponse>();
        for (int i = 0; i < recordNum; i++) {
            String custNo = "";
            String status = "";
            String bankCode = "";
            String bankMsg = "";
            // 13 is only a default. Every listed type sets its own width, and any other type
            // leaves response null and throws below.
            int rowNum = 13;
            ABCBankResponse response = null;
            if ("IBBF01".equalsIgnoreCase(type)) {
                rowNum = 15;
                custNo = content[i * rowNum + 0];
                status = content[i * rowNum + 12];
                bankCode = content[i * rowNum + 13];
                bankMsg = content[i * rowNum + 14];
                response = new ABCBankResponse();
            } else if ("IBBF23".equalsIgnoreCase(type)) {
                rowNum = 11;
                custNo = content[i * rowNum + 1];
                status = content[i * rowNum + 6];
                bankCode = content[i * rowNum + 6];
                bankMsg = content[i * rowNum + 7];
                response = new ABCBankResponse();
            } else if ("IBBF02".equalsIgnoreCase(type)) {
                rowNum = 14;
                custNo = content[i * rowNum + 0];
                status = content[i * rowNum + 11];
                bankCode = content[i * rowNum + 12];
                bankMsg = content[i * rowNum + 13];
                response = new ABCBankResponse();
            } else if ("IBAF04".equals(type)) {
                rowNum = 16;
                custNo = content[i * rowNum + 0];
                status = content[i * rowNum + 13];
                bankCode = content[i * rowNum + 14];
                bankMsg = content[i * rowNum + 15];
                response = new ABCBankResponse();
            }
            // Thrown on the first record for any type not listed above, so an unknown type aborts
            // the whole map. With recordNum 0 the loop never runs and nothing is thrown.
            if (response == null || status == null) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("response和status为null。",
                                "QueryBatchPayParser_15", "ebg-aqap-banks-abc-dc", new Object[0]));
            }
            response.setSuccess(status);
            response.setResponseCode(bankCode);
            response.setResponseMessage(bankMsg);
            // Records with an empty key are dropped, so their infos find no match and end up
            // unknown.
            if (!StrUtil.isEmpty(custNo)) {
                resultMap.put(custNo, response);
            }

        }
        return resultMap;
    }
}
