/*
 * Sets a detail's transaction type from its abstract code: 1023, 1025, 1022 and 1055 give
 * autotransup, and 1024, 1026, 1021 and 1056 give autotransdown. Any other code leaves the detail
 * unchanged. For an automatic down transfer on an account that the configuration marks as an up
 * account, the KD flag and the pay detail sequence id are also cleared.
 */
package kd.ebg.aqap.banks.abc.dc.service.detail;

import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.common.model.DetailInfo;

/**
 * 关于明细的一些公共方法
 */
public class DetailUtil {

    public static void removeAutoTransDownKDFlag(DetailInfo info, String accNo, String abs) {
        if (isAutoTransUp(abs)) {
            info.setTransType("autotransup");
        } else if (isAutoTransDown(abs)) {
            info.setTransType("autotransdown");
            //上划账户的自动下划明细，不把payBankDetailSeqID当作付款流水号使用。
            if (BankBusinessConfig.isUpAccount(accNo)) {
                info.setKdFlag(null);
                info.setPayBankDetailSeqID(null);
            }
        }
    }

    private static boolean isAutoTransDown(String abs) {
        //自动下划的摘要代码：1024、1026、1021、1056
        return "1024".equals(abs) || "1026".equals(abs) || "1021".equals(abs) ||  "1056".equals(abs);
    }

    private static boolean isAutoTransUp(String abs) {
        //自动上划的摘要代码：1023、1025、1022、1055
        return "1023".equals(abs) || "1025".equals(abs) || "1022".equals(abs) ||  "1055".equals(abs);
    }
}
