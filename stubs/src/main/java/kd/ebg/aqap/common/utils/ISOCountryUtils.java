// Stand-in for the host payment-gateway platform (not the real host code): country lookup handed on to java.util.Locale.
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    public CountryISOCode getCountryInfoByName(String name) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (name != null && (name.equalsIgnoreCase(country.getDisplayCountry(Locale.ENGLISH))
                    || name.equals(country.getDisplayCountry(Locale.SIMPLIFIED_CHINESE)))) {
                return new CountryISOCode(country.getISO3Country());
            }
        }
        return null;
    }

    public CountryISOCode getCountryInfo(String code) {
        for (String code2 : Locale.getISOCountries()) {
            Locale country = new Locale("", code2);
            if (code2.equalsIgnoreCase(code) || country.getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(country.getISO3Country());
            }
        }
        return null;
    }
}
