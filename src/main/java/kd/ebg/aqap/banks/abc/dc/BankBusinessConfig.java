/*
 * The ABC_DC channel's settings: abc_dc.properties on the class path holds the defaults, and a
 * system property of the same name wins. Switches default to false, lists and texts to empty.
 */
package kd.ebg.aqap.banks.abc.dc;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 农行直联业务配置
 */
public class BankBusinessConfig {

    /**
     * Filled once by the static block below. If abc_dc.properties is not on the class path it
     * stays empty, and every getter sees only system properties or its default.
     */
    private static final Properties DEFAULTS = new Properties();

    static {
        // The leading slash resolves the name from the class path root. Reading through a UTF-8
        // reader keeps Chinese values intact, which Properties.load on a bare stream would decode
        // as ISO-8859-1.
        try (InputStream in = BankBusinessConfig.class.getResourceAsStream("/abc_dc.properties")) {
            if (in != null) {
                DEFAULTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // A failure here is thrown from class initialization, so the first use of any getter
            // of this class fails.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("读取配置文件abc_dc.properties失败。",
                    "BankBusinessConfig_0", "ebg-aqap-banks-abc-dc", new Object[0]), e);
        }
    }

    /**
     * 取配置项，系统属性优先，缺省为空串
     */
    public static String getValue(String key) {
        // Lookup order is system property, then file, then "". The result is trimmed, so " true "
        // still counts as true.
        return System.getProperty(key, DEFAULTS.getProperty(key, "")).trim();
    }

    public static boolean isTrue(String key) {
        // Only the text true in any letter case switches on; values such as yes or 1 read as
        // false.
        return "true".equalsIgnoreCase(getValue(key));
    }

    private static List<String> getList(String key) {
        // Splits on commas with any whitespace around them: "a , b,c" gives [a, b, c]. An unset
        // key gives a list holding one empty string.
        return Arrays.asList(getValue(key).split("\\s*,\\s*"));
    }

    /**
     * Each entry is cut at its first colon: "6228:NRA" maps 6228 to NRA. Entries with no colon, or
     * starting with one, are dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> getMap(String key) {
        Map<String, String> map = new HashMap<>(16);
        for (String pair : getList(key)) {
            int at = pair.indexOf(':');
            if (at > 0) {
                map.put(pair.substring(0, at).trim(), pair.substring(at + 1).trim());
            }
        }
        return map;
    }

    public static boolean isUseCQRT71() {
        return isTrue("isUseCQRT71");
    }

    public static String cqrt71IsFail() {
        return getValue("cqrt71IsFail");
    }

    public static String getDetailChoose() {
        return getValue("detailChoose");
    }

    public static Map<String, String> getBankChargeConfig() {
        return getMap("bankChargeConfig");
    }

    public static boolean isPushedFromMaster() {
        return isTrue("pushedFromMaster");
    }

    public static boolean isUpAccount(String accNo) {
        // The isNotEmpty check keeps an empty accNo from matching the lone empty entry of an unset
        // upAccounts list.
        return StringUtils.isNotEmpty(accNo) && getList("upAccounts").contains(accNo);
    }

    public static boolean isTrans2Batch() {
        return isTrue("trans2Batch");
    }

    public static boolean isGroupAcntPoolTransfer(String accNo, String incomeAccNo) {
        return isBothIn("groupAcntPool", accNo, incomeAccNo);
    }

    public static boolean isInnerPoolTransfer(String accNo, String incomeAccNo) {
        return isBothIn("innerPool", accNo, incomeAccNo);
    }

    private static boolean isBothIn(String key, String accNo, String incomeAccNo) {
        List<String> accounts = getList(key);
        // Both accounts must appear in the same list; one account alone in it gives false.
        return StringUtils.isNotEmpty(accNo) && StringUtils.isNotEmpty(incomeAccNo)
                && accounts.contains(accNo) && accounts.contains(incomeAccNo);
    }

    public static boolean isAllocationToCompanyPay() {
        return isTrue("allocationToCompanyPay");
    }

    public static String getOverseaAccType(String accNo) {
        String type = getMap("overseaAccType").get(accNo);
        // An account with no entry gets "", the same as an unset overseaAccType.
        return type == null ? "" : type;
    }

    public static boolean isAddKDFlagToPay() {
        return isTrue("addKDFlagToPay");
    }
}
