// Stand-in for the host payment-gateway platform (not the real host code): marks a route that pays over the bank's direct link.
package kd.ebg.aqap.business.payment.atomic;

public interface INativeLinkPayable {
}
