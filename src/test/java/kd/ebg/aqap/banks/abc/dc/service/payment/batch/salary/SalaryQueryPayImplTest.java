/*
 * Tests the salary batch result query. pack sends CQLT73 with the bank batch id SB1, set only on
 * the first payment, as CustomNo. parse reads the named result file and matches each line to a
 * payment by its sixth field. The first field is the bank code, the second the status and the
 * seventh the message: S is success, E is fail with the code kept, and 6 is unknown with a landing
 * message.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch.salary;

import static org.junit.Assert.assertEquals;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.Test;

public class SalaryQueryPayImplTest extends AbcDcTestBase {

    @Test
    public void salaryBatchStatusIsReadFromTheResultFile() throws Exception {
        PaymentInfo paid = payment("S_1", "11012345678901234", "6222000011112222", "10");
        PaymentInfo refused = payment("S_2", "11012345678901234", "6222000033334444", "20");
        PaymentInfo pending = payment("S_3", "11012345678901234", "6222000055556666", "30");
        paid.setBankBatchSeqId("SB1");
        BankPayRequest request = request(paid, refused, pending);
        SalaryQueryPayImpl query = new SalaryQueryPayImpl();

        String message = query.pack(request);
        assertEquals("CQLT73", text(message, "CCTransCode"));
        assertEquals("SB1", text(message, "Corp/CustomNo"));

        writeFile("SB1.ret", "0000|S||||S_1|ok|\n" + "E05|E||||S_2|账户冻结|\n" + "0000|6||||S_3||\n");
        query.parse(request, reply(header("0000") + "<FileFlag>1</FileFlag><Cmp><BatchFileName>SB1.ret</BatchFileName></Cmp>"
                + "<Cme><RecordNum>3</RecordNum></Cme>"));
        assertState(PaymentState.SUCCESS, paid);
        assertEquals("ok", paid.getBankMsg());
        assertState(PaymentState.FAIL, refused);
        assertEquals("E05", refused.getBankStatus());
        assertEquals("账户冻结", refused.getBankMsg());
        assertState(PaymentState.UNKNOWN, pending);
        assertEquals("落地待处理", pending.getBankMsg());
    }
}
