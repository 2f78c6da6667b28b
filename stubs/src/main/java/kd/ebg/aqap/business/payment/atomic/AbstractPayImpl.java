// Stand-in for the host payment-gateway platform (not the real host code): base of payment routes.
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractPayImpl implements IPay {
}
