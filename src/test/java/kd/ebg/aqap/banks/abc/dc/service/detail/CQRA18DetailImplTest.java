/*
 * Tests CQRA18 account-detail queries. pack builds the query from the account and date range.
 * parse reads records of FIELD_NUM pipe-terminated fields, either inline from Cmp/RespPrvData when
 * FileFlag is 0 or from the file named in Cmp/BatchFileName under filePath when FileFlag is 1.
 * record fills fixed account, currency, date, time, payee and balance values, so each test sets by
 * index only the fields it exercises.
 */
package kd.ebg.aqap.banks.abc.dc.service.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.Test;

public class CQRA18DetailImplTest extends AbcDcTestBase {

    /**
     * Sent as Cme/FieldNum inline, and record always emits exactly this many fields.
     */
    private static final int FIELD_NUM = 35;
    private final CQRA18DetailImpl impl = new CQRA18DetailImpl();

    private static BankDetailRequest request() {
        BankDetailRequest request = new BankDetailRequest();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("11012345678901234");
        acnt.setAccName("北京某某科技有限公司");
        acnt.setBankName("中国农业银行北京分行");
        request.setAcnt(acnt);
        request.setCurrency("CNY");
        request.setStartDate(LocalDate.of(2026, 12, 1));
        request.setEndDate(LocalDate.of(2026, 12, 16));
        return request;
    }

    /** One record of FIELD_NUM '|'-terminated fields; pairs of index and value set the others. */
    private static String record(String detailNo, String flag, String amount, Object... indexAndValue) {
        // Index 21 is the amount, 22 the balance, 12 the counterparty account and 10 the
        // debit/credit flag. Index 4 carries date and time, of which the parsed transTime keeps
        // hours and minutes, 10:30 here.
        String[] fields = new String[FIELD_NUM];
        Arrays.fill(fields, "");
        fields[1] = "11012345678901234";
        fields[2] = "CNY";
        fields[3] = "20261215";
        fields[4] = "20261215103000123456";
        fields[5] = detailNo;
        fields[10] = flag;
        fields[12] = "6222021234567890123";
        fields[14] = "上海某某贸易有限公司";
        fields[21] = amount;
        fields[22] = "9000.00";
        // Pairs are read as Integer then String, and later pairs overwrite earlier ones. An odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < indexAndValue.length; i += 2) {
            fields[(Integer) indexAndValue[i]] = (String) indexAndValue[i + 1];
        }
        // join puts a pipe between fields and the appended one ends the last, so every field, even
        // an empty one, is followed by '|'.
        return String.join("|", fields) + "|";
    }

    /**
     * Records are concatenated with no separator because each already ends in '|'. RecordNum is
     * their count.
     */
    private List<DetailInfo> parseInline(String... records) {
        return impl.parse(request(), reply(header("0000") + "<FileFlag>0</FileFlag><Cme><FieldNum>" + FIELD_NUM
                + "</FieldNum><RecordNum>" + records.length + "</RecordNum></Cme><Cmp><RespPrvData>"
                + String.join("", records) + "</RespPrvData></Cmp>")).getDetails();
    }

    /**
     * Record 101 with flag 2 is a credit of 500.00. Its receipt number joins account, date and
     * detail number with hyphens, bizRefNo is the date followed by the detail number, and the bank
     * name comes from the request account. Record 102 with flag 1 keeps -20.00 as a debit. The
     * file form reads newline-separated records from detail.txt.
     */
    @Test
    public void detailsAreQueriedAndReadFromTheReplyAndFromTheResultFile() throws Exception {
        BankDetailRequest request = request();
        assertTrue(impl.match(request));
        String message = impl.pack(request);
        assertEquals("CQRA18", text(message, "CCTransCode"));
        assertEquals("11", text(message, "Cmp/DbProv"));
        assertEquals("012345678901234", text(message, "Cmp/DbAccNo"));
        assertEquals("20261201", text(message, "Corp/StartDate"));
        assertEquals("20261216", text(message, "Corp/EndDate"));

        List<DetailInfo> details = parseInline(record("101", "2", "500.00", 33, "1000"), record("102", "1", "-20.00"));
        assertEquals(2, details.size());
        DetailInfo income = details.get(0);
        assertEquals(new BigDecimal("500.00"), income.getCreditAmount());
        assertEquals(new BigDecimal("9000.00"), income.getBalance());
        assertEquals("11012345678901234", income.getAccNo());
        assertEquals("中国农业银行北京分行", income.getBankName());
        assertEquals("6222021234567890123", income.getOppAccNo());
        assertEquals(LocalDateTime.of(2026, 12, 15, 10, 30), income.getTransTime());
        assertEquals(LocalDate.of(2026, 12, 15), income.getTransDate());
        assertEquals("11012345678901234-20261215-101", income.getReceiptNo());
        assertEquals("20261215101", income.getSysFields().get("bizRefNo"));
        assertEquals(new BigDecimal("-20.00"), details.get(1).getDebitAmount());

        writeFile("detail.txt", record("201", "2", "1.00") + "\n" + record("202", "2", "2.00") + "\n");
        details = impl.parse(request, reply(header("0000") + "<FileFlag>1</FileFlag><Cme><FieldNum>35</FieldNum>"
                + "<RecordNum>2</RecordNum></Cme><Cmp><BatchFileName>detail.txt</BatchFileName></Cmp>")).getDetails();
        assertEquals("202", details.get(1).getBankDetailNo());
        assertEquals(new BigDecimal("2.00"), details.get(1).getCreditAmount());
    }

    @Test
    public void debitCreditFlagSetsTheSignAndTheColumn() {
        List<DetailInfo> details = parseInline(record("1", "4", "30.00"), record("2", "2", "-40.00"));
        assertEquals(new BigDecimal("-30.00"), details.get(0).getDebitAmount());
        assertEquals(new BigDecimal("0.00"), details.get(0).getCreditAmount());
        assertEquals(new BigDecimal("40.00"), details.get(1).getCreditAmount());
        assertEquals(new BigDecimal("0.00"), details.get(1).getDebitAmount());
    }

    @Test
    public void ownPaymentsAreRecognisedByKdInCustRefOrPostscript() {
        List<DetailInfo> details = parseInline(record("1", "1", "-1", 29, "KD_12345678"),
                record("2", "1", "-1", 34, "B123＿ＫＤ＿rent"), record("3", "1", "-1", 34, "rent"));
        assertEquals("KD_12345678", details.get(0).getKdFlag());
        assertEquals("KD_12345678", details.get(0).getPayBankDetailSeqID());
        assertEquals("B123", details.get(1).getKdFlag());
        assertEquals("B123", details.get(1).getPayBankDetailSeqID());
        assertEquals("rent", details.get(1).getExplanation());
        assertNull(details.get(2).getKdFlag());
    }

    @Test
    public void repeatedReceiptNumbersGetACount() {
        List<DetailInfo> details = parseInline(record("7", "2", "1"), record("7", "2", "1"), record("7", "2", "1"));
        assertEquals("11012345678901234-20261215-7", details.get(0).getReceiptNo());
        assertEquals("11012345678901234-20261215-7-0001", details.get(1).getReceiptNo());
        assertEquals("11012345678901234-20261215-7-0002", details.get(2).getReceiptNo());
    }

    @Test
    public void autoTransfersAndBankChargesAreTyped() {
        setting("upAccounts", "11012345678901234");
        setting("bankChargeConfig", "FEE:手续费");
        List<DetailInfo> details = parseInline(record("1", "2", "1", 33, "1023"),
                record("2", "2", "1", 33, "1024", 29, "KD_87654321"), record("3", "1", "-1", 8, "FEE", 34, "月费"));
        assertEquals("autotransup", details.get(0).getTransType());
        assertEquals("autotransdown", details.get(1).getTransType());
        assertNull(details.get(1).getKdFlag());
        assertNull(details.get(1).getPayBankDetailSeqID());
        assertEquals("bankcharge", details.get(2).getTransType());
        assertEquals("月费;手续费", details.get(2).getExplanation());
    }

    @Test
    public void emptyAmountOrRefusedQueryRaisesAndNoRecordGivesNone() {
        try {
            parseInline(record("1", "2", ""));
            fail();
        } catch (EBServiceException e) {
            assertEquals("农行报文格式错误，交易金额为空。", e.getMessage());
        }
        try {
            impl.parse(request(), reply(header("E1")));
            fail();
        } catch (EBServiceException e) {
            assertEquals("农行明细查询失败 ，银行返回 ：E1 info E1。", e.getMessage());
        }
        String none = reply("<RespCode>E2</RespCode><RespInfo>" + PropertiesConstants.getValue("NOT_RECORD") + "</RespInfo>");
        assertTrue(impl.parse(request(), none).getDetails().isEmpty());
    }
}
