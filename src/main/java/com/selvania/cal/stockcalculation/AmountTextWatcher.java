/*
 * Reformats an EditText's numeric input as the user types: it adds grouping separators and keeps a
 * typed decimal point and any trailing fraction zeros. beforeTextChanged takes a snapshot of the
 * text, and onTextChanged rebuilds it to set hasDecimal. afterTextChanged reads hasDecimal to
 * choose between the four-place input format and the locale's display format, writes the result
 * back and shifts the cursor. The code relies on Android calling the three callbacks in the order
 * before, on, after.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class AmountTextWatcher
        implements TextWatcher {

    /**
     * Caps how many typed fraction digits are scanned for trailing zeros. It matches the four #
     * after the point in inputFormat's pattern.
     */
    private final int decimalPlaces = 4;

    private DecimalFormat displayFormat, inputFormat;

    private String decimalSeparator;

    private EditText editText;

    private String previousText;

    private boolean hasDecimal;

    public AmountTextWatcher(EditText editText, Context context) {

        displayFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        // Groups thousands and keeps at most four fraction digits, cutting any beyond that, so
        // 1.23456 becomes "1.2345". Because the separator is always shown, a number typed as "12."
        // stays "12.".
        inputFormat = new DecimalFormat("#,###.####");
        inputFormat.setDecimalSeparatorAlwaysShown(true);
        inputFormat.setRoundingMode(RoundingMode.DOWN);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        char decimalSeparatorChar = symbols.getDecimalSeparator();
        this.decimalSeparator = String.valueOf(decimalSeparatorChar);
        this.editText = editText;
        this.previousText = null;
        hasDecimal = false;
    }

    private int countTrailingZeros(String text) {
        int index = text.length() - 1;
        int count = 0;
        while (index >= 0 && '0' == text.charAt(index)) {
            count++;
            index--;
        }
        return count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached so that the setText calls below do not re-enter it. It is
        // re-attached at the end even when parsing fails.
        this.editText.removeTextChangedListener(this);
        try {
            int oldLength = this.editText.getText().length();
            String text = editable.toString();
            // Grouping separators are removed before parsing, so "1,234.5" becomes "1234.5". Text
            // that does not parse, such as an empty field, throws and is left as typed.
            String plainText = text.replace(String.valueOf(this.inputFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            Number number = this.inputFormat.parse(plainText);
            int selectionStart = this.editText.getSelectionStart();
            if (hasDecimal) {
                // keep the zeros typed after the decimal separator, which formatting would drop
                int trailingZeros = countTrailingZeros(plainText.length() - (plainText.indexOf(this.decimalSeparator) + 1) > this.decimalPlaces ? plainText.substring(0, plainText.indexOf(this.decimalSeparator) + 1 + this.decimalPlaces) : plainText);
                // Example: "10.50" parses to 10.5 and formats as "10.5", then gets its one zero
                // back, giving "10.50".
                StringBuilder builder = new StringBuilder(this.inputFormat.format(number));
                for (; trailingZeros > 0; trailingZeros--) {
                    builder.append("0");
                }
                this.editText.setText(builder.toString());
            } else {
                this.editText.setText(this.displayFormat.format(number));
            }
            // The cursor moves by the change in length. Typing the fourth digit of "1234" grows
            // the text from 4 to 5 characters with the comma, so cursor position 4 becomes 5.
            int cursor = selectionStart + (this.editText.getText().length() - oldLength);
            if ((cursor >= 0) && (cursor <= this.editText.getText().length())) {
                this.editText.setSelection(cursor);
            } else {
                this.editText.setSelection(this.editText.getText().length() - 1);
            }
        } catch (NumberFormatException ignored) {
        } catch (ParseException ignored) {
        }
        this.editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        this.previousText = this.editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String inserted = sequence.toString().substring(start, count + start);
        String head = this.previousText.substring(0, start);
        String tail = this.previousText.substring(start + before);
        this.previousText = (head + inserted + tail);
        // hasDecimal is recomputed from the rebuilt text below, so it ends up true whenever the
        // new text contains the decimal separator.
        if (sequence.toString().contains(String.valueOf(this.inputFormat.getDecimalFormatSymbols().getDecimalSeparator()))) {
            hasDecimal = true;
            inserted = this.decimalSeparator;
        } else {
            hasDecimal = false;
        }
        this.previousText = (head + inserted + tail);
        hasDecimal = this.previousText.contains(this.decimalSeparator);
    }
}
