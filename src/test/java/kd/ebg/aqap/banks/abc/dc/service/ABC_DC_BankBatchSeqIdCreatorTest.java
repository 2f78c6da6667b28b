/*
 * Checks that the creator yields an eight-digit batch id and a KD_-prefixed eight-digit detail id,
 * that a second call gives a different value for each, and that createSequence yields eighteen
 * digits.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ABC_DC_BankBatchSeqIdCreatorTest {

    @Test
    public void batchAndDetailIdsAreFreshDigits() {
        ABC_DC_BankBatchSeqIdCreator creator = new ABC_DC_BankBatchSeqIdCreator();
        String batch = creator.getBankBatchSeqID();
        String detail = creator.getBankDetailSeqID();
        assertTrue(batch, batch.matches("\\d{8}"));
        assertTrue(detail, detail.matches("KD_\\d{8}"));
        assertNotEquals(batch, creator.getBankBatchSeqID());
        assertNotEquals(detail, creator.getBankDetailSeqID());
        assertTrue(ABC_DC_BankBatchSeqIdCreator.createSequence("CQRT04").matches("\\d{18}"));
    }
}
