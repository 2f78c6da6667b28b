/*
 * Helpers for a payroll batch sent to the bank: socket send/receive of a packed message, parsing
 * of underscore-separated package ids, and writing the fixed-width GBK payroll file. The file name
 * is taken from the id's text before its third underscore. createSalaryPaymentFile needs that name
 * and a path from ABC_DCExtraConfig, and it must write the file before a message naming it is
 * sent. Every failure surfaces as an EBServiceException.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.individual.salary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.ext.ABC_DCExtraConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StrUtil;

public class SalaryHelper {

    public static final EBGLogger logger = EBGLogger.getInstance().getLogger(SalaryHelper.class);

    /**
     * Opens a fresh exchange connection on each call and hands its output stream to the overload
     * below, so the whole send-then-read round trip finishes before try-with-resources closes that
     * stream.
     */
    public static String sendAndRecvMessage(String sendMsg) {
        String res = null;
        try {
            //1. 创建连接管理器,并且初始化
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();

            //2. 创建一个交易连接
            IConnection conn = factory.createExchangeConnection();

            //3. 打开一个连接
            conn.openConnection();

            //4. 获取流,并且发送报文
            try (OutputStream outputStream = conn.getOutputStream()) {
                res = sendAndRecvMessage(conn, outputStream, sendMsg);
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a failed open, is wrapped, so callers only need to handle
            // the service exception.
            throw EBExceiptionUtil.serviceException(throwable);
        }
        return res;
    }

    /**
     * Writes the whole message first and only then opens the input stream and reads the full
     * reply, so the request must be complete before reading starts; the input stream is closed
     * right after the read.
     */
    public static String sendAndRecvMessage(IConnection conn, OutputStream outputStream, String sendMsg) {
        String rspStr = "";
        try {
            IOUtils.sendFully(outputStream, sendMsg);

            //5. 获取流，并且接受报文
            try (InputStream inputStream = conn.getInputStream()) {
                rspStr = IOUtils.readFully(inputStream);
            }

        } catch (Throwable throwable) {
            throw EBExceiptionUtil.serviceException(throwable);
        }
        return rspStr;
    }

    /**
     * Returns the text between the third and fourth underscores (separator indexes 2 and 3); for
     * "A_B_C_D_E" that is "D".
     */
    public static String getOppAcntnumber(String packageId) {
        int i = findIndex(packageId, '_', 2) + 1;
        int j = findIndex(packageId, '_', 3);
        return packageId.substring(i, j);
    }

    /**
     * Returns everything after the fourth underscore; for "A_B_C_D_12.50" that is "12.50".
     */
    public static String getOppAmt(String packageId) {
        int i = findIndex(packageId, '_', 3) + 1;
        return packageId.substring(i);
    }

    /**
     * Counts every character equal to sep; a null or empty string gives 0, and "a_b_c" with '_'
     * gives 2.
     */
    public static int getSepCount(String data, int sep) {
        if (StrUtil.isEmpty(data))
            return 0;
        int count = 0;
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) == sep) {
                count++;
            }
        }
        return count;
    }

    // Returns the index of the separator occurrence number count (0-based), or -1
    public static int findIndex(String packageId, int sep, int count) {
        int size = packageId.length();
        for (int i = 0; i < size; i++) {
            if (packageId.charAt(i) == sep) {
                if (count == 0)
                    return i;
                // count is decremented per match so that, for "x_y_z" and count 1, the second
                // underscore at index 3 is returned.
                count--;
            }
        }
        logger.info("can't find index for:" + packageId + ", " + sep + ", count " + count);
        return -1;
    }

    /**
     * Keeps the prefix before the third underscore, so "F1_20_X_acc_9.00" gives "F1_20".
     */
    public static String getSalaryFileName(String packageId) {
        try {
            int i = findIndex(packageId, '_', 2);
            String fileName = packageId.substring(0, i);
            logger.info("packageId:" + packageId + ", FileName4Salary:" + fileName);
            return fileName;
        } catch (EBServiceException exception) {
            throw EBExceiptionUtil
                    .serviceException(
                            String.format(
                                    ResManager.loadKDString("从流水号中获取文件名称失败.流水号为：%1$s。", "SalaryHelper_4",
                                            "ebg-aqap-banks-abc-dc", new Object[0]),
                                    packageId),
                            exception);
        }
    }

    /**
     * Needs at least one payment, because the file name comes from the first entry's detail
     * sequence id. Each line is name(60), account(30), amount(18) and usage(30), each
     * right-aligned: 138 characters plus '\n'.
     */
    public static void createSalaryPaymentFile(PaymentInfo[] paymentInfos) {
        StringBuilder data = new StringBuilder();
        char newLine = '\n';
        String encoding = "GBK";
        String salaryFileName = getSalaryFileName(paymentInfos[0].getBankDetailSeqId());
        for (int i = 0; i < paymentInfos.length; i++) {
            String oppAccName = paymentInfos[i].getIncomeAccName();
            String oppAccNo = paymentInfos[i].getIncomeAccNo();
            // Rounds half-up to two decimals, so 12.345 becomes "12.35", which agrees with the
            // total SalaryPacker computes.
            String amt = paymentInfos[i].getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            String usage = paymentInfos[i].getUseCN();
            data.append(format2SalaryStyle(oppAccName, 60, true))
                    .append(format2SalaryStyle(oppAccNo, 30, true))
                    .append(format2SalaryStyle(amt, 18, true))
                    .append(format2SalaryStyle(usage, 30, true))
                    .append(newLine);
        }

        String path = ABC_DCExtraConfig.getPath();
        File file = new File(path, salaryFileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The whole file is encoded as GBK in one write, so Chinese names keep the bank's
            // expected encoding.
            fos.write(data.toString().getBytes(encoding));
            fos.flush();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("生成代发工资文件异常。", "SalaryHelper_1",
                            "ebg-aqap-banks-abc-dc", new Object[0]),
                    e);
        }
    }

    /**
     * Pads with spaces up to width and throws if the text is longer; with rightAlign the spaces go
     * first, so "12.50" at width 18 becomes 13 spaces then "12.50".
     */
    private static String format2SalaryStyle(String text, int width, boolean rightAlign) {
        StringBuilder padding = new StringBuilder();
        if (text.length() > width)
            throw EBExceiptionUtil
                    .serviceException(
                            String.format(
                                    ResManager.loadKDString("数据超长.%1$s。", "SalaryHelper_5",
                                            "ebg-aqap-banks-abc-dc", new Object[0]),
                                    text) +
                            String.format(
                                    ResManager.loadKDString("超过要求长度%1$s。", "SalaryHelper_6",
                                            "ebg-aqap-banks-abc-dc", new Object[0]),
                                    width));
        for (int i = 0; i < width - text.length(); i++)
            padding.append(' ');
        String result = null;
        if (rightAlign) {
            result = new String(padding.append(text));
        } else {
            result = text + new String(padding);

        }
        return result;
    }

}
