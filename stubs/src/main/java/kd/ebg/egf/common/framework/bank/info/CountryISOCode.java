// Stand-in for the host payment-gateway platform (not the real host code): a country's ISO codes.
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {
    private final String eChart3;

    public CountryISOCode(String eChart3) {
        this.eChart3 = eChart3;
    }

    public String geteChart3() {
        return eChart3;
    }
}
