// Stand-in for the host payment-gateway platform (not the real host code): payment states.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUCCESS(1, "success"), FAIL(2, "fail"), UNKNOWN(3, "unknown"), SUBMITED(4, "submited");

    private final int id;
    private final String enName;

    PaymentState(int id, String enName) {
        this.id = id;
        this.enName = enName;
    }

    public int getId() {
        return id;
    }

    public String getEnName() {
        return enName;
    }
}
