/*
 * Converts user-typed numbers from the device locale's separators into the dot form that Double
 * parses, and reads single locale symbols for display. normalizeNumber strips grouping separators
 * and turns a comma decimal separator into a dot. parseDouble builds on it and falls back to 0.0.
 * The class also builds a YES/NO dialog whose YES action can finish the activity or call
 * MainActivity.killApp. The context must be an Activity, because the constructor casts it.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class LocaleNumberHelper {

 private Context context = null;
 String lastText = "";
 boolean confirmed=false;
 Activity activity;
    public LocaleNumberHelper(Context context) {
        this.context = context;
        this.activity = (Activity) context;
    }
    /**
     * YES with "Closeapp" finishes the constructor's activity, and YES with "kill" calls
     * MainActivity.killApp. The NO button is added only when showNoButton is exactly "Yes", and
     * the dialog cannot be dismissed by Back.
     */
    public boolean showConfirmDialog(String titile, String Message, final String action, String showNoButton) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(titile);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        if(action.equals("Closeapp")){

                            activity.finish();
                        }
                        confirmed = true;
                        if (action.equals("kill")) {
                            MainActivity.killApp();
                        }

                    }
                });
        if (showNoButton.equals("Yes")){
            alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {


                    dialog.cancel();
                    confirmed = false;
                }
            });
        }

        // show alert
        alertDialogBuilder.show();
  return confirmed;
    }
    /**
     * Uses the default locale's symbols. For example, with grouping ',' and decimal '.', " 1,234.5
     * " becomes "1234.5". With grouping '.' and decimal ',', "1.234,5" first loses its dots,
     * giving "1234,5", and then becomes "1234.5".
     */
    public String normalizeNumber(String input) {
        String normalized = input;
        String thousandSep;
        String decimalSep;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        char thousandSepc= symbols.getGroupingSeparator();
        char decimalSepc= symbols.getDecimalSeparator();
       thousandSep=String.valueOf(thousandSepc);
        decimalSep=String.valueOf(decimalSepc);
        String softT="test"+thousandSep+"test";
        String softD="test"+decimalSep+"test";
        lastText=input.trim();

        if(softT.contains(",")){
            if(lastText.contains(",")){
                lastText=lastText.replaceAll(",","");
            }
        }else if(softT.contains(".")){

            if(lastText.contains(".")){
                lastText=lastText.replaceAll("\\.","");
            }
            if(softD.contains(",")){
                lastText=lastText.replaceAll(",","\\.");
            }

        }else if(softT.trim().contains("'")){
            lastText=lastText.replaceAll(thousandSep,"");

        }else if(softT.trim().contains("")){

            if(lastText.contains("")){
                // Removes any other grouping separator, such as a space, and below turns a comma
                // decimal separator into a dot.
                lastText=lastText.replaceAll(thousandSep,"");
            }
            if(softD.contains(",")){
                lastText=lastText.replaceAll(",",".");
            }
        }else {
            return normalized;
        }
        normalized=lastText;
        return lastText;
    }

    /**
     * Commas left over are stripped again before parsing. A failed Double conversion gives 0.0
     * instead of throwing, so "abc" returns 0.0, while "1,234.5" in a comma-grouping locale
     * returns 1234.5.
     */
    public Double parseDouble(String input) {
        Double value;
        String normalized;
        normalized =normalizeNumber(input);
        normalized=normalized.trim().replaceAll(",","");
       lastText =normalized;
        try{
            value = new Double(normalized);
        }catch (Exception e) {
            value = 0.0;
        }
        return value;
    }

    /**
     * Accepts "GroupSeparator", "DecimalSeparator" or "CurrencySymbol"; any other key returns an
     * empty string. The currency symbol stays "$" if reading it throws, and the code THB is shown
     * as the baht sign.
     */
    public String getLocaleSymbol(String show) {
        String value = "";
        String currency="$";

        DecimalFormat formatter =
                (DecimalFormat)NumberFormat.getNumberInstance();
        if(show.equals("GroupSeparator"))
        {
            value = String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator());

        }else if(show.equals("DecimalSeparator"))
        {
            value = String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator());

        }else if(show.equals("CurrencySymbol"))
        {
            try{
                currency= String.valueOf(formatter.getDecimalFormatSymbols().getCurrencySymbol());
                if(currency.equals("THB")){
                    currency="฿";
                }
            }catch (Exception e){}
            value = String.valueOf(currency);

        }
        return value;


    }

}
