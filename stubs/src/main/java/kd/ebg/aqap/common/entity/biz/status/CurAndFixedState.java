// Stand-in for the host payment-gateway platform (not the real host code): deposit states.
package kd.ebg.aqap.common.entity.biz.status;

public enum CurAndFixedState {
    SUBMITED, FAIL, UNKNOWN
}
