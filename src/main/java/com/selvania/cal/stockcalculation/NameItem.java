/*
 * Carries one list row as strings. The constructor keeps the first five values and drops the last
 * three, so callers can pass eight. getDescription returns the same field as getName.
 */
package com.selvania.cal.stockcalculation;

/**
 * One list row of Average2 (id, date, unit, price, sum price) or of Average2_Namelist (id, list
 * name, row count). Slots 6 to 8 are not stored.
 */
public class NameItem {

    String id;
    String name;
    String unit;
    String price;
    String sumPrice;

    public NameItem(String id, String name, String unit, String price, String sumPrice,
                    String extra1, String extra2, String extra3) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.sumPrice = sumPrice;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName.
     */
    public String getDescription() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getSumPrice() {
        return sumPrice;
    }
}
