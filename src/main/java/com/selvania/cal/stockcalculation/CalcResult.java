/*
 * Holds one row for StockResultAdapter as four strings, with no parsing or checks. The adapter
 * uses the profit slot to decide whether the other slots are raw numbers or text to show as is.
 */
package com.selvania.cal.stockcalculation;

/**
 * One row of CalculateProfit: start balance, profit, VAT and net profit. The totals row has "x"
 * as its profit; the month row has "m" there, the monthly figure as balance and the yearly one as
 * net, both already formatted.
 */
public class CalcResult {

    String balance;
    String profit;
    String vat;
    String net;

    public CalcResult(String balance, String profit, String vat, String net) {
        this.balance = balance;
        this.profit = profit;
        this.vat = vat;
        this.net = net;
    }

    public String getBalance() {
        return balance;
    }

    public String getProfit() {
        return profit;
    }

    public String getVat() {
        return vat;
    }

    public String getNet() {
        return net;
    }
}
