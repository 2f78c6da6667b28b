/*
 * Builds the bank request for a single foreign-currency outward remittance (business code GFRB10)
 * and reads the bank's reply back into the same payment. pack takes the first PaymentInfo and
 * builds an XML tree. The tree has amount and currency at the root, the debit and credit accounts
 * under Cmp, the remittance details under biz, and a same-bank flag under Corp.
 * ABC_DC_Packer.covert2ABCMessage then turns the tree into the message text. One isForeign flag,
 * worked out from the payee country, drives rem_way, bene_type and OthBankFlag, so these three
 * always agree. parse hands the reply to PayParser, which writes the result onto the same
 * PaymentInfo list.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.oversea;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.banks.abc.dc.service.acctype.AccTypeEnum;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GFRB10PayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Only one payment goes in each request, which matches pack reading just the first
        // PaymentInfo of the request.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // The status of a payment sent through this class is later queried with
        // GQLT16QueryPayImpl.
        return GQLT16QueryPayImpl.class;
    }

    /**
     * Splits an account that starts with the NRA prefix. It removes the prefix, uses the next two
     * characters as DbProv and the rest as DbAccNo. For example, the prefix followed by "12345678"
     * gives DbProv "12" and DbAccNo "345678". The account must start with the prefix and have at
     * least two more characters, or substring throws StringIndexOutOfBoundsException.
     */
    public void handle_NRA_AccNo(Element cmp, String accNo) {
        String dbAccNo = accNo.substring(AccTypeEnum.NRA.getType().length());
        String dbProv = dbAccNo.substring(0, 2);
        JDomUtils.addChild(cmp, "DbProv", dbProv);
        JDomUtils.addChild(cmp, "DbAccNo", dbAccNo.substring(2));
    }

    /**
     * For NRA accounts the type is always the fixed value D0, not the value from
     * BankBusinessConfig.getOverseaAccType.
     */
    public void handle_NRA_AcType(Element biz) {
        JDomUtils.addChild(biz, "ac_type", "D0");
    }

    @Override
    public String pack(BankPayRequest requestData) {
        PaymentInfo paymentInfo = requestData.getPaymentInfos().get(0);

        Element root = ABC_DC_Packer.createABCRoot4New(this.getBizCode(), paymentInfo.getBankDetailSeqId());

        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);

        // The amount is rounded to two decimals, half up, before it is turned into text. For
        // example, 100.005 becomes "100.01" and 100 becomes "100.00".
        String amout = paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        JDomUtils.addChild(root, "Amt", amout);
        JDomUtils.addChild(root, "ccy", paymentInfo.getPayCurrency());

        Element cmp = JDomUtils.addChild(root, "Cmp");

        // 账号
        boolean isNRA = paymentInfo.getAccNo().startsWith(AccTypeEnum.NRA.getType());
        // The same isNRA result is checked again below for ac_type, so the account fields and the
        // account type always follow the same branch.
        if (isNRA) {
            handle_NRA_AccNo(cmp, paymentInfo.getAccNo());
        } else {
            // 地区码与账号
            JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByPaymentInfo(paymentInfo, false));
            JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(paymentInfo.getAccNo()));
        }

        JDomUtils.addChild(cmp, "DbCur", paymentInfo.getCurrency());
        JDomUtils.addChild(cmp, "CrAccNo", paymentInfo.getIncomeAccNo());

        // 业务要素
        Element biz = JDomUtils.addChild(root, "biz");
        if (isNRA) {
            handle_NRA_AcType(biz);
        } else {
            JDomUtils.addChild(biz, "ac_type", BankBusinessConfig.getOverseaAccType(paymentInfo.getAccNo()));
        }
        boolean isForeign = false;
        // The country is looked up by name first, and by code only if the name lookup finds
        // nothing.
        CountryISOCode countryISOCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getIncomeCountry());
        if (countryISOCode == null) {
            countryISOCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getIncomeCountry());
        }
        // If neither lookup finds a country, isForeign stays false and the payment is handled as
        // domestic. A country whose three-letter code is CHN, in any letter case, is also
        // domestic.
        if (countryISOCode != null) {
            if (!countryISOCode.geteChart3().equalsIgnoreCase("CHN")) {
                isForeign = true;
            }
        }
        String rem_way = "";
        // A foreign payee always gives rem_way 1. A domestic payee gives 3 or 4 when the payee
        // city contains the configured AcntNumberHelper_34 value, and 5 or 6 otherwise. In each
        // pair the lower number means the same bank.
        if (isForeign) {
            // 跨境
            rem_way = "1";
        } else {
            // 国内汇款
            if (paymentInfo.getIncomeCity().contains(PropertiesConstants.getValue("AcntNumberHelper_34"))) {
                // 收款城市包含配置的城市名
                if (paymentInfo.is2SameBank()) {
                    // 同一联行
                    rem_way = "3";
                } else {
                    // 非同一联行
                    rem_way = "4";
                }
            } else {
                if (paymentInfo.is2SameBank()) {
                    rem_way = "5";
                } else {
                    rem_way = "6";
                }
            }
        }
        JDomUtils.addChild(biz, "rem_way", rem_way);
        // Payer fee type 02 maps to B and 03 maps to S. Any other value, including null, keeps O.
        String feeMode = "O";
        if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeMode = "B";
        } else if ("03".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeMode = "S";
        }
        //收费类型
        JDomUtils.addChild(biz, "charges_details", feeMode);
        JDomUtils.addChild(biz, "beneficiary", paymentInfo.getIncomeAccName());
        String incomeAddress = paymentInfo.getIncomeAddress();
        String bene_addr1 = "";
        String bene_addr2 = "";
        if (StringUtils.isNotEmpty(incomeAddress) && incomeAddress.length() > 33) {// 地址超过33位时拆分到两行
            bene_addr1 = incomeAddress.substring(0, 33);
            bene_addr2 = incomeAddress.substring(33, incomeAddress.length());
        } else {
            bene_addr1 = incomeAddress;
            // 地址为空或不超过33位时，将收款人所在城市填入
            bene_addr2 = paymentInfo.getIncomeCity();
        }
        JDomUtils.addChild(biz, "bene_addr1", bene_addr1);
        JDomUtils.addChild(biz, "bene_addr2", bene_addr2);

        // 收款行国际标识 , A-SWIFT code
        JDomUtils.addChild(biz, "ac_bank_fld", "A");
        // ac_bank_fld A marks ac_bank_name as holding the payee SWIFT code. That code is passed
        // through checkNotNull with a localized message.
        JDomUtils.addChild(biz, "ac_bank_name", ABC_DC_Packer.checkNotNull(paymentInfo.getIncomeSwiftCode(), ResManager.loadKDString("收款方swift code不能为空", "GFRB10PayImpl_1", "ebg-aqap-banks-abc-dc", new Object[0])));
        // 中间行国际标识
        JDomUtils.addChild(biz, "int_bank_fld", "");
        JDomUtils.addChild(biz, "int_bank_name", "");
        // The payee type is a two-by-two table. A company payee gives 0 (domestic) or 1 (foreign),
        // and an individual gives 2 (domestic) or 3 (foreign).
        String bene_type = "";
        if (!paymentInfo.is2Individual() && !isForeign) {
            bene_type = "0";
        } else if (!paymentInfo.is2Individual() && isForeign) {
            bene_type = "1";
        } else if (paymentInfo.is2Individual() && !isForeign) {
            bene_type = "2";
        } else if (paymentInfo.is2Individual() && isForeign) {
            bene_type = "3";
        }
        JDomUtils.addChild(biz, "bene_type", bene_type);
        JDomUtils.addChild(biz, "pay_details", paymentInfo.getExplanation());
        JDomUtils.addChild(biz, "postscript", "");
        JDomUtils.addChild(biz, "usage", ABC_DC_Packer.checkNotNull(paymentInfo.getBusinessTypeCode(), ResManager.loadKDString("汇款用途不能为空", "GFRB10PayImpl_2", "ebg-aqap-banks-abc-dc", new Object[0])));
        // The country element is left empty when neither country lookup found a match.
        JDomUtils.addChild(biz, "country", countryISOCode != null ? countryISOCode.geteChart3() : "");

        // Pay property 1 maps to P, 0 to A and 2 to R. Any other value, including null, gives O.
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
        JDomUtils.addChild(biz, "tx_code1", paymentInfo.getTxCode());
        JDomUtils.addChild(biz, "tc_amt1", paymentInfo.getTxAmount());
        JDomUtils.addChild(biz, "tx_rem1", paymentInfo.getTxPostscript());
        // is_ref is Y only when the bonded-goods flag is set.
        JDomUtils.addChild(biz, "is_ref", paymentInfo.isBondGoodsFlag() ? "Y" : "N");
        JDomUtils.addChild(biz, "crt_user", ABC_DC_Packer.checkNotNull(paymentInfo.getApplyName(), ResManager.loadKDString( "申请人姓名不能为空", "GFRB10PayImpl_4", "ebg-aqap-banks-abc-dc",new Object[0])));
        JDomUtils.addChild(biz, "inp_telc", ABC_DC_Packer.checkNotNull(paymentInfo.getApplyPhone(), ResManager.loadKDString("申请人电话不能为空", "GFRB10PayImpl_5", "ebg-aqap-banks-abc-dc",new Object[0])));
        JDomUtils.addChild(biz, "contr_no", paymentInfo.getContractNo());
        JDomUtils.addChild(biz, "invoi_no", paymentInfo.getInvoiceNo());
        JDomUtils.addChild(biz, "cap_accu_flag", "0");

        // 对公业务要素
        Element corp = JDomUtils.addChild(root, "Corp");
        // 是否同行标识
        String othBankFlag = "";
        // A foreign payee always gives OthBankFlag 2, whatever the same-bank flag says. Domestic
        // payees give 0 for the same bank and 1 for another bank.
        if (isForeign) {
            othBankFlag = "2";
        } else {
            if (paymentInfo.is2SameBank()) {
                othBankFlag = "0";
            } else {
                othBankFlag = "1";
            }
        }
        JDomUtils.addChild(corp, "OthBankFlag", othBankFlag);
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankRequest, String response) {
        // PayParser updates the request's own PaymentInfo objects, and the response wraps that
        // same list.
        List<PaymentInfo> paymentInfos = bankRequest.getPaymentInfos();
        PayParser.parse(paymentInfos, response);
        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "GFRB10";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("外币汇出汇款", "GFRB10PayImpl_0", "ebg-aqap-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
