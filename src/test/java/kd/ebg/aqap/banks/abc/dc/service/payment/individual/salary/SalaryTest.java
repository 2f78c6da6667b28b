/*
 * Tests the salary batch route from start to finish. SalaryHelper writes the per-payment salary
 * file, SalaryPacker builds the CFRT03 batch request and the CQRT01 and CQLT19 result queries, and
 * SalaryParser turns replies and result files into payment states. The query test runs a local
 * socket as the bank, and the two queries must go in order, because the ICS sequence read from the
 * CQRT01 result file becomes the serial number of the CQLT19 request.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Test;

/**
 * Salary payment CFRT03 and its result queries CQRT01 and CQLT19.
 */
public class SalaryTest extends AbcDcTestBase {

    /**
     * Every payment shares batch id SB000001, and its detail id embeds the account and amount, so
     * payments that differ in either get different ids.
     */
    private static PaymentInfo salary(String incomeAccNo, String name, String amount) {
        PaymentInfo info = payment("F1_20261216_X_" + incomeAccNo + "_" + amount, "11012345678901234", incomeAccNo, amount);
        info.setBankBatchSeqId("SB000001");
        info.setIncomeAccName(name);
        info.setUseCN("工资");
        return info;
    }

    /** Fields, each '|'-terminated, as one record of a result file. */
    private static String row(String... fields) {
        // row("a", "b") gives "a|b|\n": the separator also follows the last field, so empty fields
        // stay in place.
        return String.join("|", fields) + "|\n";
    }

    @Test
    public void salaryFileAndRequestAreWrittenAndTheBatchAccepted() throws Exception {
        // With this setting the batch id SB000001 becomes the KD flag, as the postscript and
        // getKdFlagID asserts show.
        setting("addKDFlagToPay", "true");
        PaymentInfo[] infos = {salary("6222000011112222", "张三", "100"), salary("6222000033334444", "李四", "50.505")};
        SalaryHelper.createSalaryPaymentFile(infos);
        // split drops the trailing empty string, so two lines means one record per payment and no
        // header line, and lines[1] is the second payment.
        String[] lines = readFile("F1_20261216_X").split("\n");
        assertEquals(2, lines.length);
        // 138 = 60 + 30 + 18 + 30, the widths of the name, account, amount and purpose, each
        // right-aligned and padded with spaces. The width counts chars, so the two-char name fills
        // 2 of its 60.
        assertEquals(138, lines[1].length());
        assertEquals(String.format("%60s%30s%18s%30s", "李四", "6222000033334444", "50.51", "工资"), lines[1]);

        String message = new SalaryPacker().packPay(infos);
        assertEquals("CFRT03", text(message, "CCTransCode"));
        // The total 150.51 is 100 plus 50.505 rounded to two places.
        assertEquals("150.51", text(message, "Cme/Amt"));
        assertEquals("F1_20261216_X", text(message, "Cmp/BatchFileName"));
        assertEquals("2", text(message, "Tulip/批处理/批交易总笔数"));
        assertEquals("SB000001_KD_代发工资", text(message, "Corp/Postscript"));
        assertEquals("SB000001", infos[0].getKdFlagID());

        // The parser sets states on the array's own PaymentInfo objects. Code 0000 gives SUBMITED,
        // and E1 gives UNKNOWN with E1 kept as bank status.
        new SalaryParser().parsePay(infos, reply(header("0000")));
        assertState(PaymentState.SUBMITED, infos[1]);
        new SalaryParser().parsePay(infos, reply(header("E1")));
        assertState(PaymentState.UNKNOWN, infos[1]);
        assertEquals("E1", infos[1].getBankStatus());
    }

    @Test
    public void resultIsQueriedWithCqrt01ThenCqlt19OverTheBankConnection() throws Exception {
        PaymentInfo info = salary("6222000011112222", "张三", "100.00");
        String[] header = new String[21];
        String[] record = new String[21];
        Arrays.fill(header, "h");
        Arrays.fill(record, "");
        // Field 0 is the ICS sequence to return, and field 17 must name the sent batch file. With
        // status 2 in field 16 the payment stays UNKNOWN, as asserted below.
        record[0] = "ICS0001";
        record[16] = "2";
        record[17] = "F1_20261216_X";
        writeFile("cqrt01.txt", row(header) + row(record));
        // The E row is for another account and leaves this payment alone. The S row for its
        // account gives SUCCESS even though its amount text 100 differs from 100.00.
        writeFile("cqlt19.txt", row("序号", "状态", "账号", "户名", "金额", "备注", "错误信息")
                + row("1", "E", "6222000099998888", "王五", "100.00", "", "x")
                + row("2", "S", "6222000011112222", "张三", "100", "", ""));

        // The bank thread fills this list while the test thread reads it. An exception in that
        // thread is added as text, so the request asserts fail instead of hiding it.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the OS pick a free port, and bank.port then points SalaryHelper at this
        // socket.
        try (ServerSocket bank = new ServerSocket(0)) {
            setting("bank.port", String.valueOf(bank.getLocalPort()));
            Thread front = new Thread(() -> {
                try {
                    answer(bank, requests, reply(header("0000") + "<Cmp><FileFlag>1</FileFlag><BatchFileName>cqrt01.txt</BatchFileName></Cmp>"));
                    answer(bank, requests, reply(header("0000") + "<Cmp><BatchFileName>cqlt19.txt</BatchFileName></Cmp>"));
                } catch (Exception e) {
                    requests.add(e.toString());
                }
            });
            front.start();

            SalaryPacker packer = new SalaryPacker();
            SalaryParser parser = new SalaryParser();
            String rsp = SalaryHelper.sendAndRecvMessage(packer.createSalaryTranResultRequest_CQRT01("20261216"));
            String icsSequence = parser.parseSalaryTranResultRsp(info, rsp, "BIZ0001");
            assertEquals("ICS0001", icsSequence);
            assertState(PaymentState.UNKNOWN, info);
            assertEquals("交易成功，结果文件可取。", info.getStatusMsg());

            rsp = SalaryHelper.sendAndRecvMessage(packer.createMidBizDetailResultRequest_CQLT19(icsSequence));
            parser.parseMidBizDetailResultRsp(info, rsp, "BIZ0001");
            assertState(PaymentState.SUCCESS, info);
            front.join(5000);
        }
        assertEquals("CQRT01", text(requests.get(0), "CCTransCode"));
        assertEquals("20261216", text(requests.get(0), "Corp/StartDate"));
        assertEquals("CQLT19", text(requests.get(1), "CCTransCode"));
        assertEquals("ICS0001", text(requests.get(1), "Cme/SerialNo"));
    }

    /**
     * Serves one connection. It reads byte by byte until the GBK text ends with </ap>, because no
     * length is read first, then records the request and writes the reply in GBK. The 5 s timeout
     * stops the wait if the tag never comes.
     */
    private static void answer(ServerSocket bank, List<String> requests, String reply) throws Exception {
        try (Socket socket = bank.accept()) {
            socket.setSoTimeout(5000);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            while (!received.toString("GBK").endsWith("</ap>")) {
                received.write(in.read());
            }
            requests.add(received.toString("GBK"));
            OutputStream out = socket.getOutputStream();
            out.write(reply.getBytes(GBK));
            out.flush();
        }
    }

    @Test
    public void tranResultRaisesWhenNoRecordNamesTheSentFileOrTheBankRefuses() throws Exception {
        PaymentInfo info = salary("6222000011112222", "张三", "100.00");
        String[] record = new String[21];
        Arrays.fill(record, "");
        // Neither record names the sent file, so no ICS sequence is found and the parser throws
        // with the payment's detail seq id.
        record[17] = "OTHER";
        writeFile("r.txt", row(record) + row(record));
        try {
            new SalaryParser().parseSalaryTranResultRsp(info,
                    reply(header("0000") + "<Cmp><FileFlag>1</FileFlag><BatchFileName>r.txt</BatchFileName></Cmp>"), "B");
            fail();
        } catch (EBServiceException e) {
            assertEquals("未能查询到该笔流水" + info.getBankDetailSeqId() + "对应的ICS流水号。", e.getMessage());
        }
        try {
            // A code other than 0000 also throws, carrying the code, instead of setting a state.
            new SalaryParser().parseSalaryTranResultRsp(info, reply(header("E7")), "B");
            fail();
        } catch (EBServiceException e) {
            assertEquals("查询代收代付交易结果异常:E7,info E7。", e.getMessage());
        }
    }
}
