/*
 * Tests how ABC_DC_QueryPacker picks the query message for a payment and how ABC_DC_QueryParser
 * turns each reply layout into a state, bank status and bank message on one PaymentInfo. Within a
 * test, each parse writes over the previous result on the same object, so assertions read the
 * latest call. Where two parsers are fed in a row, the status name is reset to null first so the
 * second parse starts from an unset status.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import static org.junit.Assert.assertEquals;

import kd.ebg.aqap.banks.abc.dc.AbcDcTestBase;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.Test;

/**
 * The payment status query: the choice of message and the reading of each reply layout.
 */
public class ABC_DC_QueryTest extends AbcDcTestBase {

    /**
     * JUnit builds a new test object per method, so WaitFlag put into sysFields in one test does
     * not reach another.
     */
    private final PaymentInfo info = payment("KD_0001", "11012345678901234", "6222021234567890123", "10");

    /**
     * A 0000 reply whose Cmp holds TransSta and a RespPrvData of "prv", with an optional Corp
     * block after Cmp.
     */
    private String cqrt71(String transSta, String corp) {
        return reply(header("0000") + "<Cmp><TransSta>" + transSta + "</TransSta><RespPrvData>prv</RespPrvData></Cmp>" + corp);
    }

    /**
     * Precedence traced step by step. With no flag and no setting the message is CQRT04. WaitFlag
     * "1" switches it to CQRA61. The isUseCQRT71 setting then overrides the flag and gives CQRT71,
     * which carries the detail id as Cme/SerialNo. parsePaymentState reads that layout with
     * TransSta 4 as success.
     */
    @Test
    public void cqrt71SettingWinsOverWaitFlagWhichWinsOverCqrt04() {
        assertEquals("CQRT04", text(ABC_DC_QueryPacker.packPaystate(info), "CCTransCode"));
        info.getSysFields().put("WaitFlag", "1");
        String cqra61 = ABC_DC_QueryPacker.packPaystate(info);
        assertEquals("CQRA61", text(cqra61, "CCTransCode"));
        setting("isUseCQRT71", "true");
        String cqrt71 = ABC_DC_QueryPacker.packPaystate(info);
        assertEquals("CQRT71", text(cqrt71, "CCTransCode"));
        assertEquals("KD_0001", text(cqrt71, "Cme/SerialNo"));

        ABC_DC_QueryParser.parsePaymentState(info, cqrt71("4", ""));
        assertState(PaymentState.SUCCESS, info);
    }

    /**
     * TransSta 4 is success, 5 fail, 1 submitted and an unlisted 9 unknown. The bank message is
     * Corp/Postscript when present and Cmp/RespPrvData otherwise, so the first call gives "prv"
     * and the second "no funds".
     */
    @Test
    public void cqrt71TransStaMapsToStatesAndPostscriptFallsBackToRespPrvData() {
        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("4", ""));
        assertState(PaymentState.SUCCESS, info);
        assertEquals("prv", info.getBankMsg());

        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("5", "<Corp><Postscript>no funds</Postscript></Corp>"));
        assertState(PaymentState.FAIL, info);
        assertEquals("no funds", info.getBankMsg());

        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("9", ""));
        assertState(PaymentState.UNKNOWN, info);

        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("1", ""));
        assertState(PaymentState.SUBMITED, info);
    }

    /**
     * TransSta B gives unknown in both the CQRT71 and CQRT04 layouts. Once cqrt71IsFail is set,
     * even to upper-case TRUE, both give fail.
     */
    @Test
    public void transStaBFailsOnlyWhenCqrt71IsFailIsSet() {
        String cqrt04 = reply(header("0000") + "<Cmp><TransSta>B</TransSta><RespPrvData /></Cmp>");
        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("B", ""));
        assertState(PaymentState.UNKNOWN, info);
        info.setStatusName(null);
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info, cqrt04);
        assertState(PaymentState.UNKNOWN, info);

        setting("cqrt71IsFail", "TRUE");
        ABC_DC_QueryParser.parse_paystate_CQRT71(info, cqrt71("B", ""));
        assertState(PaymentState.FAIL, info);
        info.setStatusName(null);
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info, cqrt04);
        assertState(PaymentState.FAIL, info);
    }

    /**
     * With TransSta empty or absent, the status comes from fixed places in RespPrvData. Zero-based
     * characters 18 to 21 are 0000 in the first string, so the result is success. In the second
     * they are E101, which becomes the bank status with an unknown state and the Postscript as
     * message. In the third, those places are blank and the next four characters, 0000, are used,
     * so the result is again success.
     */
    @Test
    public void cqrt04WithoutTransStaSlicesRespPrvData() {
        String success = "ABCDEFPKG000000001" + "0000" + "9999";
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info,
                reply(header("0000") + "<Cmp><TransSta /><RespPrvData>" + success + "</RespPrvData></Cmp>"));
        assertState(PaymentState.SUCCESS, info);
        assertEquals("0000", info.getBankStatus());

        String refused = "ABCDEFPKG000000001" + "E101" + "0000";
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info, reply(header("0000")
                + "<Cmp><RespPrvData>" + refused + "</RespPrvData></Cmp><Corp><Postscript>bad</Postscript></Corp>"));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("E101", info.getBankStatus());
        assertEquals("bad", info.getBankMsg());

        String blankFrontEnd = "000000KD46101001" + "      " + "0000";
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info,
                reply(header("0000") + "<Cmp><TransSta /><RespPrvData>" + blankFrontEnd + "</RespPrvData></Cmp>"));
        assertState(PaymentState.SUCCESS, info);
        assertEquals("0000", info.getBankStatus());
    }

    /**
     * With WaitFlag 1 the CQRA61 layout applies. Corp/UseState 1 is success. UseState 0 is
     * unknown, with a status message that quotes BookingDate. A missing UseState and an unlisted 7
     * both ask the customer to confirm with the paying bank, and the 7 is also kept as bank
     * status.
     */
    @Test
    public void cqra61UseStateMapsToStates() {
        info.getSysFields().put("WaitFlag", "1");
        ABC_DC_QueryParser.parsePaymentState(info, reply(header("0000") + "<Corp><UseState>1</UseState></Corp>"));
        assertState(PaymentState.SUCCESS, info);

        ABC_DC_QueryParser.parsePaymentState(info,
                reply(header("0000") + "<Corp><BookingDate>20261215</BookingDate><UseState>0</UseState></Corp>"));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("请客户向付款银行确认该笔支付情况。落地日期(BookingDate):20261215。", info.getStatusMsg());

        ABC_DC_QueryParser.parsePaymentState(info, reply(header("0000") + "<Corp />"));
        assertEquals("银行未返回处理状态码(ap/Corp/UseState)。请客户向付款银行确认该笔支付情况。", info.getStatusMsg());

        ABC_DC_QueryParser.parsePaymentState(info, reply(header("0000") + "<Corp><UseState>7</UseState></Corp>"));
        assertEquals("7", info.getBankStatus());
        assertEquals("银行返回未知的处理状态码[7]。请客户向付款银行确认该笔支付情况。", info.getStatusMsg());
    }

    /**
     * In all three layouts a RespCode other than 0000 leaves the state unknown and copies the code
     * into bank status. RespInfo becomes the bank message, as checked for CQRT71.
     */
    @Test
    public void headerOtherThan0000LeavesUnknownWithTheBanksCode() {
        ABC_DC_QueryParser.parse_paystate_CQRT71(info, reply(header("E001")));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("E001", info.getBankStatus());
        assertEquals("info E001", info.getBankMsg());
        info.setStatusName(null);
        ABC_DC_QueryParser.parse_Paystate_CQRT04(info, reply(header("E002")));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("E002", info.getBankStatus());
        info.setStatusName(null);
        ABC_DC_QueryParser.parse_Paystate_CQRA61_pub(info, reply(header("E003")));
        assertState(PaymentState.UNKNOWN, info);
        assertEquals("E003", info.getBankStatus());
    }
}
