/*
 * A pair of label and value strings read through getters; LabelComparator orders these by label.
 */
package com.selvania.cal.stockcalculation;

public class UnitItem {

    String label;
    String value;

    public UnitItem(String label, String value, String controll) {

        this.label = label;

        this.value = value;
    }



    public String getValue(){
        return value;


    }


    public String getLabel(){
        return label;
    }

}
