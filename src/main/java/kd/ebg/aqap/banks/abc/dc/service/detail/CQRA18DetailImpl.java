/*
 * Parses the bank's CQRA18 single-account detail reply, which includes a ledger number, into
 * DetailInfo records; it is selected only when the detail configuration names CQRA18. parse
 * delegates to parseCQRA18Detail and then stamps every record with the account number, bank name
 * and account name from the request. Records come either from a file named in the reply or from an
 * inline pipe-separated string, and each field is read at a fixed offset in one flat array. The
 * amount sign, debit/credit column, explanation, receipt number and matching keys are derived per
 * record, and DetailUtil makes the final transaction-type decision.
 */
package kd.ebg.aqap.banks.abc.dc.service.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.banks.abc.dc.service.BCConvert;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * 查询单账户明细（含账簿号）
 */
public class CQRA18DetailImpl extends TodayDetailImpl {

    @Override
    public boolean match(BankDetailRequest request) {
        //仅当明细查询配置选择CQRA18时使用本实现
        return "CQRA18".equalsIgnoreCase(BankBusinessConfig.getDetailChoose());
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        List<DetailInfo> detailInfos = parseCQRA18Detail(responseStr);
        for (DetailInfo detailInfo : detailInfos) {
            // Account details come from the request, not the reply; the accNo read from each
            // record is used only for receipt keys.
            detailInfo.setAccNo(request.getAcnt().getAccNo());
            detailInfo.setBankName(request.getAcnt().getBankName());
            detailInfo.setAccName(request.getAcnt().getAccName());
        }
        return new EBBankDetailResponse(detailInfos);
    }

    private List<DetailInfo> parseCQRA18Detail(String rspStr) {
        List<DetailInfo> detailList = new ArrayList<>(16);

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        String RespInfo = root.getChildTextTrim("RespInfo");
        // A RespInfo equal to the configured NOT_RECORD text returns an empty list before the
        // response code is checked, so it never raises an error.
        if (PropertiesConstants.getValue("NOT_RECORD").equalsIgnoreCase(RespInfo)) {
            return detailList;
        }

        // Any code other than 0000 throws a service exception carrying the bank's code and
        // message.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            String errorMsg = String.format(
                    ResManager.loadKDString("农行明细查询失败 ，银行返回 ：%1$s %2$s。", "TodayDetailImpl_4", "ebg-aqap-banks-abc-dc",
                            new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        Element cme = root.getChild("Cme");
        // FieldNum is the number of fields per record and RecordNum the number of records; both
        // must be present, and non-numeric text throws NumberFormatException.
        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");

        int recordNum = Integer.parseInt(recordNumStr);
        if (0 == recordNum) {
            return detailList;
        }

        String fileFlag = ParserUtils.checkUnNullableElement(root, "FileFlag");
        Element cmp = root.getChild("Cmp");
        String[] splits;
        // FileFlag 1 means the records are in the batch file named by BatchFileName; otherwise
        // they are inline in RespPrvData, split on '|'.
        if ("1".equalsIgnoreCase(fileFlag)) {
            String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            splits = ResponseFileUtils.getDetailRspRecords(fileName, "");
        } else {
            String respPrvData = ParserUtils.checkUnNullableElement(cmp, "RespPrvData");
            splits = StringUtils.split(respPrvData, "|");
        }

        int fieldNum = Integer.parseInt(fieldNumStr);
        Map<String, Integer> countMap = new HashMap<>(16);
        JSONObject receiptJson = new JSONObject();
        // Record i starts at splits[fieldNum*i], so with fieldNum 40 the account number of record
        // 2 is at splits[81]; the array must reach index fieldNum*(recordNum-1)+34, or the lookup
        // throws.
        for (int i = 0; i < recordNum; i++) {
            // A single JSON object is reused for every record and cleared here, so each record's
            // receipt keys start empty.
            receiptJson.clear();
            String accNo = splits[fieldNum * i + 1];//查询账号
            String currency = splits[fieldNum * i + 2];//币别
            String dateStr = splits[fieldNum * i + 3];//交易日期
            String timeStr = splits[fieldNum * i + 4];//交易时间
            String detailNo = splits[fieldNum * i + 5];//明细序号
            String TrType = splits[fieldNum * i + 7];//交易类型
            String trFrom = splits[fieldNum * i + 8];//渠道来源标记
            String flag = splits[fieldNum * i + 10];//借贷标志
            String oppDbProv = splits[fieldNum * i + 11];//对方省市代码
            String oppAccNo = splits[fieldNum * i + 12];//对方账号
            String oppAccName = splits[fieldNum * i + 14];//对方户名
            String oppAccBank = splits[fieldNum * i + 15];//对方开户行名
            oppAccBank = checkUnicodeString(oppAccBank);
            // When is17Lehgth holds, the counterparty province code is prefixed to the
            // counterparty account number before trimming.
            if (ABC_DC_Parser.is17Lehgth()) {
                oppAccNo = oppDbProv + oppAccNo;
                oppAccNo = oppAccNo.trim();
            }
            String logAccNo = splits[fieldNum * i + 16];//账簿号
            String logAccName = splits[fieldNum * i + 17];
            String amountStr = splits[fieldNum * i + 21];//交易金额
            String balanceStr = splits[fieldNum * i + 22];//交易后余额
            String CustRef = splits[fieldNum * i + 29];//查询交易号
            String Abs = splits[fieldNum * i + 33];//摘要代码
            String PostScript = splits[fieldNum * i + 34];//附言
            PostScript = checkUnicodeString(PostScript);
            DetailInfo detail = new DetailInfo();
            detail.setCurrency(currency);
            if (StrUtil.isEmpty(amountStr)) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("农行报文格式错误，交易金额为空。", "TodayDetailImpl_2", "ebg-aqap-banks-abc-dc",
                                new Object[0]));
            }
            BigDecimal orgAmt = new BigDecimal(amountStr.trim());//orgAmt保存原始值。
            // Flags 1 and 4 force a negative amount and any other flag a positive one, whatever
            // sign the bank sent.
            BigDecimal targetAmt = orgAmt;
            //借贷标志为1、4的按借记处理，其余按贷记处理。
            if ("1".equalsIgnoreCase(flag) ||  "4".equalsIgnoreCase(flag)) {
                //借记，金额取负
                targetAmt = targetAmt.abs();
                targetAmt = targetAmt.multiply(new BigDecimal("-1"));
            } else {
                targetAmt = targetAmt.abs();//贷记，不用做取反操作
            }

            // The column follows the flag too: raw 100.00 with flag 1 gives debit -100.00 and
            // credit 0.00, while raw -50 with flag 2 gives credit 50 and debit 0.00.
            if (targetAmt.signum() < 0) {
                detail.setDebitAmount(targetAmt);
                detail.setCreditAmount(new BigDecimal("0.00"));
            } else {
                detail.setCreditAmount(targetAmt);
                detail.setDebitAmount(new BigDecimal("0.00"));
            }
            detail.setOppAccNo(oppAccNo);
            detail.setOppAccName(oppAccName);
            detail.setOppBankName(oppAccBank);

            detail.setFrmcod(logAccNo);
            boolean isEBGSubmit = false;
            String PostScriptHalf = BCConvert.qj2bj(PostScript);//附言全角转半角
            // A CustRef containing KD_ marks a system-submitted record, and the whole CustRef
            // becomes both the KDRetFlag and the pay detail sequence id.
            if (CustRef.indexOf("KD_") != -1) {
                DetailSysFiled.set(detail, "KDRetFlag", CustRef);
                detail.setPayBankDetailSeqID(CustRef);
                isEBGSubmit = true;
            } else if (PostScriptHalf.indexOf("_KD_") != -1) {
                // Otherwise a _KD_ marker splits the half-width postscript: B123_KD_rent keeps
                // B123 as the flag and sequence id, and rent stays as the explanation.
                String batchNO = PostScriptHalf.substring(0, PostScriptHalf.indexOf("_KD_"));
                PostScriptHalf = PostScriptHalf.substring(batchNO.length() + "_KD_".length());
                DetailSysFiled.set(detail, "KDRetFlag", batchNO);
                detail.setPayBankDetailSeqID(batchNO);
                isEBGSubmit = true;
            }

            //可以在摘要后面追加银行手续费的提示
            Map<String, String> bankChargeConfig = BankBusinessConfig.getBankChargeConfig();
            // The channel source code is looked up in the bank-charge configuration; a hit appends
            // its description to the explanation, joined with ';', and makes the record a
            // bankcharge candidate.
            String trFromCn = bankChargeConfig.get(trFrom);
            boolean bankChargeFlag = false;
            if (trFromCn != null) {//渠道来源在手续费配置中，把配置的说明追加到摘要后面
                bankChargeFlag = true;
                PostScriptHalf = StrUtil.join(";", PostScriptHalf, trFromCn);
            }

            detail.setSortField(timeStr);
            detail.setExplanation(PostScriptHalf);
            detail.setUseCN(TrType);//用途。

            // The automatic up and down transfer types apply here only to records not recognised
            // as system-submitted, and bankcharge is the fallback.
            if (!isEBGSubmit && isTransUp(Abs)) {
                detail.setTransType("autotransup");
            } else if (!isEBGSubmit && isTransDown(Abs)) {
                detail.setTransType("autotransdown");
            } else if (bankChargeFlag) {
                detail.setTransType("bankcharge");
            }

            //存入交易时间、交易日期
            try {
                // timeStr must have at least 14 characters in yyyyMMddHHmmss form and dateStr must
                // be yyyyMMdd; parse failures become a service exception, while a shorter timeStr
                // throws from substring outside this catch.
                LocalDateTime transTime = LocalDateTime.parse(timeStr.substring(0, 14),
                        DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                detail.setTransTime(transTime);

                LocalDate transDate = LocalDate.parse(dateStr, DateTimeFormatter.BASIC_ISO_DATE);
                detail.setTransDate(transDate);

            } catch (DateTimeParseException e) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("格式化交易时间出现异常。", "TodayDetailImpl_3", "ebg-aqap-banks-abc-dc",
                                new Object[0]), e);
            }
            // Balance is optional; an empty value leaves it unset.
            if (!StrUtil.isEmpty(balanceStr)) {
                detail.setBalance(new BigDecimal(balanceStr.trim()));
            }

            String fixedAccNo = AcntNumberHelper.fixAccNoTo15Or19(accNo);
            // The receipt date is the first eight characters of the transaction time, not dateStr.
            String fixedDateStr = timeStr.substring(0, 8);
            StringBuilder sBuffer = new StringBuilder();
            receiptJson.put("accNo", fixedAccNo);//补齐后的查询账号
            receiptJson.put("transDate", fixedDateStr);
            receiptJson.put("serialNo", detailNo);//明细序号
            receiptJson.put("CustRef", CustRef);
            receiptJson.put("TimeStab", timeStr);
            receiptJson.put("TrJrn", detailNo);
            receiptJson.put("abstract", Abs);
            receiptJson.put("postscript", PostScript);
            // When the configuration says the data is pushed from master, the keys also include
            // the counterparty account ('e' if empty), the forced-sign amount, and a C or D flag
            // from the raw amount's sign.
            if (BankBusinessConfig.isPushedFromMaster()) {
                if (StrUtil.isEmpty(oppAccNo)) {
                    oppAccNo = "0";
                    receiptJson.put("oppAccNo", "e");
                } else {
                    oppAccNo = AcntNumberHelper.fixAccNoTo15Or19(oppAccNo);
                    receiptJson.put("oppAccNo", oppAccNo);
                }
                receiptJson.put("Amount", targetAmt);
                receiptJson.put("cdFlag", orgAmt.signum() < 0 ?
                        "D" :
                        "C");
                sBuffer.append(fixedAccNo).append('-')
                        .append(fixedDateStr).append('-')
                        .append(detailNo).append('-')
                        .append(oppAccNo).append('-')
                        .append(targetAmt.abs());
            } else {
                sBuffer.append(fixedAccNo).append('-')
                        .append(fixedDateStr).append('-')
                        .append(detailNo);
            }
            // MatchRule derives the receipt number from the unpadded account number, the date and
            // the JSON keys.
            String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, fixedDateStr, receiptJson.toJSONString());

            detail.setJsonMap(receiptJson.toJSONString());

            //同一回单号重复出现时追加序号
            Integer value = countMap.get(receiptNo);
            // The first occurrence keeps the plain number and stores 0; the second becomes
            // receiptNo-0001 and the third receiptNo-0002, counted within this reply only.
            if (value != null) {
                int count = value + 1;
                countMap.put(receiptNo, count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }
            detail.setReceiptNo(receiptNo);
            detail.setBankDetailNo(detailNo);

            //HRMS渠道的交易，附言作为凭证号
            if ("HRMS".equalsIgnoreCase(trFrom)) {
                DetailSysFiled.set(detail, "VouhNo", PostScript);
            }

            StringBuilder bizNoBuffer = new StringBuilder();
            // bizRefNo is the transaction date followed directly by the detail sequence number,
            // with no separator.
            bizNoBuffer.append(dateStr).append(detailNo);
            DetailSysFiled.set(detail, "bizRefNo", bizNoBuffer.toString());

            // Runs last, so its choice by abstract code overrides any type set above, including
            // for system-submitted and bankcharge records.
            DetailUtil.removeAutoTransDownKDFlag(detail, accNo, Abs);
            detailList.add(detail);
        }

        return detailList;
    }

    private static boolean isTransUp(String abs) {
        // Same up-transfer abstract codes as DetailUtil; any other value, including null, gives
        // false.
        return "1023".equals(abs) || "1025".equals(abs) || "1022".equals(abs) || "1055".equals(abs);
    }

    private static boolean isTransDown(String abs) {
        return "1024".equals(abs) || "1026".equals(abs) || "1021".equals(abs) || "1056".equals(abs);
    }

    /**
     * 把大于0xFFFD的字符和控制字符替换为空格。
     */
    private String checkUnicodeString(String value) {
        // Works on a copy: every character above 0xFFFD or below 0x20, except tab, line feed and
        // carriage return, becomes a space, and the length never changes.
        char[] xmlChar = value.toCharArray();
        for (int i = 0; i < xmlChar.length; i++) {
            if (xmlChar[i] > 0xFFFD) {
                xmlChar[i] = ' ';
            } else if (xmlChar[i] < 0x20 && xmlChar[i] != '\t' && xmlChar[i] != '\n' && xmlChar[i] != '\r') {
                xmlChar[i] = ' ';
            }
        }
        return new String(xmlChar);
    }

    @Override
    public String getBizCode() {
        return "CQRA18";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询单账户明细（含账簿号） （CQRA18） 交易", "CQRA18DetailImpl_0", "ebg-aqap-banks-abc-dc", new Object[0]);
    }

}
