// Stand-in for the host payment-gateway platform (not the real host code): base of deposit routes.
package kd.ebg.aqap.business.currentandfixed.atomic;

public abstract class AbstractCAFImpl implements ICurAndFixed {
}
