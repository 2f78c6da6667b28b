/*
 * Tests the two remittance routes and their status query. GFRB10PayImpl and GFRB13PayImpl pack a
 * PaymentInfo into bank XML, and GFRB13's defaultQueryClass packs GQLT16. Each test builds the
 * payment with remittance(), wraps it in a BankPayRequest and checks fields of the packed message.
 * It then passes a reply to parse, which writes the state back onto that same PaymentInfo.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Test;

/**
 * Remittances GFRB10 and GFRB13 and their status query GQLT16.
 */
public class OverseaPayTest extends AbcDcTestBase {

    /**
     * Fills every field the routes read, and tests change single fields from this base. The amount
     * 100.005 shows the rounding to two places, which gives 100.01.
     */
    private static PaymentInfo remittance(String accNo, String country) {
        PaymentInfo info = payment("KD_0001", accNo, "US1234567890", "100.005");
        info.setPayCurrency("USD");
        info.setIncomeCountry(country);
        info.setIncomeCity("New York");
        info.setIncomeAddress("1 Main Street");
        info.setIncomeSwiftCode("CHASUS33");
        info.setBusinessTypeCode("121010");
        info.setPayAttribute("A");
        info.setApplyName("张三");
        info.setApplyPhone("010-12345678");
        info.setTxCode("121010");
        info.setContractNo("C-1");
        info.setInvoiceNo("I-1");
        info.setPayerFeeType("02");
        return info;
    }

    @Test
    public void foreignCurrencyRemittanceIsPackedAndAccepted() {
        // Maps this payer account to account type A1, which is packed as biz/ac_type.
        setting("overseaAccType", "11012345678901234:A1");
        PaymentInfo info = remittance("11012345678901234", "United States");
        BankPayRequest request = request(info);
        GFRB10PayImpl pay = new GFRB10PayImpl();

        String message = pay.pack(request);
        assertEquals("GFRB10", text(message, "CCTransCode"));
        assertEquals("100.01", text(message, "Amt"));
        assertEquals("USD", text(message, "ccy"));
        // The account 11012345678901234 is split: its first two chars, 11, go to DbProv and the
        // rest, 012345678901234, to DbAccNo.
        assertEquals("11", text(message, "Cmp/DbProv"));
        assertEquals("012345678901234", text(message, "Cmp/DbAccNo"));
        assertEquals("A1", text(message, "biz/ac_type"));
        // The country text becomes a three-letter code: United States gives USA, HK gives HKG and
        // 中国 gives CHN.
        assertEquals("USA", text(message, "biz/country"));
        assertEquals("1", text(message, "biz/rem_way"));
        assertEquals("1", text(message, "biz/bene_type"));
        // Payer fee type 02 is packed as charges code B.
        assertEquals("B", text(message, "biz/charges_details"));
        assertEquals("CHASUS33", text(message, "biz/ac_bank_name"));
        assertEquals("2", text(message, "Corp/OthBankFlag"));
        // Packing sets the KD flag id to KD_0001, the id the payment was built with.
        assertEquals("KD_0001", info.getKdFlagID());

        // Code 0000 means only that the bank accepted the request, so the state is SUBMITED, not
        // SUCCESS.
        pay.parse(request, reply(header("0000")));
        assertState(PaymentState.SUBMITED, info);
    }

    @Test
    public void nraAccountCarriesItsAreaCodeAfterThePrefix() {
        // The NRA prefix is skipped before the split, so NRA110123456789 gives area code 11 and
        // account 0123456789. This test sets no overseaAccType entry, and the account type packed
        // is D0.
        String message = new GFRB10PayImpl().pack(request(remittance("NRA110123456789", "US")));
        assertEquals("11", text(message, "Cmp/DbProv"));
        assertEquals("0123456789", text(message, "Cmp/DbAccNo"));
        assertEquals("D0", text(message, "biz/ac_type"));
    }

    @Test
    public void domesticRemittanceChoosesRemWayByCityAndBank() {
        PaymentInfo info = remittance("11012345678901234", "中国");
        info.setIncomeCity("北京市");
        info.setSameBank(true);
        // 北京市 with a same-bank payee gives rem_way 3, bene_type 0 and OthBankFlag 0. Below, 上海市
        // with another bank and an individual payee gives 6, 2 and 1.
        String message = new GFRB10PayImpl().pack(request(info));
        assertEquals("3", text(message, "biz/rem_way"));
        assertEquals("0", text(message, "biz/bene_type"));
        assertEquals("0", text(message, "Corp/OthBankFlag"));
        assertEquals("CHN", text(message, "biz/country"));

        info.setIncomeCity("上海市");
        info.setSameBank(false);
        info.setIndividual(true);
        message = new GFRB10PayImpl().pack(request(info));
        assertEquals("6", text(message, "biz/rem_way"));
        assertEquals("2", text(message, "biz/bene_type"));
        assertEquals("1", text(message, "Corp/OthBankFlag"));
    }

    @Test
    public void remittanceWithoutSwiftCodeOrKnownCountryIsRefused() {
        PaymentInfo info = remittance("11012345678901234", "US");
        info.setIncomeSwiftCode("");
        // Both routes reject an empty SWIFT code at pack time with the same message.
        for (IPay pay : new IPay[] {new GFRB10PayImpl(), new GFRB13PayImpl()}) {
            try {
                pay.pack(request(info));
                fail();
            } catch (EBServiceException e) {
                assertEquals("收款方swift code不能为空", e.getMessage());
            }
        }
        info.setIncomeSwiftCode("CHASUS33");
        // GFRB13 refuses a country that cannot be turned into a code.
        info.setIncomeCountry("Atlantis");
        try {
            new GFRB13PayImpl().pack(request(info));
            fail();
        } catch (EBServiceException e) {
            assertEquals("收款方国家不能为空或无法识别。", e.getMessage());
        }
    }

    @Test
    public void crossBorderRmbRemittanceIsPackedAndItsRefusalLeftUnknown() {
        PaymentInfo info = remittance("11012345678901234", "HK");
        BankPayRequest request = request(info);
        GFRB13PayImpl pay = new GFRB13PayImpl();

        String message = pay.pack(request);
        assertEquals("GFRB13", text(message, "CCTransCode"));
        assertEquals("KD_0001", text(message, "ReqSeqNo"));
        // GFRB13 sends the SWIFT code as the receiving bank number and the contract number as
        // contr_no.
        assertEquals("CHASUS33", text(message, "biz/cips_rcveraccbkno"));
        assertEquals("HKG", text(message, "biz/country"));
        assertEquals("C-1", text(message, "biz/contr_no"));

        // A code other than 0000 leaves the payment UNKNOWN rather than FAIL and keeps the code as
        // bank status.
        pay.parse(request, reply(header("E200")));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("E200", info.getBankStatus());
        // A reply without RespCode does not throw; it sets a status message saying the node is
        // missing or empty.
        pay.parse(request, reply("<RespInfo>none</RespInfo>"));
        assertEquals("银行响应报文不存在RespCode节点或该节点为空。", info.getStatusMsg());
    }

    @Test
    public void remittanceStatusIsQueriedWithGqlt16() throws Exception {
        PaymentInfo info = remittance("11012345678901234", "US");
        BankPayRequest request = request(info);
        // The query class comes from the route's defaultQueryClass, and newInstance needs a
        // no-argument constructor.
        IQueryPay query = new GFRB13PayImpl().defaultQueryClass().newInstance();

        String message = query.pack(request);
        assertEquals("GQLT16", text(message, "CCTransCode"));
        // The query finds the remittance by its id, KD_0001.
        assertEquals("KD_0001", text(message, "Cme/SerialNo"));

        // TransSta 8 gives FAIL, and RespPrvData becomes the bank message.
        query.parse(request, reply(header("0000") + "<Cmp><TransSta>8</TransSta><RespPrvData>closed</RespPrvData></Cmp>"));
        assertState(PaymentState.FAIL, info);
        assertEquals("closed", info.getBankMsg());
    }
}
