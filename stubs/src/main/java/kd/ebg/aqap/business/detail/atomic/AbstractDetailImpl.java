// Stand-in for the host payment-gateway platform (not the real host code): base of account detail queries.
package kd.ebg.aqap.business.detail.atomic;

public abstract class AbstractDetailImpl implements IDetail {
}
