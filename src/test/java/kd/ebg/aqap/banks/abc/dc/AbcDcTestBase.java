/*
 * Shared fixture for the tests below. It records each system property a test sets through setting,
 * so clearSettings removes them afterwards. Before each test it points filePath at a fresh
 * temporary folder, so files the code under test writes or reads there stay inside that folder.
 * All file text is written and read as GBK, which is the encoding the reply envelope declares.
 */
package kd.ebg.aqap.banks.abc.dc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.jdom2.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Settings set by a test are cleared after it; batch files go to a temporary folder.
 */
public abstract class AbcDcTestBase {
    protected static final Charset GBK = Charset.forName("GBK");

    /**
     * JUnit creates this folder before each test and deletes it after, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> settings = new ArrayList<>();

    @Before
    public void pointFilePathAtTemporaryFolder() {
        setting("filePath", folder.getRoot().getPath());
    }

    @After
    public void clearSettings() {
        // Clears rather than restores: a property that existed before the test is removed, not put
        // back to its earlier value.
        settings.forEach(System::clearProperty);
    }

    protected void setting(String key, String value) {
        settings.add(key);
        System.setProperty(key, value);
    }

    /**
     * Wraps a body in the ap root element. header adds RespSource, RespCode and a RespInfo of
     * "info " plus the code, so header("E001") gives RespInfo "info E001".
     */
    protected static String reply(String body) {
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><ap>" + body + "</ap>";
    }

    protected static String header(String code) {
        return "<RespSource>0</RespSource><RespCode>" + code + "</RespCode><RespInfo>info " + code + "</RespInfo>";
    }

    /** Text at a slash path below the root of a packed message. */
    protected static String text(String message, String path) {
        // Steps one child per path segment. Once a segment is missing the element stays null and
        // the result is null instead of an exception, which lets tests assertNull an absent node.
        Element element = ABC_DC_Parser.parseString2Root(message);
        for (String name : path.split("/")) {
            element = element == null ? null : element.getChild(name);
        }
        return element == null ? null : element.getText();
    }

    protected static PaymentInfo payment(String detailSeqId, String accNo, String incomeAccNo, String amount) {
        PaymentInfo info = new PaymentInfo();
        info.setBankDetailSeqId(detailSeqId);
        info.setAccNo(accNo);
        info.setAccName("北京某某科技有限公司");
        info.setCurrency("CNY");
        info.setIncomeAccNo(incomeAccNo);
        info.setIncomeAccName("上海某某贸易有限公司");
        info.setIncomeBankName("中国工商银行上海分行");
        info.setIncomeCnaps("102290000011");
        info.setAmount(new BigDecimal(amount));
        info.setSubBizType("pay");
        info.setTotalCount(1);
        info.setUseCN("货款");
        info.setExplanation("12月货款");
        return info;
    }

    /**
     * Copies the items into a new ArrayList because Arrays.asList alone gives a fixed-size list.
     */
    protected static BankPayRequest request(PaymentInfo... infos) {
        BankPayRequest request = new BankPayRequest();
        request.getHeader().setBizSeqID("BIZ0001");
        request.setPaymentInfos(new ArrayList<>(Arrays.asList(infos)));
        return request;
    }

    /**
     * Checks both the English name and the id, so a match on only one of them still fails.
     */
    protected static void assertState(PaymentState state, PaymentInfo info) {
        assertEquals(state.getEnName(), info.getStatusName());
        assertEquals(state.getId(), info.getStatus());
    }

    protected File writeFile(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(GBK));
        return file;
    }

    protected String readFile(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), GBK);
    }
}
