// Stand-in for the host payment-gateway platform (not the real host code): base of payment status queries.
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractQueryPayImpl implements IQueryPay {
}
