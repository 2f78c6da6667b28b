/*
 * Layout of the bank's batch files.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.batch;

public class BatchPayConstants {

    /**
     * 批量文件字段分隔符，各交易类型均为竖线
     */
    public static String getSeperator(String type) {
        return "|";
    }
}
