/*
 * Stand-in for the platform's country lookup, on the JDK's own country data. What it does not
 * know gives null.
 */
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {

    public static ISOCountryUtils getInstance() {
        return new ISOCountryUtils();
    }

    /**
     * By the English or Chinese name.
     */
    public CountryISOCode getCountryInfoByName(String name) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name) || country.getDisplayCountry(Locale.CHINESE).equals(name)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }

    /**
     * By the two- or three-letter code.
     */
    public CountryISOCode getCountryInfo(String code) {
        for (String chart2 : Locale.getISOCountries()) {
            if (chart2.equalsIgnoreCase(code) || new Locale("", chart2).getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(chart2);
            }
        }
        return null;
    }
}
