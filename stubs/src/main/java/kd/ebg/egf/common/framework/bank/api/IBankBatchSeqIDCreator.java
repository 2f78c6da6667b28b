// Stand-in for the host payment-gateway platform (not the real host code): creates bank batch sequence ids.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
    String getBankBatchSeqID();

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
