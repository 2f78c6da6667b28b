/*
 * Extra settings of the ABC_DC channel: the folder shared with the bank front-end, where batch
 * files are written for the bank and its result files are read back.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ABC_DCExtraConfig {

    /**
     * 与银行前置机共享的文件目录，未配置时取系统临时目录
     */
    public static String getPath() {
        String path = BankBusinessConfig.getValue("filePath");
        return StringUtils.isEmpty(path) ? System.getProperty("java.io.tmpdir") : path;
    }
}
