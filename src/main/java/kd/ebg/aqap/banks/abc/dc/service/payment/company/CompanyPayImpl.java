/*
 * Builds and interprets the single-payment corporate transfer request (CFRT02) for this bank.
 * match uses the sub-business type, payee kind, same-bank flags and BankBusinessConfig switches to
 * decide whether a payment takes this route. pack accepts exactly one payment and hands it to
 * createMessage, which writes the Amt, Cmp and Corp sections and records the detail sequence id as
 * the batch sequence id. parse maps the reply's RespCode only to SUBMITED or UNKNOWN, never to
 * SUCCESS or FAIL, so the final outcome comes from CompanyQueryPayImpl. When a request holds
 * several payments, parse hands the reply to SalaryParser instead.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.company;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.banks.abc.dc.service.WaitFlagHelper;
import kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary.SalaryParser;
import kd.ebg.aqap.banks.abc.dc.utils.MessageUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.INativeLinkPayable;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFieldConstants;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 对公付款
 */
public class CompanyPayImpl extends AbstractPayImpl implements IPay, INativeLinkPayable {
    public void closeOutputStreamQuietly(OutputStream outputStream) {
        IOUtils.closeOutputStreamQuietly(outputStream);
    }

    @Override
    public int getBatchSize() {
        // One payment per request; pack rejects any other count.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // The later status of payments submitted here is checked by CompanyQueryPayImpl.
        return CompanyQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    @Override
    public String getBizCode() {
        // createMessage builds the request root with this same transaction code.
        return "CFRT02";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对公付款", "CompanyPayImpl_0", "ebg-aqap-banks-abc-dc",
                new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        // A payment matches when any one clause holds. Salary payments and individual payees match
        // only when is2SameBank() is false and either there is a single record or isTrans2Batch()
        // is off. Allocation and transfer uses depend on isAllocationToCompanyPay(): when on, the
        // payee must not be an individual; when off, is2SameBank() must be false. The last clause
        // covers other non-individual "pay" records outside the group account pool. Example: a
        // "pay" to an individual with totalCount 3 matches only when isTrans2Batch() is false.
        return ("pay_for_salary".equalsIgnoreCase(info.getSubBizType()) && (!info.is2SameBank())
                && (info.getTotalCount() <= 1 || !BankBusinessConfig.isTrans2Batch()))
                || ("pay_for_capital_allocation".equalsIgnoreCase(info.getSubBizType())
                        && BankBusinessConfig.isAllocationToCompanyPay() && (!info.is2Individual()))
                || ("pay_for_capital_allocation".equalsIgnoreCase(info.getSubBizType())
                        && (!BankBusinessConfig.isAllocationToCompanyPay()) && (!info.is2SameBank()))
                || ("pay".equalsIgnoreCase(info.getSubBizType())
                        && (!BankBusinessConfig.isGroupAcntPoolTransfer(info.getAccNo(),
                                info.getIncomeAccNo()))
                        && (UseConvertor.isSalary(info)) && (!info.is2SameBank())
                        && (!info.is2Merge()) && (info.getTotalCount() <= 1
                                || !BankBusinessConfig.isTrans2Batch()))
                || ("pay".equalsIgnoreCase(info.getSubBizType()) && UseConvertor.isTransfer(info)
                        && (!BankBusinessConfig.isAllocationToCompanyPay())
                        && (!info.is2SameBank()))
                || ("pay".equalsIgnoreCase(info.getSubBizType()) && UseConvertor.isTransfer(info)
                        && BankBusinessConfig.isAllocationToCompanyPay()
                        && (!info.is2Individual()))
                || ("pay".equalsIgnoreCase(info.getSubBizType()) && info.is2Individual()
                        && (!info.is2SameBank())
                        && (info.getTotalCount() <= 1 || !BankBusinessConfig.isTrans2Batch()))
                || ("pay".equalsIgnoreCase(info.getSubBizType())
                        && (!BankBusinessConfig.isGroupAcntPoolTransfer(info.getAccNo(),
                                info.getIncomeAccNo()))
                        && (!UseConvertor.isTransfer(info)) && (!UseConvertor.isSalary(info))
                        && (!info.is2Individual())
                        && (info.getTotalCount() <= 1 || !BankBusinessConfig.isTrans2Batch()));
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Any count other than one, including an empty list, raises a service exception.
        if (paymentInfos.size() == 1) {
            return createMessage(paymentInfos.get(0));
        } else {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("汇兑-单笔对公 (CFRT02交易)不支持批量。", "CompanyPayImpl_1",
                            "ebg-aqap-banks-abc-dc", new Object[0]));
        }
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        if (paymentInfos.size() == 1) {
            PaymentInfo paymentInfo = paymentInfos.get(0);
            Element root = ABC_DC_Parser.parseString2Root(responseStr);
            BankResponse rsp = ABC_DC_Parser.parseHeader(root);
            // A missing or empty RespCode sets UNKNOWN and returns at once, before the wait flag
            // is read.
            if (StrUtil.isEmpty(rsp.getResponseCode())) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                        ResManager.loadKDString("银行响应报文不存在RespCode节点或该节点为空。", "CompanyPayImpl_2",
                                "ebg-aqap-banks-abc-dc", new Object[0]),
                        rsp.getResponseCode(), rsp.getResponseMessage());

                return new EBBankPayResponse(paymentInfos);
            }

            // When the reply carries a wait flag, WaitFlagHelper updates the payment from the
            // reply. The flag text is also used as the message of an accepted payment.
            String WaitFlag = ABC_DC_Parser.parseWaitFlagMsg(root);
            if (!StrUtil.isEmpty(WaitFlag)) {
                WaitFlagHelper.parseWaitFlag(root, paymentInfo);
            }

            // "0000" only confirms that the bank accepted the request, so the state becomes
            // SUBMITED. "9999", "CICS" and every other code leave the payment UNKNOWN with the
            // bank's code and message.
            if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                        ResManager.loadKDString("农行已受理", "CompanyPayImpl_3",
                                "ebg-aqap-banks-abc-dc", new Object[0]),
                        "", WaitFlag);
            } else if ("9999".equalsIgnoreCase(rsp.getResponseCode())
                    || "CICS".equalsIgnoreCase(rsp.getResponseCode())) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易未确定", "CompanyPayImpl_4",
                                "ebg-aqap-banks-abc-dc", new Object[0]),
                        rsp.getResponseCode(), rsp.getResponseMessage());
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                        ResManager.loadKDString("银行返回未知状态。", "CompanyPayImpl_5",
                                "ebg-aqap-banks-abc-dc", new Object[0]),
                        rsp.getResponseCode(), rsp.getResponseMessage());
            }
        } else {
            // 多笔走代发
            SalaryParser parser = new SalaryParser();
            // With several payments, SalaryParser reads the reply as a salary batch reply and sets
            // the payments' states.
            PaymentInfo[] paymentInfoArrays = request.getPaymentInfoAsArray();
            parser.parsePay(paymentInfoArrays, responseStr);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    private static String createMessage(PaymentInfo paymentInfo) {
        // The detail sequence id is the request's serial. It is also set as kdflid and stored as
        // the bank batch sequence id, so this single payment's batch id equals its detail id.
        Element root = ABC_DC_Packer.createABCRoot4New("CFRT02", paymentInfo.getBankDetailSeqId());

        // 设置kdflid
        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);

        PaymentInfoSysFiled.set(paymentInfo, PaymentInfoSysFieldConstants.BANK_BATCH_SEQ_ID,
                paymentInfo.getBankDetailSeqId());

        // Amt String 17 Y 转账金额 支持两位小数
        String amout = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        // The amount is rounded half-up to two decimals; for example 12.345 becomes 12.35 and 7
        // becomes 7.00.
        JDomUtils.addChild(root, "Amt", amout);

        // Cmp
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        // DbProv 借方地区代码，查询附录5
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, false));
        // DbAccNo String 19 Y 借方账号
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfo.getAccNo()));
        // DbLogAccNo String 1~20 N 借记卡号
        JDomUtils.addChild(Cmp, "DbLogAccNo", "");
        // DbCur String 3 Y 借方账户货币代号
        JDomUtils.addChild(Cmp, "DbCur", paymentInfo.getCurrency());

        // CrProv 贷方地区代码，查询附录5
        if (paymentInfo.getSameBank() && paymentInfo.getIncomeAccNo().length() != 19) {
            // CrProv carries an area code only for a same-bank payment whose payee account is not
            // 19 characters long; otherwise it is sent empty.
            JDomUtils.addChild(Cmp, "CrProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, true));
        } else {
            JDomUtils.addChild(Cmp, "CrProv", "");
        }

        // CrAccNo String 1~50 Y 贷方账号
        String incomeAccNo = paymentInfo.getIncomeAccNo();
        boolean sameBank2OtherBank = false;
        // When is2SameBank() is true and the payee account has 17 characters starting with its
        // 2-character area code, the prefix is removed, so "AB" plus 15 digits becomes the 15
        // digits. The flag is then cleared; otherwise sameBank2OtherBank stays true.
        if (paymentInfo.is2SameBank()) {
            sameBank2OtherBank = true;
            // 户销后的农行同行转他行，收方账号前两位为地区码——通过CrProv获取，加了地区码转他行才支持
            String areaCode = AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, true);
            if (incomeAccNo.length() == 17 && areaCode.length() == 2
                    && incomeAccNo.startsWith(areaCode)) {
                incomeAccNo = incomeAccNo.substring(2, 17);
                sameBank2OtherBank = false;
            }
        }
        JDomUtils.addChild(Cmp, "CrAccNo", incomeAccNo);
        // CrLogAccNo String 1~20 N 持贷方自有可记账贷记卡且完成签章后录入
        JDomUtils.addChild(Cmp, "CrLogAccNo", "");
        // 注意：因签章时需要用到信用卡号，自愿生成的请勿传入此字段。
        // CrCur String 3 Y 贷方账户货币代号
        JDomUtils.addChild(Cmp, "CrCur", paymentInfo.getCurrency());
        // ConFlag 1 Y String 支付渠道：1 普通汇兑，2 大小额，5 城际交易，010 行内汇兑(X系统路由)，012
        // 行内汇兑(S系统路由)

        JDomUtils.addChild(Cmp, "ConFlag", "1");

        Element Corp = ABC_DC_Packer.packCorp(root);
        // PsFlag String 1 N 是否邮政代理标识 1-是，其他：否 只允许通过CITS电子交易外围系统发起
        JDomUtils.addChild(Corp, "PsFlag", "");
        // 该字段用来区分是普通交易，还是小额、城际交易的加急。值可以是0，1:
        // 0：普通交易
        // 1：小额、城际交易加急
        // 注意：只有小额、城际交易（ConFlag=2或5）才支持加急；
        // 非小额、城际交易（ConFlag不等于2,且不等于5）值不能为1；
        // 不传默认为0；
        JDomUtils.addChild(Corp, "UrgencyFlag", paymentInfo.getUrgent() ? "1" : "0");

        // OthBankFlag 1 字符串 Y 跨行标识： 1，是，0 否
        boolean flag = BankBusinessConfig.isInnerPoolTransfer(paymentInfo.getAccNo(),
                paymentInfo.getIncomeAccNo());
        // OthBankFlag is "1" when the area prefix was kept, or for a same-bank payment that
        // isInnerPoolTransfer reports as an inner pool transfer. Otherwise it is "0" for same bank
        // and "1" for other banks.
        if (sameBank2OtherBank) {
            JDomUtils.addChild(Corp, "OthBankFlag", "1");
        } else if (paymentInfo.getSameBank() && flag) {
            JDomUtils.addChild(Corp, "OthBankFlag", "1");
        } else {
            JDomUtils.addChild(Corp, "OthBankFlag", paymentInfo.getSameBank() ? "0" : "1");
        }

        // CrBankType String 1 Y 账户类别 默认传空
        JDomUtils.addChild(Corp, "CrBankType", "");

        // CrAccName String 1~150 Y 贷方账户名称
        JDomUtils.addChild(Corp, "CrAccName", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(Corp, "CrBankName", paymentInfo.getIncomeBankName());
        // The payee CNAPS number is written only when is2SameBank() is false, the area prefix was
        // kept, or the payment is an inner pool transfer; in all other cases CrBankNo is left out.
        boolean differentBank = !paymentInfo.is2SameBank() || sameBank2OtherBank || flag;
        if (differentBank) {
            JDomUtils.addChild(Corp, "CrBankNo", paymentInfo.getIncomeCnaps());
        }
        // DbAccName String 1~100 Y 借方户名
        JDomUtils.addChild(Corp, "DbAccName", paymentInfo.getAccName());
        // WhyUse String 1~50 Y 用途(农行限1~12字符)
        JDomUtils.addChild(Corp, "WhyUse", paymentInfo.getUseCN());
        // Postscript String 1~100 N 附言
        String exp = paymentInfo.getExplanation();
        // 同行转账，转账说明不要超过35字符。
        JDomUtils.addChild(Corp, "Postscript", paymentInfo.getSameBank()
                ? MessageUtil.getFixed35PostScript(exp) : MessageUtil.getFixed30PostScript(exp));
        // The request is assembled in a fixed order: amount, then Cmp, then Corp. packCorp is
        // called only after Cmp is complete.
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

}
