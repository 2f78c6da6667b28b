/*
 * Account types that change how a remittance's debit account is sent. An NRA account number
 * starts with the type's text.
 */
package kd.ebg.aqap.banks.abc.dc.service.acctype;

public enum AccTypeEnum {
    NRA("NRA");

    private final String type;

    AccTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
