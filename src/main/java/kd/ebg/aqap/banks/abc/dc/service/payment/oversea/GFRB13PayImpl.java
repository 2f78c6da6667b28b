/*
 * Builds the bank request for a single cross-border RMB outward remittance (business code GFRB13)
 * and parses the reply. It follows the same steps as the GFRB10 request: amount, then debit and
 * credit accounts under Cmp, then details under biz, then serialization. It has no NRA account
 * handling, no ccy, rem_way or bene_type elements and no Corp section. It requires a transaction
 * code, contract number and invoice number, which GFRB10 sends without checking. The payee fields
 * use cips_/cps2_ element names, and the payee SWIFT code goes in cips_rcveraccbkno.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.oversea;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GFRB13PayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Only one payment goes in each request, which matches pack reading just the first
        // PaymentInfo.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // The status of a sent payment is queried with GQLT16QueryPayImpl, the same query class
        // GFRB10 uses.
        return GQLT16QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest requestData) {
        PaymentInfo paymentInfo = requestData.getPaymentInfos().get(0);

        Element root = ABC_DC_Packer.createABCRoot4New(this.getBizCode(), paymentInfo.getBankDetailSeqId());

        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);

        // The amount is rounded to two decimals, half up. For example, 12.345 becomes "12.35".
        String amout = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        JDomUtils.addChild(root, "Amt", amout);

        Element cmp = JDomUtils.addChild(root, "Cmp");

        // 账号
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, false));
        // The debit account is always made into a 15- or 19-digit form by AcntNumberHelper, since
        // there is no NRA branch here.
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfo.getAccNo()));
        JDomUtils.addChild(cmp, "DbCur", paymentInfo.getCurrency());
        JDomUtils.addChild(cmp, "CrAccNo", paymentInfo.getIncomeAccNo());

        // 业务要素
        Element biz = JDomUtils.addChild(root, "biz");

        // Payer fee type 02 maps to B and 03 maps to S. Any other value, including null, gives O.
        String feeMode = "O";
        if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeMode = "B";
        } else if ("03".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeMode = "S";
        }
        //收费类型
        JDomUtils.addChild(biz, "charges_details", feeMode);
        // The payee SWIFT code is sent as the receiving bank code, and the payee bank name goes
        // next to it.
        JDomUtils.addChild(biz, "cips_rcveraccbkno", ABC_DC_Packer.checkNotNull(paymentInfo.getIncomeSwiftCode(), ResManager.loadKDString("收款方swift code不能为空", "GFRB10PayImpl_1", "ebg-aqap-banks-abc-dc", new Object[0])));
        JDomUtils.addChild(biz, "cips_rcveraccbknm", paymentInfo.getIncomeBankName());
        JDomUtils.addChild(biz, "cps2_recv_name", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(biz, "cps2_recv_addr", paymentInfo.getIncomeAddress());
        JDomUtils.addChild(biz, "cps2_ps_info", paymentInfo.getExplanation());
        JDomUtils.addChild(biz, "cps2_pay_name", paymentInfo.getAccName());
        // The country is looked up by name first and by code only if that finds nothing. Its
        // three-letter code is what the request sends; a country neither lookup knows is refused.
        CountryISOCode countryISOCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getIncomeCountry());
        if (countryISOCode == null) {
            countryISOCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getIncomeCountry());
        }
        if (countryISOCode == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("收款方国家不能为空或无法识别。", "GFRB13PayImpl_4", "ebg-aqap-banks-abc-dc", new Object[0]));
        }
        JDomUtils.addChild(biz, "country", countryISOCode.geteChart3());

        // Pay property 1 maps to P, 0 to A and 2 to R. Any other value gives O.
        String pay_type = "O";
        if ("1".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            pay_type = "P";
        } else if ("0".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            pay_type = "A";
        } else if ("2".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            pay_type = "R";
        }
        JDomUtils.addChild(biz, "pay_type", pay_type);
        JDomUtils.addChild(biz, "pay_attr", ABC_DC_Packer.checkNotNull(paymentInfo.getPayAttribute(), ResManager.loadKDString( "申报业务类型不能为空", "GFRB10PayImpl_3", "ebg-aqap-banks-abc-dc",new Object[0])));
        // Unlike GFRB10, the transaction code, contract number and invoice number each go through
        // checkNotNull with their own localized message.
        JDomUtils.addChild(biz, "tx_code1", ABC_DC_Packer.checkNotNull(paymentInfo.getTxCode(), ResManager.loadKDString("交易编码不能为空", "GFRB13PayImpl_1", "ebg-aqap-banks-abc-dc",new Object[0])));
        JDomUtils.addChild(biz, "tc_amt1", paymentInfo.getTxAmount());
        JDomUtils.addChild(biz, "tx_rem1", paymentInfo.getTxPostscript());
        JDomUtils.addChild(biz, "is_ref", paymentInfo.isBondGoodsFlag() ? "Y" : "N");
        JDomUtils.addChild(biz, "crt_user", ABC_DC_Packer.checkNotNull(paymentInfo.getApplyName(), ResManager.loadKDString( "申请人姓名不能为空", "GFRB10PayImpl_4", "ebg-aqap-banks-abc-dc",new Object[0])));
        JDomUtils.addChild(biz, "inp_telc", ABC_DC_Packer.checkNotNull(paymentInfo.getApplyPhone(), ResManager.loadKDString("申请人电话不能为空", "GFRB10PayImpl_5", "ebg-aqap-banks-abc-dc",new Object[0])));
        JDomUtils.addChild(biz, "contr_no", ABC_DC_Packer.checkNotNull(paymentInfo.getContractNo(), ResManager.loadKDString("合同号不能为空", "GFRB13PayImpl_2", "ebg-aqap-banks-abc-dc", new Object[0])));
        JDomUtils.addChild(biz, "invoi_no", ABC_DC_Packer.checkNotNull(paymentInfo.getInvoiceNo(), ResManager.loadKDString("发票号不能为空", "GFRB13PayImpl_3", "ebg-aqap-banks-abc-dc", new Object[0])));

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankRequest, String response) {
        List<PaymentInfo> paymentInfos = bankRequest.getPaymentInfos();
        // PayParser writes the result onto the same PaymentInfo objects that the returned response
        // wraps.
        PayParser.parse(paymentInfos, response);
        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "GFRB13";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("跨境人民币汇出汇款", "GFRB13PayImpl_0", "ebg-aqap-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
