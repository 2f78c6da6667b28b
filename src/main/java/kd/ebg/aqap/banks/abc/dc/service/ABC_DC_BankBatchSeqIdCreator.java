/*
 * Supplies the ABC_DC channel with batch and detail sequence IDs through Sequence and BizNoUtil;
 * each call draws a fresh value, and no state is shared beyond the static logger.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.log.EBGLogger;

public class ABC_DC_BankBatchSeqIdCreator implements IBankBatchSeqIDCreator,IBankDetailSeqIDCreator{

        public static EBGLogger logger = EBGLogger.getInstance().getLogger(ABC_DC_BankBatchSeqIdCreator.class);

        public String createBathId(PaymentInfo paymentInfo) {
            // The batch ID comes straight from Sequence.gen18Sequence; the paymentInfo argument is
            // not read.
            return Sequence.gen18Sequence();
        }

        /**
         * 生成18位流水号并记录日志
         *
         * @return 流水号
         */
        public static String createSequence(String srcFlag) {
            String sequence = Sequence.gen18Sequence();
            // srcFlag appears only in the log line, so a generated number can be matched to the
            // flow that asked for it.
            logger.info("[ABC_DC]生成" + srcFlag + "流水号:" + sequence);
            return sequence;
        }




    @Override
    public String getBankBatchSeqID() {
        // Uses gen8Sequence, not the generator createBathId uses, so the two batch-ID methods draw
        // from different generators.
        return Sequence.gen8Sequence();
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }


    @Override
    public String getBankDetailSeqID() {
        // A detail ID is a gen8Sequence value passed through BizNoUtil.prefix_cont.
        return BizNoUtil.prefix_cont(Sequence.gen8Sequence());
    }
}
