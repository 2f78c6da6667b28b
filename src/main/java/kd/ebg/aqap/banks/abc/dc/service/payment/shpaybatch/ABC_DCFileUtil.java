/*
 * Exchanges batch files with the bank front-end through the shared folder of ABC_DCExtraConfig,
 * in GBK. A downloaded file's lines are joined, since its records are '|'-terminated fields.
 */
package kd.ebg.aqap.banks.abc.dc.service.payment.shpaybatch;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.ext.ABC_DCExtraConfig;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class ABC_DCFileUtil {
    /**
     * Both upload and download use GBK, so a file the front-end wrote in another encoding would
     * garble Chinese fields.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * The logger is created per instance; ResponseFileUtils makes a new instance for each
     * download.
     */
    private EBGLogger logger = EBGLogger.getInstance().getLogger(ABC_DCFileUtil.class);

    public void uploadFile(String fileName, String content, String bizSeqId) {
        // The folder is looked up again on each call, so a changed filePath setting applies from
        // the next call.
        File file = new File(ABC_DCExtraConfig.getPath(), fileName);
        logger.info("[{}]写入文件:{}", bizSeqId, file);
        try {
            // Files.write creates the file, or truncates and overwrites one of the same name.
            Files.write(file.toPath(), content.getBytes(GBK));
        } catch (Exception e) {
            // Any failure becomes a service exception naming the full path, with the cause kept.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("写入文件%1$s失败。",
                    "ABC_DCFileUtil_0", "ebg-aqap-banks-abc-dc", new Object[0]), file), e);
        }
    }

    public String downloadFile(String fileName, String bizSeqId) {
        File file = new File(ABC_DCExtraConfig.getPath(), fileName);
        logger.info("[{}]读取文件:{}", bizSeqId, file);
        try {
            // Lines are joined with no separator: "a|b|\nc|d|" becomes "a|b|c|d|". This keeps the
            // fields apart only because each record line ends with '|'. The whole file is held in
            // memory.
            return String.join("", Files.readAllLines(file.toPath(), GBK));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("读取文件%1$s失败。",
                    "ABC_DCFileUtil_1", "ebg-aqap-banks-abc-dc", new Object[0]), file), e);
        }
    }
}
