/*
 * A screen for trying out number formatting on three inputs. The first input gets a
 * NumberTextWatcher. One button shows that input formatted two ways: with the device locale's
 * grouping, and with a US pattern that allows two decimals. The other button shows text passed
 * through convertInputValue, which changes separators only when the locale's decimal separator is
 * a comma. The separator fields are filled only by LongFormatter, so convertInputValue depends on
 * the first button having been pressed.
 */
package com.selvania.cal.stockcalculation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class test extends AppCompatActivity {
    double doubleValue;
    DecimalFormat numberFormat;
    Long longValue;
    Button multiButton;
    EditText firstInput, secondInput, thirdInput;
    /**
     * Both start as null. LongFormatter fills them from the device locale's symbols.
     */
    String groupingSeparator, decimalSeparator;
    Button clearCacheButton;
    TextView resultView, calcResultView;
    /**
     * "x" shows in the result until a formatter succeeds.
     */
    String formatnum = "x";
    String formatnum2 = "x";

    /**
     * Formats a whole number with the default locale's grouping. As a side effect it stores that
     * locale's grouping and decimal characters in fields. If parsing fails it returns a diagnostic
     * text with the input, the currency symbol and both separators.
     */
    private String LongFormatter(String valueString) {
        numberFormat = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols s = new DecimalFormatSymbols();
        String cer = s.getCurrencySymbol();
        char gs = s.getGroupingSeparator();
        char dds = s.getDecimalSeparator();
        groupingSeparator = String.valueOf(gs);
        decimalSeparator = String.valueOf(dds);
        try {
            Long val = Long.parseLong(valueString.toString());
            return numberFormat.format(val);
        } catch (Exception e) {
            return "error : " + valueString + "\n" + "cer " + cer + " gs " + gs + " ds " + dds;
        }
    }

    /**
     * Parses and formats with US symbols and at most two fraction digits, so "1234.567" becomes
     * "1,234.57". Input with no leading number throws ParseException to the caller.
     */
    private String formatLongValue(String valueString) throws ParseException {
        numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        String pattern = "#,###,###,###.##";

        numberFormat.applyPattern(pattern);
        return numberFormat.format(numberFormat.parse(valueString));

    }

    /**
     * Returns null when the stored decimal separator is not a comma. While that separator is still
     * null, equals throws and the catch returns an empty string.
     */
    private String convertInputValue(String valueString) {
        try {
            showMessage(decimalSeparator);
            if (decimalSeparator.equals(",")) {
                return replaceGroupingSeparators(valueString);

            } else {
                return null;
            }
        } catch (Exception e) {
            return "";
        }

    }

    private void showMessage(String msg) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Swaps each ',' for the grouping separator and each '.' for the decimal separator. Input that
     * holds no decimal separator comes back unchanged.
     */
    public String replaceGroupingSeparators(String valueString) {
        valueString.replaceAll(decimalSeparator, ".");
        String newValue = "";
        try {
            char[] charlist =valueString.toCharArray();
            if (valueString.contains(decimalSeparator)) {
                for (int a = 0; a < charlist.length; a++) {
                    String newChar = "";
                    // With grouping '.' and decimal ',', "1,234.5" becomes "1.234,5". The swap
                    // goes character by character, so the two replacements do not collide.
                    if (String.valueOf(charlist[a]).equals(",")) {
                        newChar = groupingSeparator;

                    } else if (String.valueOf(charlist[a]).equals(".")) {
                        newChar = decimalSeparator;
                    }

                    if (newChar.equals("")) {
                        newValue += charlist[a];

                    } else {
                        newValue += newChar;
                    }
                }
                return newValue;
            }
        } catch (Exception e) {
            return valueString;
        }
        return valueString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        firstInput = (EditText) findViewById(R.id.editText3);
        secondInput = (EditText) findViewById(R.id.editText4);
        thirdInput = (EditText) findViewById(R.id.editText5);
        resultView = (TextView) findViewById(R.id.textView48);
        calcResultView = (TextView) findViewById(R.id.textView52);
        clearCacheButton = (Button) findViewById(R.id.button_clear_cache);
        multiButton = (Button) findViewById(R.id.button1_multi);
        // Both inputs must start with numeric text from the layout, because Double.parseDouble
        // throws on anything else and nothing here catches it.
        double price = Double.parseDouble(secondInput.getText().toString());
        double vat = Double.parseDouble(thirdInput.getText().toString());
        NumberTextWatcher n = new NumberTextWatcher(firstInput, resultView, 2, test.this);
        firstInput.addTextChangedListener(n);
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If formatLongValue throws, formatnum has already been updated while
                    // formatnum2 keeps its previous value.
                    formatnum = LongFormatter(firstInput.getText().toString());

                    formatnum2 = formatLongValue(firstInput.getText().toString());
                } catch (Exception e) {
                }
                resultView.setText(formatnum + "\n " + formatnum2);
            }
        });

        multiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inner call converts the raw first input. Its result is joined into the text
                // that the outer call converts again.
                calcResultView.setText(convertInputValue("double " + doubleValue + "\n" + "Long " + String.valueOf(longValue) + "\n" + convertInputValue(firstInput.getText().toString())));
            }
        });

    }

}
