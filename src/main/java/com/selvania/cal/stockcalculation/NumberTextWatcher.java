/*
 * Rewrites the digits typed into one EditText with comma thousands grouping and tries to keep the
 * cursor near the point of the edit. beforeTextChanged records where the edit starts and a length
 * figure. afterTextChanged strips the commas, parses a long, writes back the formatted text, and
 * compares the new length with that figure to move the cursor. While it rewrites the text it
 * detaches itself, so its own setText does not call it again. Afterwards it asks the hosting
 * context, cast to CalculateProfit, to recalculate.
 */
package com.selvania.cal.stockcalculation;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberTextWatcher implements TextWatcher {
    private EditText editText;
    /**
     * Set in beforeTextChanged to the old text length plus its comma count; afterTextChanged
     * compares the new length against it.
     */
    private int lastLength = 0;
    /**
     * Also cleared whenever the cursor is sent to the end of the text.
     */
    private boolean selectionPending; //set when the edit starts before the end of the text
    private DecimalFormat decimalFormat;
    private Vibrator vibrator;
    private Context context;
    private TextView textView;
    /**
     * Starts as the offset where the edit began, then afterTextChanged moves it forward.
     */
    private int cursorPosition = 0;

    /**
     * TextWatcher constructor initialize used values
     * and set the US grouping format
     */
    public NumberTextWatcher(final EditText editText, TextView txtView, final int decimals, Context c) {
        // A US-locale pattern with no fraction part, so 1234567 formats as "1,234,567".
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        String pattern = "#,###,###,###";
        decimalFormat.applyPattern(pattern);

        try {
            this.editText = editText;
            this.textView = txtView;
            this.context = c;
            this.vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * TextWatcher method used for formatting EditText content
     *
     * @param editable content of the EditText
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        Log.d("NumberTextWatcher", "afterTextChanged");
        // Detaching first keeps the setText below from calling this method again. The watcher is
        // attached again after the try block.
        editText.removeTextChangedListener(this);

        try {
            String text = editable.toString();
            if (text.contains(",")) {
                text = text.replaceAll(",","");
            }

            // Text that is not a whole number, such as "12.5", or one too large for a long, throws
            // here. The catch then leaves the text as typed and skips all cursor handling.
            Long value=Long.parseLong(text);


            String formatted = decimalFormat.format(value);
            editText.setText(formatted);

            // adjust char length
            if (lastLength - editText.getText().length() > 1) {
                lastLength--;
            }
            if(editText.getText().length() == lastLength){
                cursorPosition++;
            }
            if(editText.getText().length()> lastLength){
                cursorPosition++;
            }
            // Example: "1,234" with '5' typed at the end gives start 5 and lastLength 6 with the
            // pending flag set. "12,345" has length 6, so the cursor goes to 6 and then 7.
            if(selectionPending && editText.getText().length() == lastLength ||editText.getText().length()> lastLength ){
                cursorPosition++;
            }
            // Only positions before the last two slots are kept. In the example, 7 is not below 5,
            // so the cursor goes to the end (6) and the pending flag is cleared.
            if (cursorPosition > 0 && cursorPosition < (editText.getText().length() - 1)) {
                editText.setSelection(cursorPosition);
            } else {
                editText.setSelection(editText.getText().length());
                selectionPending = false;

            }
            if (editText.getText().toString().isEmpty()) {
                cursorPosition = 0;
                selectionPending = false;
                lastLength = 0;
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception ex) { }


        // The cast throws when the context is not a CalculateProfit, and the empty catch ignores
        // this, so the watcher also works on other screens.
        editText.addTextChangedListener(this);
        try {
            ((CalculateProfit) context).calculate();
        }catch (Exception e){

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("NumberTextWatcher", "beforeTextChanged");
        // start is the offset where the edit begins, taken before the text changes.
        cursorPosition = start;

        try {
            char[] chars = editText.getText().toString().toCharArray();
            int commaCount = 0;
            for (int a = 0; a < chars.length; a++) {
                if (String.valueOf(chars[a]).equals(",")) {
                    commaCount++;
                }
            }

            // Counts the commas in the old text and adds that count to its length. For "1,234"
            // this gives 5 + 1 = 6.
            lastLength = editText.getText().length() + commaCount;

            if (cursorPosition < lastLength) {
                selectionPending = true;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
