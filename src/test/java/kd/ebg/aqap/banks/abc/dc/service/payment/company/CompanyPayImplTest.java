/*
 * Tests CompanyPayImpl, the single transfer sent as CFRT02, and how match splits payments between
 * it and InnerPayImpl. pack fills the message from one PaymentInfo and stamps its detail id as
 * bank batch id and kd flag. parse maps the reply code to a state, and the class from
 * defaultQueryClass builds the status query. The trans2Batch, groupAcntPool, innerPool and
 * allocationToCompanyPay settings change routing or the payee fields.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.banks.abc.dc.service.payment.batch.inner.InnerPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Test;

public class CompanyPayImplTest extends AbcDcTestBase {

    private final CompanyPayImpl pay = new CompanyPayImpl();

    @Test
    public void singleTransferIsPackedAndAccepted() throws Exception {
        PaymentInfo info = payment("KD_0001", "11012345678901234", "6222021234567890123", "1234.5");
        assertTrue(pay.match(info));
        BankPayRequest request = request(info);

        String message = pay.pack(request);
        assertEquals("CFRT02", text(message, "CCTransCode"));
        assertEquals("KD_0001", text(message, "ReqSeqNo"));
        assertEquals("1234.50", text(message, "Amt"));
        assertEquals("11", text(message, "Cmp/DbProv"));
        assertEquals("012345678901234", text(message, "Cmp/DbAccNo"));
        assertEquals("6222021234567890123", text(message, "Cmp/CrAccNo"));
        assertEquals("1", text(message, "Corp/OthBankFlag"));
        assertEquals("102290000011", text(message, "Corp/CrBankNo"));
        assertEquals("KD_0001", info.getBankBatchSeqId());
        assertEquals("KD_0001", info.getKdFlagID());

        pay.parse(request, reply(header("0000") + "<WaitFlag>1</WaitFlag>"));
        assertState(PaymentState.SUBMITED, info);
        assertEquals("1", info.getBankMsg());
        String cqra61 = pay.defaultQueryClass().newInstance().pack(request);
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), text(cqra61, "Corp/BookingDate"));
    }

    @Test
    public void multiPaymentReplyIsReadAsSalaryBatchReply() {
        PaymentInfo first = payment("KD_0001", "11012345678901234", "6222021234567890123", "10");
        PaymentInfo second = payment("KD_0002", "11012345678901234", "6222021234567890456", "20");
        pay.parse(request(first, second), reply(header("0000")));
        assertState(PaymentState.SUBMITED, first);
        assertState(PaymentState.SUBMITED, second);
        assertEquals("农行已接收", second.getStatusMsg());
    }

    @Test
    public void statusQueryOfTheTransferReadsTransSta() throws Exception {
        PaymentInfo info = payment("KD_0001", "11012345678901234", "6222021234567890123", "1234.5");
        IQueryPay query = pay.defaultQueryClass().newInstance();
        BankPayRequest request = request(info);

        String message = query.pack(request);
        assertEquals("CQRT04", text(message, "CCTransCode"));
        assertEquals("KD_0001", text(message, "Cmp/CmeSeqNo"));
        assertEquals("11", text(message, "Cmp/DbProv"));

        query.parse(request, reply(header("0000")
                + "<Cmp><TransSta>4</TransSta><RespPrvData></RespPrvData></Cmp><Corp><Postscript>ok</Postscript></Corp>"));
        assertState(PaymentState.SUCCESS, info);
        assertEquals("ok", info.getBankMsg());
    }

    @Test
    public void matchRoutesOtherBankAndSingleSameBankPaymentsHereAndSameBankBatchesToIBBF02() {
        InnerPayImpl inner = new InnerPayImpl();
        PaymentInfo company = payment("KD_1", "11012345678901234", "6222021234567890123", "1");
        assertTrue(pay.match(company));

        PaymentInfo sameBankBatch = payment("KD_2", "11012345678901234", "11098765432109876", "1");
        sameBankBatch.setSameBank(true);
        sameBankBatch.setTotalCount(3);
        setting("trans2Batch", "true");
        assertFalse(pay.match(sameBankBatch));
        assertTrue(inner.match(sameBankBatch));
        setting("trans2Batch", "false");
        assertTrue(pay.match(sameBankBatch));
        assertFalse(inner.match(sameBankBatch));

        PaymentInfo pooled = payment("KD_3", "11012345678901234", "11098765432109876", "1");
        setting("groupAcntPool", "11012345678901234,11098765432109876");
        assertFalse(pay.match(pooled));

        PaymentInfo allocation = payment("KD_4", "11012345678901234", "11098765432109876", "1");
        allocation.setSubBizType("pay_for_capital_allocation");
        allocation.setSameBank(true);
        assertFalse(pay.match(allocation));
        setting("allocationToCompanyPay", "true");
        assertTrue(pay.match(allocation));
    }

    @Test
    public void sameBankPayeeOf17CharactersLosesItsAreaCodeAndStaysSameBank() {
        PaymentInfo info = payment("KD_1", "11012345678901234", "11098765432109876", "1");
        info.setSameBank(true);
        String message = pay.pack(request(info));
        assertEquals("11", text(message, "Cmp/CrProv"));
        assertEquals("098765432109876", text(message, "Cmp/CrAccNo"));
        assertEquals("0", text(message, "Corp/OthBankFlag"));
        assertNull(text(message, "Corp/CrBankNo"));

        setting("innerPool", "11012345678901234,11098765432109876");
        message = pay.pack(request(info));
        assertEquals("1", text(message, "Corp/OthBankFlag"));
        assertEquals("102290000011", text(message, "Corp/CrBankNo"));
    }

    @Test
    public void sameBankPayeeOf19DigitsIsSentAsOtherBank() {
        PaymentInfo info = payment("KD_1", "11012345678901234", "6228481234567890123", "1");
        info.setSameBank(true);
        String message = pay.pack(request(info));
        assertEquals("", text(message, "Cmp/CrProv"));
        assertEquals("6228481234567890123", text(message, "Cmp/CrAccNo"));
        assertEquals("1", text(message, "Corp/OthBankFlag"));
        assertEquals("102290000011", text(message, "Corp/CrBankNo"));
    }

    @Test
    public void postscriptIsCutTo35ForSameBankAnd30ForOtherBanks() {
        PaymentInfo info = payment("KD_1", "11012345678901234", "6222021234567890123", "1");
        info.setExplanation("0123456789012345678901234567890123456789");
        assertEquals(30, text(pay.pack(request(info)), "Corp/Postscript").length());
        info.setSameBank(true);
        assertEquals(35, text(pay.pack(request(info)), "Corp/Postscript").length());
    }

    @Test
    public void packRefusesMoreThanOnePayment() {
        PaymentInfo info = payment("KD_1", "11012345678901234", "6222021234567890123", "1");
        try {
            pay.pack(request(info, info));
            fail();
        } catch (EBServiceException e) {
            assertEquals("汇兑-单笔对公 (CFRT02交易)不支持批量。", e.getMessage());
        }
    }

    @Test
    public void replyWithoutRespCodeOrWithAnotherCodeLeavesThePaymentUnknown() {
        PaymentInfo info = payment("KD_1", "11012345678901234", "6222021234567890123", "1");
        pay.parse(request(info), reply("<RespInfo>x</RespInfo><WaitFlag>1</WaitFlag>"));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("银行响应报文不存在RespCode节点或该节点为空。", info.getStatusMsg());
        assertTrue(info.getSysFields().isEmpty());

        pay.parse(request(info), reply(header("9999")));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("交易未确定", info.getStatusMsg());
        assertEquals("9999", info.getBankStatus());

        pay.parse(request(info), reply(header("E123")));
        assertEquals("银行返回未知状态。", info.getStatusMsg());
    }
}
