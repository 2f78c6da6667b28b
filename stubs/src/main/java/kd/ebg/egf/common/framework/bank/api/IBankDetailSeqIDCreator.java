// Stand-in for the host payment-gateway platform (not the real host code): creates bank detail sequence ids.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
    String getBankDetailSeqID();
}
