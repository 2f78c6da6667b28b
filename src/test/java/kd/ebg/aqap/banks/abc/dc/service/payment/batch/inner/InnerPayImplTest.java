/*
 * Tests the same-bank batch. With trans2Batch set, InnerPayImpl takes the payments, and pack
 * writes one pipe-terminated line per payment to a file named after the bank batch id, then sends
 * IBBF02 with the count and total. The query class from defaultQueryClass reads either a batch
 * status block or a result file back onto each payment. Every test starts from the two payments
 * built in sameBankBatch.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Before;
import org.junit.Test;

/**
 * The same-bank batch IBBF02 and its result query.
 */
public class InnerPayImplTest extends AbcDcTestBase {

    private final InnerPayImpl pay = new InnerPayImpl();
    private PaymentInfo first;
    private PaymentInfo second;
    private BankPayRequest request;

    /**
     * match only accepts these same-bank payments while trans2Batch is true, as the company tests
     * also show.
     */
    @Before
    public void sameBankBatch() {
        setting("trans2Batch", "true");
        first = batchPayment("KD_A1", "11098765432109876", "100");
        second = batchPayment("KD_A2", "6228481234567890123", "50.5");
        request = request(first, second);
    }

    private static PaymentInfo batchPayment(String detailSeqId, String incomeAccNo, String amount) {
        PaymentInfo info = payment(detailSeqId, "11012345678901234", incomeAccNo, amount);
        info.setBankBatchSeqId("B20261216");
        info.setSameBank(true);
        info.setTotalCount(2);
        return info;
    }

    /** A result record: the 11 uploaded fields, then status, code and message. */
    private static String record(String detailSeqId, String status, String code, String msg) {
        return detailSeqId + "|11|012345678901234|CNY||||||||" + status + "|" + code + "|" + msg + "|\n";
    }

    private String queryReply(String body) {
        return reply(header("0000") + "<TransType>IBBF02</TransType>" + body);
    }

    @Test
    public void batchFileIsUploadedAndTheBatchAccepted() throws Exception {
        assertTrue(pay.match(first));
        String message = pay.pack(request);
        assertEquals("IBBF02", text(message, "CCTransCode"));
        assertEquals("B20261216", text(message, "ReqSeqNo"));
        assertEquals("B20261216", text(message, "Cmp/BatchFileName"));
        assertEquals("2", text(message, "Cme/RecordNum"));
        assertEquals("150.50", text(message, "Cme/Amt"));
        assertEquals("北京某某科技有限公司", text(message, "Corp/DbAccName"));
        assertEquals("KD_A1|11|012345678901234|CNY|11|098765432109876|上海某某贸易有限公司|100.00|货款|12月货款|中国工商银行上海分行|\n"
                + "KD_A2|11|012345678901234|CNY||6228481234567890123|上海某某贸易有限公司|50.50|货款|12月货款|中国工商银行上海分行|\n",
                readFile("B20261216"));

        pay.parse(request, reply(header("0000")));
        assertState(PaymentState.SUBMITED, first);
        assertState(PaymentState.SUBMITED, second);
    }

    @Test
    public void batchResultFileSetsEachPaymentsState() throws Exception {
        IQueryPay query = pay.defaultQueryClass().newInstance();
        String message = query.pack(request);
        assertEquals("IBBQ02", text(message, "CCTransCode"));
        assertEquals("B20261216", text(message, "Corp/CustomNo"));

        writeFile("R20261216", record("KD_A1", "4", "0000", "成功") + record("KD_A2", "5", "E1", "户名不符"));
        query.parse(request, queryReply("<FileFlag>1</FileFlag><Cmp><BatchFileName>R20261216</BatchFileName></Cmp>"
                + "<Cme><RecordNum>2</RecordNum></Cme>"));
        assertState(PaymentState.SUCCESS, first);
        assertEquals("0000", first.getBankStatus());
        assertEquals("成功", first.getBankMsg());
        assertState(PaymentState.FAIL, second);
        assertEquals("E1", second.getBankStatus());
        assertEquals("户名不符", second.getBankMsg());
    }

    @Test
    public void paymentMissingFromResultFileStaysUnknownAndStatus6IsLanding() throws Exception {
        writeFile("R1", record("KD_A1", "6", "0000", "x") + record("", "4", "0000", "y"));
        pay.defaultQueryClass().newInstance().parse(request, queryReply(
                "<FileFlag>1</FileFlag><Cmp><BatchFileName>R1</BatchFileName></Cmp><Cme><RecordNum>2</RecordNum></Cme>"));
        assertState(PaymentState.UNKNOWN, first);
        assertEquals("落地待处理", first.getBankMsg());
        assertState(PaymentState.UNKNOWN, second);
        assertEquals("银行处理未返回本条记录，状态未知。", second.getStatusMsg());
    }

    @Test
    public void batchStatusDecidesTheWholeBatchBeforeAnyFile() throws Exception {
        IQueryPay query = pay.defaultQueryClass().newInstance();
        String batch = "<FileFlag>1</FileFlag><BatchPlat><批处理><状态>%s</状态><子状态>%s</子状态><描述>desc</描述></批处理></BatchPlat>";
        query.parse(request, queryReply(String.format(batch, "H", "2")));
        assertState(PaymentState.SUBMITED, second);
        query.parse(request, queryReply(String.format(batch, "1", "3")));
        assertState(PaymentState.FAIL, second);
        assertEquals("desc", second.getBankMsg());
        query.parse(request, queryReply(String.format(batch, "0", "3").replace(">1</FileFlag>", ">0</FileFlag>")));
        assertState(PaymentState.UNKNOWN, second);
        assertEquals("3", second.getBankStatus());

        query.parse(request, reply("<RespSource>2</RespSource><RespCode>E9</RespCode><FileFlag>0</FileFlag>"));
        assertState(PaymentState.UNKNOWN, first);
        assertEquals("E9", first.getBankStatus());
    }

    @Test
    public void missingResultFileLeavesTheBatchUnknownAndRaises() throws Exception {
        try {
            pay.defaultQueryClass().newInstance().parse(request,
                    queryReply("<FileFlag>1</FileFlag><Cmp><BatchFileName>absent</BatchFileName></Cmp>"));
            fail();
        } catch (EBServiceException e) {
            assertEquals("生成支付请求文件下载absent失败。", e.getMessage());
        }
        assertState(PaymentState.UNKNOWN, first);
        assertEquals("下载交易结果文件发生异常。", first.getStatusMsg());
    }
}
