/*
 * Turns the bank's replies for batch salary payments into status updates on PaymentInfo objects.
 * parsePay reads the submit reply and gives every payment in the batch the same state.
 * parseSalaryTranResultRsp reads the batch result file, finds the record for this payment's sent
 * file, and returns that record's serial. parseMidBizDetailResultRsp reads the detail result file
 * and sets the state of the record whose account and amount match. All three parse the XML with
 * ABC_DC_Parser, treat header code "0000" as accepted, and walk the result files as one flat field
 * array with a fixed stride per record.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;

import org.jdom2.Element;

public class SalaryParser {
    /**
     * Only used to record result rows that are skipped because their sent-file name differs.
     */
    EBGLogger log = EBGLogger.getInstance().getLogger(SalaryParser.class);

    /**
     * 解析代发提交响应报文，并设置各笔付款状态
     */
    public void parsePay(PaymentInfo[] paymentInfos, String rspStr) {
        // A null reply marks the whole batch UNKNOWN with a blank bank code and message.
        if (null == rspStr) {
            setSalaryState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("接收银行响应异常。", "SalaryParser_0", "ebg-aqap-banks-abc-dc", new Object[0]), "", "");
        } else {
            Element root = ABC_DC_Parser.parseString2Root(rspStr);
            BankResponse rsp = ABC_DC_Parser.parseHeader(root);
            // Acceptance only moves the payments to SUBMITED; their actual results come from the
            // two result-query methods below.
            if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
                setSalaryState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("农行已接收", "SalaryParser_1", "ebg-aqap-banks-abc-dc", new Object[0]), "", "");
            } else {
                // A rejected header is recorded as UNKNOWN, not FAIL, and the bank's code and
                // message are copied to every entry.
                setSalaryState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("农行接收异常", "SalaryParser_2", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage());
            }
        }
    }

    /**
     * Overwrites all five status fields on every element with the same values; an empty array
     * changes nothing, and a null element would throw.
     */
    private void setSalaryState(PaymentInfo[] paymentInfos, PaymentState paymentstate, String statusMsg, String bankStatus, String bankMsg) {
        for (int i = 0; i < paymentInfos.length; i++) {
            paymentInfos[i].setStatus(paymentstate.getId());
            paymentInfos[i].setStatusName(paymentstate.getEnName());
            paymentInfos[i].setStatusMsg(statusMsg);
            paymentInfos[i].setBankStatus(bankStatus);
            paymentInfos[i].setBankMsg(bankMsg);
        }
    }

    public String parseSalaryTranResultRsp(PaymentInfo paymentInfo, String recvMsg, String bizSeqId) {
        Element root = ABC_DC_Parser.parseString2Root(recvMsg);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            Element cmp = root.getChild("Cmp");

            // The result list is read only when FileFlag is "1"; any other value raises a service
            // exception quoting the flag.
            String fileFlag = ParserUtils.checkUnNullableElement(cmp, "FileFlag");//文件标识
            if (!"1".equalsIgnoreCase(fileFlag)) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("代收代付交易结果返回文件标识:%1$s。", "SalaryParser_21", "ebg-aqap-banks-abc-dc", new Object[0]), fileFlag));
            }
            // The column list is used only to derive the number of fields per record, so the
            // record stride depends on this resource text keeping the same separator count.
            String data = ResManager.loadKDString("流水号|中间业务流水号|企业代码|94行号|94账号|申请总金额|申请总笔数|申请开始日期|申请结束日期|录入日期|处理状态|主机处理状态|成功总金额|成功总笔数|主机返回码|描述|状态|发送的文件名|返回处理结果文件|备注|业务标志|", "SalaryParser_4", "ebg-aqap-banks-abc-dc", new Object[0]);
            int fieldsLength = SalaryHelper.getSepCount(data, '|');
            String batchFileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");//批量交易结果返回文件名
            // The file's fields arrive as one flat array, and record i starts at index
            // fieldsLength * i.
            String[] splits = ResponseFileUtils.getDetailRspRecords(batchFileName, bizSeqId);
            String salaryFileName = SalaryHelper.getSalaryFileName(paymentInfo.getBankDetailSeqId());
            // Integer division drops any trailing partial record; the loop starts at 1, so record
            // 0 is never read.
            int rowCount = splits.length / fieldsLength;
            for (int i = 1; i < rowCount; i++) {
                // With a stride of 21, record 2's state is at 42 + 16 = 58 and its sent file name
                // at 59.
                String state = splits[fieldsLength * i + 16];//状态

                String retSendFile = splits[fieldsLength * i + 17];//发送的文件名
                // The match is case-insensitive against the file name SalaryHelper builds from
                // this payment's bank detail serial.
                if (!salaryFileName.equalsIgnoreCase(retSendFile)) {
                    log.info("银行返回发送文件名(" + retSendFile + ")和付款发送文件名不同(" + salaryFileName + ")");
                    continue;
                }


                // Only state "1" gives FAIL; every other code, even "2" (success, result file
                // available), leaves the payment UNKNOWN, so this method never sets SUCCESS.
                if ("0".equalsIgnoreCase(state)) {
                    paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                    paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                    paymentInfo.setStatusMsg(ResManager.loadKDString("主机处理情况未知，需要继续查询。", "SalaryParser_5", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else if ("1".equalsIgnoreCase(state)) {
                    paymentInfo.setStatus(PaymentState.FAIL.getId());
                    paymentInfo.setStatusName(PaymentState.FAIL.getEnName());
                    paymentInfo.setStatusMsg(ResManager.loadKDString("中间业务处理失败。", "SalaryParser_6", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else if ("8".equalsIgnoreCase(state)) {
                    paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                    paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                    paymentInfo.setStatusMsg(ResManager.loadKDString("账务已处理，但没有取到结果文件，请致电农行相关人员进行解决。", "SalaryParser_7", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else if ("9".equalsIgnoreCase(state)) {
                    paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                    paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                    paymentInfo.setStatusMsg(ResManager.loadKDString("查询失败", "SalaryParser_8", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else if ("2".equalsIgnoreCase(state)) {
                    paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                    paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                    paymentInfo.setStatusMsg(ResManager.loadKDString("交易成功，结果文件可取。", "SalaryParser_9", "ebg-aqap-banks-abc-dc", new Object[0]));
                } else {
                    paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                    paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                    paymentInfo.setStatusMsg(String.format(ResManager.loadKDString("返回未知查询代收代付交易结果状态:%1$s。", "SalaryParser_22", "ebg-aqap-banks-abc-dc", new Object[0]), state));
                }
                // The first matching record ends the search, and its first column, the serial
                // number, is returned.
                return splits[fieldsLength * i + 0];//流水号
            }
            // Reached when no record's sent file name matches this payment's, including when the
            // file holds no record beyond index 0.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未能查询到该笔流水%1$s对应的ICS流水号。", "SalaryParser_23", "ebg-aqap-banks-abc-dc", new Object[0]), paymentInfo.getBankDetailSeqId()));
        }

        // A non-"0000" header throws, quoting the code and message joined by a comma.
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询代收代付交易结果异常:%1$s。", "SalaryParser_24", "ebg-aqap-banks-abc-dc", new Object[0]), rsp.getResponseCode() + "," + rsp.getResponseMessage()));
    }

    public void parseMidBizDetailResultRsp(PaymentInfo paymentInfo, String recvMsg, String bizSeqId) {
        Element root = ABC_DC_Parser.parseString2Root(recvMsg);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            Element cmp = root.getChild("Cmp");
            String batchFileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            String[] splits = ResponseFileUtils.getDetailRspRecords(batchFileName, bizSeqId);
            String data = ResManager.loadKDString("序号|状态|账号|户名|金额|备注|错误信息|。", "SalaryParser_14", "ebg-aqap-banks-abc-dc", new Object[0]);
            // With the seven-column list as stride, record 2 has its state at index 15, account at
            // 16, amount at 18 and error text at 20.
            int fieldsLength = SalaryHelper.getSepCount(data, '|');
            int rowCount = splits.length / fieldsLength;

            if (rowCount > 1) { //表头之后的记录数
                // The loop never breaks, so if several records match the same account and amount,
                // the last one decides the status.
                for (int i = 1; i < rowCount; i++) {
                    String state = splits[fieldsLength * i + 1];//状态
                    String retOppAccNo = splits[fieldsLength * i + 2];//账号
                    String retAmtStr = splits[fieldsLength * i + 4];//金额
                    // Amount text that is not a valid number makes the BigDecimal constructor
                    // throw NumberFormatException.
                    BigDecimal retAmt = new BigDecimal(retAmtStr);

                    String errMsg = splits[fieldsLength * i + 6];//错误信息

                    // The sent account and amount are recovered from the bank detail serial
                    // through SalaryHelper on every iteration.
                    String sendOppAccNo = SalaryHelper.getOppAcntnumber(paymentInfo.getBankDetailSeqId());
                    String sendAmtStr = SalaryHelper.getOppAmt(paymentInfo.getBankDetailSeqId());
                    BigDecimal sendAmt = new BigDecimal(sendAmtStr);

                    // compareTo ignores scale, so a returned "100.00" matches a sent "100"; if no
                    // record matches, the payment's status is left unchanged.
                    if (!sendOppAccNo.equalsIgnoreCase(retOppAccNo) || sendAmt.compareTo(retAmt) != 0) {
                        continue;
                    }

                    // Non-empty error text is wrapped into a sentence; otherwise it is blank, so
                    // the E and P messages end without extra text.
                    if (!StrUtil.isEmpty(errMsg)) {
                        errMsg = String.format(ResManager.loadKDString("错误信息：%1$s。", "SalaryParser_29", "ebg-aqap-banks-abc-dc", new Object[0]), errMsg);
                    } else {
                        errMsg = "";
                    }

                    if ("E".equalsIgnoreCase(state)) {
                        paymentInfo.setStatus(PaymentState.FAIL.getId());
                        paymentInfo.setStatusName(PaymentState.FAIL.getEnName());
                        paymentInfo.setStatusMsg(String.format(ResManager.loadKDString("处理失败%1$s。", "SalaryParser_25", "ebg-aqap-banks-abc-dc", new Object[0]), errMsg));
                    } else if ("P".equalsIgnoreCase(state)) {
                        paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                        paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                        paymentInfo.setStatusMsg(String.format(ResManager.loadKDString("尚未处理%1$s。", "SalaryParser_26", "ebg-aqap-banks-abc-dc", new Object[0]), errMsg));
                    } else if ("S".equalsIgnoreCase(state)) {
                        // Only "S" yields SUCCESS, and the status message is cleared.
                        paymentInfo.setStatus(PaymentState.SUCCESS.getId());
                        paymentInfo.setStatusName(PaymentState.SUCCESS.getEnName());
                        paymentInfo.setStatusMsg("");
                    } else {
                        paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                        paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                        paymentInfo.setStatusMsg(String.format(ResManager.loadKDString("返回未知查询代收代付交易结果状态:%1$s。", "SalaryParser_22", "ebg-aqap-banks-abc-dc", new Object[0]), state));
                    }
                }
            } else {
                // Reached when the file holds no record after the header row; the payment becomes
                // UNKNOWN.
                paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
                paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
                paymentInfo.setStatusMsg(ResManager.loadKDString("银行返回交易结果文件中记录数为空。", "SalaryParser_18", "ebg-aqap-banks-abc-dc", new Object[0]));
            }
            return;
        }

        // A non-"0000" header throws, naming the bank detail serial and the code and message.
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询中间业务明细处理结果异常,对应流水号:%1$s,错误信息:%2$s", "SalaryParser_27", "ebg-aqap-banks-abc-dc", new Object[0]), paymentInfo.getBankDetailSeqId(), rsp.getResponseCode() + "," + rsp.getResponseMessage()));
    }
}
