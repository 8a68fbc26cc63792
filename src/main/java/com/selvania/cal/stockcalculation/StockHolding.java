/*
 * Plain holder of fourteen strings with no parsing, so every number stays text until a screen
 * converts it. Several getters are second names for the same field, letting a screen read a slot
 * under the word that fits its meaning. Changing one field therefore changes what all of its
 * getters return. The balance slot is stored but has no getter.
 */
package com.selvania.cal.stockcalculation;

/**
 * One saved row as the strings the database returns. AverageDataList passes the columns of
 * queryAverageShares in order; the DCA screens put their own values in the same slots (a DCA
 * purchase keeps its date in the new-unit slot).
 */
public class StockHolding {

    String id, name, oldUnit, oldPrice, newUnit, newPrice, targetPrice, totalUnit, averagePrice,
            totalAmount, profit, percent, switchState, balance;

    public StockHolding(String id, String name, String oldUnit, String oldPrice, String newUnit,
                        String newPrice, String targetPrice, String totalUnit, String averagePrice,
                        String totalAmount, String profit, String percent, String switchState,
                        String balance) {
        this.id = id;
        this.name = name;
        this.oldUnit = oldUnit;
        this.oldPrice = oldPrice;
        this.newUnit = newUnit;
        this.newPrice = newPrice;
        this.targetPrice = targetPrice;
        this.totalUnit = totalUnit;
        this.averagePrice = averagePrice;
        this.totalAmount = totalAmount;
        this.profit = profit;
        this.percent = percent;
        this.switchState = switchState;
        this.balance = balance;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the id field, same as getId.
     */
    public String getCode() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOldUnit() {
        return oldUnit;
    }

    /**
     * Returns the old-unit field, same as getOldUnit.
     */
    public String getUnits() {
        return oldUnit;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getNewUnit() {
        return newUnit;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getTargetPrice() {
        return targetPrice;
    }

    /**
     * Returns the target-price field, same as getTargetPrice.
     */
    public String getGoal() {
        return targetPrice;
    }

    public String getTotalUnit() {
        return totalUnit;
    }

    /**
     * Returns the average-price field; there is no separate current-price slot.
     */
    public String getCurrentPrice() {
        return averagePrice;
    }

    public String getSumCapital() {
        return totalAmount;
    }

    /**
     * Same field as getSumCapital.
     */
    public String getAmount() {
        return totalAmount;
    }

    public String getProfit() {
        return profit;
    }

    public String getPercent() {
        return percent;
    }

    public String getSwitchState() {
        return switchState;
    }
}
