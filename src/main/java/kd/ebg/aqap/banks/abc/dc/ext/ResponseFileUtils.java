/*
 * Reads a result file that the bank front-end left in the shared folder and returns its fields as
 * one flat array, split on '|' with empty fields kept, so records are read at fixed offsets.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import kd.ebg.aqap.banks.abc.dc.service.payment.shpaybatch.ABC_DCFileUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ResponseFileUtils {

    public static String[] getDetailRspRecords(String fileName, String bizSeqId) {
        return StringUtils.split(new ABC_DCFileUtil().downloadFile(fileName, bizSeqId), "|");
    }
}
