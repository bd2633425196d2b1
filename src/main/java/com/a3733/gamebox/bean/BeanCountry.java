package com.a3733.gamebox.bean;

import java.io.Serializable;

/** A country or region a mobile number can belong to, with its international calling code (86 for China). */
public class BeanCountry implements Serializable {

    private String name;

    /**
     * A plain number without "+" or leading zeros; add "+" when displaying it, so 86 shows as
     * "+86".
     */
    private int countryCode;

    public BeanCountry(String name, int countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public int getCountryCode() {
        return countryCode;
    }
}
