/*
 * Tests the notice-deposit withdrawal. pack turns the first CurAndFixedInfo of a request into
 * CFRT11 when fullRelease is set and CFRT15 otherwise. parse writes the state, interest, rate and
 * dates from the reply onto that info. Both tests use a one-item request built by withdrawal.
 */
package kd.ebg.aqap.banks.abc.dc.service.curandfixed.notice2cur;

import static org.junit.Assert.assertEquals;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.Test;

public class CurAndFixedImplTest extends AbcDcTestBase {

    private final CurAndFixedImpl caf = new CurAndFixedImpl();

    private static BankCurAndFixedRequest withdrawal(boolean fullRelease) {
        BankCurAndFixedRequest request = new BankCurAndFixedRequest();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("11012345678901234");
        request.getHeader().setAcnt(acnt);
        CurAndFixedInfo info = new CurAndFixedInfo();
        info.setAccNo("11012345678901234");
        info.setCurrency("CNY");
        info.setAmount("50000.00");
        info.setDetailSeqId("KD_C1");
        info.setNotifyId("N0001");
        info.setReqNbrWithoutTag("0001");
        info.setFullRelease(fullRelease);
        request.getCafInfos().add(info);
        return request;
    }

    /**
     * The seventeen-character account splits into its first two characters as DbProv and the other
     * fifteen as DbAccNo. On a 0000 reply, AllInt goes to fixInt, PrtInt to fixTaxInt, BasicRate
     * to rate, PrtDat to endDate unchanged, StartDate to openDate and PrdSeq to reqNbrWithTag. The
     * state is submitted, not success.
     */
    @Test
    public void noticeDepositIsWithdrawnToTheCurrentAccount() {
        BankCurAndFixedRequest request = withdrawal(true);
        String message = caf.pack(request);
        assertEquals("CFRT11", text(message, "CCTransCode"));
        assertEquals("KD_C1", text(message, "ReqSeqNo"));
        assertEquals("11", text(message, "Cmp/DbProv"));
        assertEquals("012345678901234", text(message, "Cmp/DbAccNo"));
        assertEquals("50000.00", text(message, "Amt"));
        assertEquals("N0001", text(message, "Corp/NtcNo"));
        assertEquals("0001", text(message, "Corp/PrdSeq"));
        assertEquals("CFRT15", text(caf.pack(withdrawal(false)), "CCTransCode"));

        CurAndFixedInfo info = caf.parse(request, reply(header("0000") + "<Corp><AllInt>12.50</AllInt><PrtInt>3.10</PrtInt>"
                + "<PrtDat>7,30</PrtDat><BasicRate>1.35</BasicRate><StartDate>20260101</StartDate><PrdSeq>0002</PrdSeq></Corp>"))
                .getDetails().get(0);
        assertEquals(CurAndFixedState.SUBMITED.name(), info.getStatus());
        assertEquals("12.50", info.getFixInt());
        assertEquals("3.10", info.getFixTaxInt());
        assertEquals("1.35", info.getRate());
        assertEquals("7,30", info.getEndDate());
        assertEquals("20260101", info.getOpenDate());
        assertEquals("0002", info.getReqNbrWithTag());
    }

    /**
     * RespSource 5 with a code gives fail and keeps RespInfo as bank message. RespSource 2 with
     * 0000 gives unknown. A reply lacking RespCode gets its own status message. All three calls
     * update the same info.
     */
    @Test
    public void replySourceAndCodeDecideFailOrUnknown() {
        BankCurAndFixedRequest request = withdrawal(true);
        CurAndFixedInfo info = request.getCafInfos().get(0);
        caf.parse(request, reply("<RespSource>5</RespSource><RespCode>E1</RespCode><RespInfo>余额不足</RespInfo>"));
        assertEquals(CurAndFixedState.FAIL.name(), info.getStatus());
        assertEquals("余额不足", info.getBankMsg());
        caf.parse(request, reply("<RespSource>2</RespSource><RespCode>0000</RespCode>"));
        assertEquals(CurAndFixedState.UNKNOWN.name(), info.getStatus());
        assertEquals("银行返回未知状态。", info.getStatusMsg());
        caf.parse(request, reply("<RespSource>5</RespSource>"));
        assertEquals("银行响应报文不存在RespCode节点或该节点为空。", info.getStatusMsg());
    }
}
