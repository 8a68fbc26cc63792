/*
 * Runs a calculator screen that keeps two views in step: numberDisplay holds the number being
 * typed, while the expression string, mirrored in expressionView, records the whole input with ×
 * and ÷ as display symbols. Digit presses extend both views. Operator presses call calculate() to
 * fold the display into the running result before the new operator is recorded. Equals closes the
 * expression, shows the result and resets the running state. When the closed expression has the
 * shape amount÷buy×sell-…, equals also fills unitView and profitView with a unit count, price
 * difference and percentage. The handlers share a set of flags, so their effects depend on the
 * order of presses; a single memory value is mirrored to SharedPreferences.
 */
package com.selvania.cal.stockcalculation;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

/**
 * Every handler is registered in initViews(), which onCreate calls last, after the preferences,
 * locale helper and decimal symbol that the handlers read are ready.
 */
public class Cal extends AppCompatActivity {
    /**
     * Static, so it outlives a single activity instance; onCreate reloads it from the "KepMEMSP"
     * preference. An empty string means no stored memory, and memoryView is shown only when it is
     * non-empty.
     */
    private static String memoryValue = "";
    /**
     * Pending operator for calculate(): '+', '-', '*' or '/'. Multiply and divide store '*' and
     * '/' even though the view shows × and ÷. The value '=' after equals or percent blocks digits
     * and memory recall, and '0' is set by clear.
     */
    private char operator;
    /**
     * Set to '%' by the percent button. calculate() consults it only when operator holds none of
     * the four arithmetic signs.
     */
    private char modifier;
    Button zeroButton;
    Button addButton;
    Button subtractButton;
    Button multiplyButton;
    Button divideButton;
    Button equalButton;
    Button percentButton;
    Button memoryButton;
    Button digit0Button;
    Button digit1Button;
    Button digit2Button;
    Button digit3Button;
    Button digit4Button;
    Button digit5Button;
    Button digit6Button;
    Button digit7Button;
    Button digit8Button;
    Button digit9Button;
    Button dotButton;
    /**
     * Carries the AmountTextWatcher. numberDisplay's watcher copies each change into this field
     * and back, so display text always passes through that watcher.
     */
    EditText inputField;
    TextView numberDisplay;
    TextView expressionView;
    TextView textView;
    TextView unitView;
    TextView profitView;
    TextView memoryView;
    boolean resetFlag;
    ImageView helpImage;
    boolean adEnabled;
    SharedPreferences adSettings;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    SettingsManager textHelper;
    DecimalFormat preciseFormat;
    DecimalFormat wholeFormat;
    DecimalFormat twoDecimalFormat;
    AnalyticsLogger analytics;
    LocaleNumberHelper localeNumberHelper;
    private double percentValue;
    private CustomTabs.CustomTabsBuilder customTabs;
    /**
     * NaN means there is no running total yet. In that case calculate() seeds the total from the
     * display instead of applying an operator. Equals and clear both put it back to NaN.
     */
    private double result = Double.NaN; // This will store the user input data
    /**
     * Last number parsed from the display. In the stock summary branch, calculate() overwrites it
     * with the first number of the expression.
     */
    private double operand = 0.0d;
    /**
     * Amount divided by buy price. Zero means no unit count, which keeps the unit and profit lines
     * hidden.
     */
    private double unitCount = 0.0d;
    /**
     * Prefetched once in initCustomTabs(). The help click replaces it according to the active
     * string resources.
     */
    private String helpUrl = "https://www.settrade.com";
    /**
     * Kept equal to expressionView's text by most handlers. The replace and delete paths assume
     * its last character matches what the user last entered.
     */
    String expression = "";
    /**
     * True from an operator press until the next digit. While true, a further operator replaces
     * the trailing one instead of appending, and the percent button does nothing.
     */
    boolean replaceOperator = false;
    /**
     * Set by equals and percent, cleared by a digit. While it is false, delete trims the last
     * character; while it is true, delete only reruns the division split.
     */
    boolean resultShown = false;
    boolean operatorPresent = false;
    /**
     * Set once memory has been recalled into the current operand, so a second recall does not
     * append the value again. Operator buttons and equals clear it.
     */
    boolean newOperand = false;
    boolean percentCalculated = false; //% เข้ามารับค่า
    boolean defaultAdEnabled = true;
    String defaultDecimalSymbol = ".";
    /**
     * True only for the duration of the equals handler's calculate() call. The stock summary
     * branch requires it, so operator presses never compute the summary.
     */
    boolean equalsPressed = false;
    /**
     * Set after the first equals. Afterwards a '%' already in the view makes the next equals treat
     * the entry as a percent result.
     */
    boolean afterEquals = false;
    /**
     * Set by delete and cleared by a digit. restoreExpression() acts only while it is set.
     */
    boolean afterDelete = false;
    /**
     * Passed to the custom tabs helper in initCustomTabs(). Both connection callbacks do nothing.
     */
    private CustomTabs.CustomTabsBuilder.TabListener tabListener = new CustomTabs.CustomTabsBuilder.TabListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
        }
    };

    //Divides the existing expression
    private void recalculateDivision() {
        // Splits the view text on ÷ and then splits the part after it on ×. Every nextToken call
        // runs before any state change, so text without both symbols throws and leaves everything
        // as it was. For "1000÷25×30-" the dividend is 1000 and the divisor 25, so result becomes
        // 40 and the view is cut back to the division.
        try {
            StringTokenizer stringTokenizer = new StringTokenizer(this.expressionView.getText().toString(), "÷");
            String numberString = stringTokenizer.nextToken();
            String divisionExpression = stringTokenizer.nextToken();
            StringTokenizer stringTokenizer2 = new StringTokenizer(divisionExpression, "×");
            String divisorStream = stringTokenizer2.nextToken();
            stringTokenizer2.nextToken();
            Double dividendValue = Double.valueOf(this.localeNumberHelper.normalizeNumber(numberString));
            Double divisorValue = Double.valueOf(this.localeNumberHelper.normalizeNumber(divisorStream));
            this.result = dividendValue.doubleValue() / divisorValue.doubleValue();
            // The expression field keeps the dividend as it was typed. Only the view text set
            // below is reformatted, through the four-decimal pattern of the default locale.
            this.expression = numberString + "÷" + createFormat(4).format(divisorValue);
            this.numberDisplay.setText("");
            this.expressionView.setText(this.expression);
            String dividendView = createFormat(4).format(dividendValue);
            String divisorView = createFormat(4).format(divisorValue);
            this.expressionView.setText(dividendView + "÷" + divisorView);

        } catch (Exception e) {
        }
    }

    /**
     * Must run after setContentView. The handlers use settings, localeNumberHelper and
     * defaultDecimalSymbol, which onCreate assigns before calling this method.
     */
    private void initViews() {

        // Four fraction digits for results and percent values, two for the difference and profit
        // figures, and none for the unit count.
        this.preciseFormat = createFormat(4);
        this.twoDecimalFormat = createFormat(2);
        this.wholeFormat = createFormat(0);

        this.zeroButton = (Button) findViewById(R.id.buttonZero);
        this.addButton = (Button) findViewById(R.id.buttonadd);
        this.subtractButton = (Button) findViewById(R.id.buttonSubtract);
        this.multiplyButton = (Button) findViewById(R.id.buttonMultiply);
        this.divideButton = (Button) findViewById(R.id.buttonDivide);
        this.equalButton = (Button) findViewById(R.id.buttonEqual);
        Button button_del = (Button) findViewById(R.id.button_del);

        this.percentButton = (Button) findViewById(R.id.buttonPercen);

        this.memoryButton = (Button) findViewById(R.id.buttonMem);
        this.inputField = (EditText) findViewById(R.id.editText_Show);
        this.numberDisplay = (TextView) findViewById(R.id.textViewShow);
        this.expressionView = (TextView) findViewById(R.id.infoTextView);
        this.textView = (TextView) findViewById(R.id.textView);
        this.unitView = (TextView) findViewById(R.id.textView_Unit);
        this.profitView = (TextView) findViewById(R.id.textView_profit);
        this.memoryView = (TextView) findViewById(R.id.textView_Showmem);
        this.helpImage = (ImageView) findViewById(R.id.imageView_help1);
        this.digit0Button = (Button) findViewById(R.id.button0);
        this.digit1Button = (Button) findViewById(R.id.button1);
        this.digit2Button = (Button) findViewById(R.id.button2);
        this.digit3Button = (Button) findViewById(R.id.button3);
        this.digit4Button = (Button) findViewById(R.id.button4);
        this.digit5Button = (Button) findViewById(R.id.button5);
        this.digit6Button = (Button) findViewById(R.id.button6);
        this.digit7Button = (Button) findViewById(R.id.button7);
        this.digit8Button = (Button) findViewById(R.id.button8);
        this.digit9Button = (Button) findViewById(R.id.button9);
        this.dotButton = (Button) findViewById(R.id.buttonDot);

        // Uses the locale separator read in onCreate. The dot handler and the decimal limit in
        // appendDigit() test for the same string.
        this.dotButton.setText(this.defaultDecimalSymbol);

        // Restores the memory indicator from the value loaded in onCreate.
        if (!Cal.memoryValue.equals("")) {
            this.memoryView.setVisibility(View.VISIBLE);
        } else {
            this.memoryView.setVisibility(View.GONE);
        }

        this.helpImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The help document is chosen by comparing the R.string.Capital resource with one
                // fixed literal, so the active string resources decide which link opens.
                if (getResources().getString(R.string.Capital).equals("ทุน")) {
                    helpUrl = "https://docs.google.com/document/d/YOUR_THAI_HELP_DOC_ID";
                } else {
                    helpUrl = "https://docs.google.com/document/d/YOUR_HELP_DOC_ID";
                }
                try {
                    // Any exception here, including a null analytics when its constructor threw in
                    // onCreate, is swallowed so that the help page still opens.
                    analytics.logDetailEvent("Cal Click", "คู่มือ เครื่องคิดเลข");
                } catch (Exception e) {
                }
                openHelpDocument();
            }
        });

        final AmountTextWatcher amountTextWatcher = new AmountTextWatcher(inputField, this);

        this.inputField.addTextChangedListener(amountTextWatcher);

        // Copies each display change into inputField, where AmountTextWatcher sees it, and moves
        // the cursor to the end. The watcher then removes itself before writing the text back to
        // numberDisplay, so that setText does not re-enter this callback; it re-registers at the
        // end.
        this.numberDisplay.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                inputField.setText(numberDisplay.getText());
                inputField.setSelection(inputField.getText().length());
                numberDisplay.removeTextChangedListener(this);
                try {
                    numberDisplay.setText(inputField.getText());
                    // Once equals has added "=" to the view, the expression is left alone. Before
                    // that, the expression is replaced by the display text only when it contains
                    // no operator. For example, "12" follows the display, while "12+3" is kept.
                    if (!expressionView.getText().toString().contains("=")) {
                        try {
                            char[] array = expression.toCharArray();

                            String strCal = "";
                            int numberOfOperator = 0;
                            for (int i = 0; i < array.length; i++) {
                                // Counts +, -, ×, *, ÷ and /. With no operator, the expression
                                // follows the display text.
                                if (array[i] == '+' || array[i] == '-' || array[i] == '×' || array[i] == '*' || array[i] == '÷' || array[i] == '/') {
                                    numberOfOperator++;
                                }
                            }

                            // Copies the expression verbatim, so an expression that contains an
                            // operator is rewritten unchanged.
                            for (int j = 0; j < array.length; j++) {
                                strCal += array[j];
                            }

                            if (numberOfOperator == 0) {
                                strCal = numberDisplay.getText().toString();
                            }
                            expression = strCal;
                            expressionView.setText(strCal);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                numberDisplay.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        // Tapping the expression line reruns the division split of recalculateDivision().
        this.expressionView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recalculateDivision();
            }
        });

        // Recall is ignored after equals or percent and reports empty memory otherwise. The
        // display receives the stored text; its watcher runs before the expression is rebuilt
        // below.
        this.memoryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (operator == '=') {
                        return;
                    }
                    if (Cal.memoryValue.equals("")) {
                        showToast("Empty memory");
                        return;
                    }
                    String cut_mem = Cal.memoryValue;
                    numberDisplay.setText(cut_mem);
                    // Counts the operators in the view. The loop over expression then keeps every
                    // character up to and including the operator with that count. For "12+3" the
                    // count is 1 and the kept prefix is "12+".
                    char[] array3 = expressionView.getText().toString().toCharArray();

                    int numberOfOperator = 0;
                    for (int j = 0; j < array3.length; j++) {
                        if (array3[j] == '+' || array3[j] == '-' || array3[j] == '×' || array3[j] == '*' || array3[j] == '÷' || array3[j] == '/') {
                            operatorPresent = true;
                            numberOfOperator++;
                        }
                    }

                    char[] array4 = expression.toCharArray();
                    int count = 0;
                    String getExpression = "";
                    for (int j = 0; j < array4.length; j++) {
                        if (count < numberOfOperator) {
                            getExpression += array4[j];
                        }
                        if (array4[j] == '+' || array4[j] == '-' || array4[j] == '×' || array4[j] == '*' || array4[j] == '÷' || array4[j] == '/') {
                            count++;
                        }
                    }
                    // With no operator in the view, the memory value becomes the whole expression.
                    if (!operatorPresent) {
                        expression = Cal.memoryValue;
                        newOperand = true;
                    }

                    // Appends the memory value to the operator prefix at most once per operand.
                    // With expression "12+", memory "7" and newOperand false, the result is
                    // "12+7".
                    if (!(newOperand || Cal.memoryValue.equals(""))) {
                        expression = getExpression + cut_mem;
                        newOperand = true;
                    }
                    // textView shows the memory value and the newOperand flag.
                    textView.setText(Cal.memoryValue + "_" + newOperand);
                    expressionView.setText(expression);
                } catch (Exception e) {
                    showToast("Empty memory");
                }
            }
        });

        // Stores the display text only when it is non-empty, and persists it synchronously with
        // commit(). Returning false leaves the event unconsumed, so the framework also delivers
        // the ordinary click on release.
        this.memoryButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (!numberDisplay.getText().toString().equals("")) {
                    Cal.memoryValue = numberDisplay.getText().toString();
                    editor = settings.edit();
                    editor.putString("KepMEMSP", numberDisplay.getText().toString());
                    editor.commit();
                    showToast("Added to the memory.");
                }
                if (!Cal.memoryValue.equals("")) {
                    memoryView.setVisibility(View.VISIBLE);
                } else {
                    memoryView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Empties the static value and removes the "KepMEMSP" preference. Returning false means
        // the click handler's full clear also runs on release.
        this.zeroButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                Cal.memoryValue = "";
                editor = settings.edit();
                editor.remove("KepMEMSP");
                editor.commit();
                showToast("Clear memory.");
                if (!Cal.memoryValue.equals("")) {
                    memoryView.setVisibility(View.VISIBLE);
                } else {
                    memoryView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Removes one character from both the display and the expression, which assumes both end
        // with the same typed character. An empty display does nothing, and an empty expression
        // throws and is swallowed. After a result, delete only reruns the division split, and only
        // while the unit line is visible.
        button_del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (!resultShown) {

                        StringBuilder numBuilder = new StringBuilder(numberDisplay.getText().toString());
                        StringBuilder expBuilder = new StringBuilder(expression);
                        if (numberDisplay.getText().length() >= 1) {
                            numBuilder.deleteCharAt(numberDisplay.getText().toString().length() - 1);
                            String value = numBuilder.toString();
                            expBuilder.deleteCharAt(expression.length() - 1);
                            String exp = expBuilder.toString();
                            expression = exp;
                            expressionView.setText(exp);
                            numberDisplay.setText(value);
                            afterDelete = true;
                        }

                    } else if (unitView.getVisibility() == View.VISIBLE) {
                        recalculateDivision();
                    }
                } catch (Exception e) {
                }
            }
        });

        // Adds the separator only if the display has none yet, so a number carries at most one
        // separator.
        this.dotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!numberDisplay.getText().toString().contains(defaultDecimalSymbol)) {
                    appendDigit(defaultDecimalSymbol);
                }
            }
        });
        // Each digit button passes its character to appendDigit(), which enforces the decimal
        // limit and the block after equals.
        this.digit0Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("0");
            }
        });
        this.digit1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("1");
            }
        });
        this.digit2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("2");
            }
        });
        this.digit3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("3");
            }
        });
        this.digit4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("4");
            }
        });
        this.digit5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("5");
            }
        });
        this.digit6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("6");
            }
        });
        this.digit7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("7");
            }
        });
        this.digit8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("8");
            }
        });
        this.digit9Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("9");
            }
        });
        // calculate() must run before operator is overwritten, because it applies the previous
        // operator to the display value. When the last press was an operator, the trailing
        // character is swapped, so "12+" followed by "-" becomes "12-". beginNewEntry() then arms
        // replace mode.
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calculate();
                operator = '+';
                newOperand = false;
                if (replaceOperator) {
                    try {
                        StringBuilder expBuilder = new StringBuilder(expression);
                        expBuilder.deleteCharAt(expression.length() - 1);
                        String exp = expBuilder.toString() + operator;
                        expression = exp;
                        expressionView.setText(exp);
                    } catch (Exception e) {
                    }

                } else {
                    expression = expression + operator;
                    expressionView.setText(expression);
                }
                numberDisplay.setText(null);
                beginNewEntry();
            }
        });
        // Same sequence as addition, with '-' both stored and shown.
        this.subtractButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calculate();
                operator = '-';
                newOperand = false;
                if (replaceOperator) {
                    try {
                        StringBuilder expBuilder = new StringBuilder(expression);
                        expBuilder.deleteCharAt(expression.length() - 1);
                        String exp = expBuilder.toString() + operator;
                        expression = exp;
                        expressionView.setText(exp);
                    } catch (Exception e) {
                    }
                } else {
                    expression = expression + operator;
                    expressionView.setText(expression);
                }
                numberDisplay.setText(null);
                beginNewEntry();
            }
        });
        // Stores '*' but appends '×'. In the replace branch the stored '*' is appended and the
        // replaceAll below turns it into '×', so "12+" followed by × ends as "12×".
        this.multiplyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calculate();
                operator = '*';
                newOperand = false;
                if (replaceOperator) {
                    try {
                        StringBuilder expBuilder = new StringBuilder(expression);
                        expBuilder.deleteCharAt(expression.length() - 1);
                        String exp = expBuilder.toString() + operator;
                        expression = exp;
                        expressionView.setText(exp);
                    } catch (Exception e) {
                    }
                } else {
                    expression = expression + "×";
                    expressionView.setText(expression);
                }
                try {
                    String expTextBuilder = expressionView.getText().toString();
                    if (expTextBuilder.contains(String.valueOf('*'))) {
                        String replace = expTextBuilder.replaceAll("\\*", "×");
                        expression = replace;
                        expressionView.setText(expression);
                    }
                } catch (Exception e2) {
                }
                numberDisplay.setText(null);
                beginNewEntry();
            }
        });
        // Stores '/' but shows '÷'. As with multiply, a '/' written by the replace branch is
        // converted by the replaceAll below.
        this.divideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calculate();
                operator = '/';
                newOperand = false;
                if (replaceOperator) {
                    try {
                        StringBuilder expBuilder = new StringBuilder(expression);
                        expBuilder.deleteCharAt(expression.length() - 1);
                        String exp = expBuilder.toString() + operator;
                        expression = exp;
                        expressionView.setText(exp);
                    } catch (Exception e) {
                    }
                } else {
                    expression = expression + "÷";
                    expressionView.setText(expression);
                }
                try {
                    String expTextBuilder = expressionView.getText().toString();
                    if (expTextBuilder.contains("/")) {
                        String replace = expTextBuilder.replaceAll("/", "÷");
                        expression = replace;
                        expressionView.setText(expression);
                    }
                } catch (Exception e2) {
                }
                numberDisplay.setText(null);
                beginNewEntry();
            }
        });

        // Acts only before equals and not directly after an operator or a previous percent. If the
        // view holds an operator, the display value is divided by 100; for example, "200+10" turns
        // the display into 0.1. Without an operator the display becomes 0.
        this.percentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (operator != '=') {
                    if (!(replaceOperator || percentCalculated)) {
                        double result = 0.0d;
                        try {
                            String expressionBuilder = expressionView.getText().toString();
                            if (expressionBuilder.contains("+") || expressionBuilder.contains("-") || expressionBuilder.contains("×") || expressionBuilder.contains("÷")) {
                                result = Double.parseDouble(localeNumberHelper.normalizeNumber(numberDisplay.getText().toString())) / 100.0d;
                            }
                            percentValue = result;
                        } catch (Exception e) {
                        }
                        String text = preciseFormat.format(result);
                        numberDisplay.setText(text);
                        expressionView.setText(expression + "%");
                        expression = expression + "%";
                        percentCalculated = true;
                        modifier = '%';
                        // percentCalculated is set before this call, so calculate() keeps the
                        // display instead of clearing it. Setting operator to '=' afterwards
                        // blocks further digits.
                        calculate();
                        textView.setText(text + " click %");
                        replaceOperator = false;
                        percentCalculated = true;
                        resultShown = true;
                        operator = '=';
                    }
                }
            }
        });
        // calculate() runs with equalsPressed set, which allows the stock summary branch to run.
        // After the call the flag is cleared again.
        this.equalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                equalsPressed = true;
                if (afterEquals) {
                    char[] charArray = expressionView.getText().toString().toCharArray();
                    for (int j = 0; j < charArray.length; j++) {
                        if (charArray[j] == '%') {
                            percentCalculated = true;
                            break;
                        }
                    }
                }
                calculate();
                newOperand = false;

                // Drops a trailing operator, so "12+" closes as "12". The suffix depends on
                // whether a percent was applied: " = " without one, " =" when the text already has
                // '%', and "% =" otherwise.
                String expressionBuilder = "";
                try {
                    char[] expressionChars = expression.toCharArray();
                    for (int i = 0; i < expressionChars.length; i++) {
                        if (i == expressionChars.length - 1 && (expressionChars[i] == '+' || expressionChars[i] == '-' || expressionChars[i] == '×' || expressionChars[i] == '*' || expressionChars[i] == '÷' || expressionChars[i] == '/')) {
                            break;
                        }
                        expressionBuilder += expressionChars[i];
                    }
                    expression = expressionBuilder;
                } catch (Exception e) {
                }
                if (expressionBuilder.contains("=")) {
                    expressionView.setText(expressionBuilder);
                } else if (!percentCalculated) {
                    expressionView.setText(expressionBuilder + " = ");
                } else if (expressionBuilder.contains("%")) {
                    expressionView.setText(expressionBuilder + " =");
                } else {
                    expressionView.setText(expressionBuilder + "% =");
                }
                // Resetting result to NaN makes the next operator press seed a new total from this
                // displayed value. Digits stay blocked while operator is '='.
                String outPut = preciseFormat.format(result);
                numberDisplay.setText(outPut);

                result = Double.NaN;
                operator = '=';
                replaceOperator = false;
                equalsPressed = false;
                resultShown = true;
                percentCalculated = false;
                afterEquals = true;
                percentValue = 0.0d;
                resetFlag = false;
            }
        });
        // Resets the calculation state and hides the stock summary but keeps memory. Memory is
        // cleared only by the long press.
        this.zeroButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numberDisplay.setText(null);
                expressionView.setText(null);
                result = Double.NaN;
                operator = '0';
                replaceOperator = false;
                percentCalculated = false;
                afterEquals = false;
                percentValue = 0.0d;
                resetFlag = false;
                unitCount = 0.0d;
                operatorPresent = false;
                expression = "";
                equalsPressed = false;
                unitView.setText("");
                unitView.setVisibility(View.INVISIBLE);
                profitView.setVisibility(View.INVISIBLE);
                afterDelete = false;
            }
        });
    }

    /**
     * Requests a banner ad and sets the initial visibility from adEnabled. Listener callbacks
     * later show the layout when an ad loads, hide it on failure, and request a new ad after the
     * ad is closed. Any exception, such as a missing view, is swallowed.
     */
    private void loadAd() {
        try {
            final AdView adView = (AdView) findViewById(R.id.adView_Cal);
            final LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_Cal);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    bannerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    adView.loadAd(new AdRequest.Builder().build());
                }
            });
            if (this.adEnabled) {
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called after every operator press. It tidies leftovers from a delete, arms replace mode for
     * the next operator, and hides the stock summary lines.
     */
    private void beginNewEntry() {
        restoreExpression();
        this.replaceOperator = true;
        this.unitView.setVisibility(View.INVISIBLE);
        this.profitView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs only after a delete. If the second-to-last character of the view is an operator, the
     * text is cut there and the current operator is appended in display form, e.g. "12+×" with '*'
     * becomes "12×". Otherwise the text stays as it is.
     */
    private void restoreExpression() {
        try {
            // A digit clears afterDelete, so this path is reached only when an operator follows
            // one or more deletes.
            if (this.afterDelete) {
                char[] expressionBuilder = this.expressionView.getText().toString().toCharArray();
                String expression = "";
                for (int i = 0; i < expressionBuilder.length; i++) {
                    if (i == expressionBuilder.length - 2 && (expressionBuilder[i] == '+' || expressionBuilder[i] == '-' || expressionBuilder[i] == '×' || expressionBuilder[i] == '*' || expressionBuilder[i] == '÷' || expressionBuilder[i] == '/')) {
                        break;
                    }
                    expression += expressionBuilder[i];
                }
                // An unchanged length means no operator sat at the second-to-last position, so the
                // view and the expression are left alone.
                if (expression.length() == expressionBuilder.length) {
                    return;
                }
                // Division and multiplication are written back with their display symbols;
                // addition and subtraction are written as stored.
                if (this.operator == '/') {
                    this.expression = expression + "÷";
                }
                if (this.operator == '*') {
                    this.expression = expression + "×";
                }
                if (this.operator == '+') {
                    this.expression = expression + this.operator;
                }
                if (this.operator == '-') {
                    this.expression = expression + this.operator;
                }
                this.expressionView.setText(this.expression);
            }
        } catch (Exception e) {
        }
    }

    //Makes calculation for the selected operator
    private void calculate() {
        // If result is NaN, the total is seeded from the display; an empty display throws there
        // and leaves NaN. Otherwise the display value becomes operand and the pending operator is
        // applied: with result 12, operator '+' and display "3", result becomes 15. An empty
        // display instead selects the stock summary branch.
        String amountText = "";
        // textView shows the running result and operand before the step.
        this.textView.setText(this.result + " < > " + this.operand);
        try {
            if (!Double.isNaN(this.result)) {
                try {
                    // A failed parse keeps the previous operand. The arithmetic below is still
                    // skipped whenever the display is empty.
                    this.operand = Double.valueOf(this.localeNumberHelper.normalizeNumber(this.numberDisplay.getText().toString())).doubleValue();
                } catch (Exception e) {
                }

                if (!this.numberDisplay.getText().toString().equals("")) {
                    try {
                        if (this.operator == '+') {
                            this.result += this.operand;
                        } else if (this.operator == '-') {
                            this.result -= this.operand;
                        } else if (this.operator == '*') {
                            this.result *= this.operand;
                        } else if (this.operator == '/') {
                            this.result /= this.operand;
                        } else if (this.modifier == '%') {
                            if (this.operator == '+') {
                                this.result += this.operand;
                            } else if (this.operator == '-') {
                                this.result -= this.operand;
                            } else if (this.operator == '*') {
                                this.result *= this.operand;
                            } else if (this.operator == '/') {
                                this.result /= this.operand;
                            }
                            this.numberDisplay.setText(String.valueOf(this.result));
                            this.operator = '0';
                        }
                    } catch (Exception e2) {
                    }
                } else {
                    // Stock entry of the form "amount ÷ buy price × sell price - amount"
                    char[] strExpression = this.expressionView.getText().toString().toCharArray();
                    // Collects '-', '×', '*', '÷' and '/' in order and ignores '+'. "1000÷25×30-"
                    // yields "÷×-", which gives shapeCount 3.
                    String operators = "";
                    for (int k = 0; k < strExpression.length; k++) {
                        if (strExpression[k] == '-' || strExpression[k] == '×' || strExpression[k] == '*' || strExpression[k] == '÷' || strExpression[k] == '/') {
                            operators = operators + strExpression[k];
                        }
                    }

                    char[] operatorChars = operators.toCharArray();
                    int shapeCount = 0;
                    // After a percent, the count starts at 3, so any further matched operator
                    // takes it past 3 and skips the summary.
                    if (this.percentCalculated) {
                        shapeCount = 3;
                    }

                    for (int j2 = 0; j2 < operatorChars.length; j2++) {
                        if (j2 == 0 && operatorChars[j2] == '÷' || operatorChars[j2] == '/') {
                            shapeCount++;
                        }
                        if (j2 == 1 && operatorChars[j2] == '×' || operatorChars[j2] == '*') {
                            shapeCount++;
                        }
                        if (j2 == 2 && operatorChars[j2] == '-') {
                            shapeCount++;
                        }
                    }

                    if (!this.equalsPressed || shapeCount != 3) {
                        this.unitView.setVisibility(View.INVISIBLE);
                        this.profitView.setVisibility(View.INVISIBLE);
                    } else {
                        //Difference & Unit
                        Double number1 = Double.valueOf(0.0d);
                        Double number2 = Double.valueOf(0.0d);
                        try {
                            // For "1000÷25×30-" the part after ÷ is "25×30-". It splits into buy
                            // price 25 and sell price "30-", and the trailing '-' or '=' is
                            // stripped before parsing.
                            StringTokenizer strTokenizer = new StringTokenizer(this.expressionView.getText().toString(), "÷");
                            strTokenizer.nextToken().trim();
                            String nextToken = strTokenizer.nextToken().trim();
                            StringTokenizer priceTokenizer = new StringTokenizer(nextToken, "×");
                            String num1 = this.localeNumberHelper.normalizeNumber(priceTokenizer.nextToken().trim());
                            String num2 = this.localeNumberHelper.normalizeNumber(priceTokenizer.nextToken().trim());
                            if (num2.contains("-")) {
                                num2 = this.textHelper.removeChars(num2, "-");
                            } else if (num2.contains("=")) {
                                num2 = this.textHelper.removeChars(num2, "=");
                            }

                            number1 = Double.valueOf(num1);
                            number2 = Double.valueOf(num2);
                        } catch (Exception e) {
                        }

                        try {
                            // Reads the number before the first operator, 1000 in the example,
                            // into operand.
                            char[] strFirstNumber = this.expressionView.getText().toString().toCharArray();
                            String firstNumber = "";
                            for (int j2 = 0; j2 < strFirstNumber.length; j2++) {
                                if (strFirstNumber[j2] == '+' || strFirstNumber[j2] == '-' || strFirstNumber[j2] == '×' || strFirstNumber[j2] == '*' || strFirstNumber[j2] == '÷' || strFirstNumber[j2] == '/') {
                                    break;
                                }
                                firstNumber += strFirstNumber[j2];
                            }
                            this.operand = Double.valueOf(this.localeNumberHelper.normalizeNumber(firstNumber)).doubleValue();
                        } catch (Exception e) {
                        }

                        Double percentDiff = number1;
                        Double priceResult = number2;
                        try {
                            char[] strSecondNumber = this.expressionView.getText().toString().toCharArray();
                            String unitPrice = "";
                            int flagDivide = 1;
                            int flagMultiply = 1;
                            // The characters before the first ÷ form the amount. Those between the
                            // ÷ and the × form the buy price, and the loop stops at '+', '-' or
                            // '%'. In the example the amount is 1000 and the buy price is 25.
                            for (int j2 = 0; j2 < strSecondNumber.length; j2++) {
                                if (strSecondNumber[j2] == '÷' || strSecondNumber[j2] == '/' || strSecondNumber[j2] == '×' || strSecondNumber[j2] == '*') {
                                    if (strSecondNumber[j2] == '/' || strSecondNumber[j2] == '÷') {
                                        flagDivide = 0;
                                    }
                                    if (strSecondNumber[j2] == '*' || strSecondNumber[j2] == '×') {
                                        flagMultiply = 0;
                                    }
                                }
                                if (strSecondNumber[j2] == '+' || strSecondNumber[j2] == '-' || strSecondNumber[j2] == '%') {
                                    break;
                                }
                                if (flagDivide != 0) {
                                    amountText += strSecondNumber[j2];
                                }
                                if (flagMultiply == 1 && flagDivide == 0 && strSecondNumber[j2] != '÷') {
                                    unitPrice += strSecondNumber[j2];
                                }
                            }

                            Double amount = Double.valueOf(this.localeNumberHelper.normalizeNumber(amountText));
                            Double buyPrice = Double.valueOf(this.localeNumberHelper.normalizeNumber(unitPrice));
                            // Example figures: a percentage of 30/25×100−100 = 20, a difference of
                            // 30−25 = 5, and a unit count of 1000/25 = 40.
                            double newPercentDiff = number2.doubleValue() / number1.doubleValue() * 100.0d - 100.0d;
                            priceResult = number2.doubleValue() - number1.doubleValue();
                            try {
                                this.unitCount = amount.doubleValue() / buyPrice.doubleValue();
                            } catch (Exception e) {
                            }
                            percentDiff = newPercentDiff;
                        } catch (Exception e2) {
                        }

                        try {
                            if (!this.percentCalculated) {
                                // The running total of 1000÷25×30 is 1200, so subtracting the
                                // amount leaves 200. The summary then shows 40 units, a difference
                                // of 5 and 20 %. After a percent, the total is instead the first
                                // number minus the running total.
                                this.result -= this.operand;
                                if (this.unitCount != 0.0d) {
                                    this.unitView.setText(this.wholeFormat.format(this.unitCount) + "  Unit, " + getResources().getString(R.string.difference) + "  " + this.twoDecimalFormat.format(priceResult));
                                    this.profitView.setText(this.twoDecimalFormat.format(percentDiff) + " % " + getResources().getString(R.string.Profit));
                                    this.unitView.setVisibility(View.VISIBLE);
                                    this.profitView.setVisibility(View.VISIBLE);
                                    this.analytics.logDetailEvent("Calculated from cal.", "หุ้นคิดจากเครื่องคิดเลข");
                                }
                            } else {
                                this.result = this.operand - this.result;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // The display is cleared so the next number starts fresh. After a percent, the
                // display keeps its value and the flag is consumed instead.
                if (!this.percentCalculated) {
                    this.numberDisplay.setText(null);
                } else {
                    this.percentCalculated = false;
                }
                this.textView.setText(" % = " + this.result);
            } else {
                this.result = Double.valueOf(this.localeNumberHelper.normalizeNumber(this.numberDisplay.getText().toString())).doubleValue();
            }
        } catch (Exception e) {
        }
    }

    private void appendDigit(String digit) {
        helpImage.setVisibility(View.GONE);
        // Digits are ignored after equals or percent until an operator or clear changes operator.
        if (this.operator != '=') {
            String newEntry = this.inputField.getText().toString();
            // Reads inputField, the watcher-processed copy of the display. Four digits after the
            // separator stop input: "3.1415" takes no more digits, while "3." has no second token
            // and is allowed.
            if (newEntry.contains(this.defaultDecimalSymbol)) {
                StringTokenizer decimalTokenizer = new StringTokenizer(newEntry, this.defaultDecimalSymbol);
                String decimals = "";
                try {
                    decimalTokenizer.nextToken();
                    decimals = decimalTokenizer.nextToken();
                } catch (Exception e) {
                }
                // At most four decimal places
                if (decimals.length() == 4) {
                    return;
                }
            }
            char[] expressionChars = this.expression.toCharArray();
            try {
                // Only expressions shorter than three characters are checked, and only index 0 is
                // examined. This handles an operator pressed before any number: "+" becomes ""
                // before the digit is appended.
                if (expressionChars.length < 3) {
                    for (int i = 0; i < expressionChars.length; i++) {
                        if (i == 0) {
                            // Drop a leading operator
                            String tempNumber = String.valueOf(expressionChars[0]);
                            String leadingRemoved;
                            if (expressionChars[i] != '-' && expressionChars[i] != '×' && expressionChars[i] != '*' && expressionChars[i] != '÷' && expressionChars[i] != '/') {
                                if (expressionChars[i] != '+' || !this.expression.contains(tempNumber)) {
                                    continue;
                                }
                                leadingRemoved = tempNumber.replaceAll("\\+", "");
                            } else {
                                if (!this.expression.contains(tempNumber)) {
                                    continue;
                                }
                                leadingRemoved = tempNumber.replaceAll(tempNumber, "");
                            }
                            this.expression = leadingRemoved;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The digit goes to both the expression and the display. Setting the display text also
            // fires its watcher.
            this.expression = this.expression + digit;
            this.expressionView.setText(this.expression);

            this.numberDisplay.setText(this.numberDisplay.getText() + digit);
            // A typed digit ends delete mode and replace mode, clears the memory-recall marker and
            // marks the result as no longer shown.
            this.afterDelete = false;
            this.replaceOperator = false;
            this.operatorPresent = false;
            this.resultShown = false;

        }
    }

    private void showToast(String toastMessage) {
        Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a custom tab with the primary toolbar colour, a page title, a close icon and slide
     * animations. It then opens whatever helpUrl holds at that moment through the CustomTabs
     * helper.
     */
    private void openHelpDocument() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.cancel));
        applyTransition(builder);
        CustomTabs.CustomTabsBuilder.openCustomTab(this, builder.build(), Uri.parse(this.helpUrl), new CustomTabs.CustomTabsCallback());
    }

    private void applyTransition(CustomTabsIntent.Builder builder) {
        builder.setStartAnimations(this, android.R.anim.slide_out_right, android.R.anim.slide_in_left);
        builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Must run in onCreate, because onStart and onStop call bind and unbind on customTabs. The
     * prefetch uses the initial helpUrl value.
     */
    private void initCustomTabs() {
        this.customTabs = new CustomTabs.CustomTabsBuilder();
        this.customTabs.setTabListener(this.tabListener);
        this.customTabs.prefetchUrl(Uri.parse(this.helpUrl), null, null);
    }

    /**
     * Supports 4, 3, 2 and 0 fraction digits; any other count gets an empty pattern. Separators
     * come from the default locale, so with 4 the value 1234.5 formats as "1,234.5" where the
     * comma groups and the period separates.
     */
    public DecimalFormat createFormat(int number) {
        String outPut;
        if (number == 4) {
            outPut = "###,###.####";
        } else if (number == 3) {
            outPut = "###,###.###";
        } else if (number == 2) {
            outPut = "###,###.##";
        } else if (number == 0) {
            outPut = "###,###";
        } else {
            outPut = "";
        }
        DecimalFormat theFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        theFormat.applyPattern(outPut);
        return theFormat;
    }

    /**
     * Order matters here. localeNumberHelper must exist before the separator is read, and
     * settings, memoryValue and defaultDecimalSymbol must be set before initViews() wires the
     * handlers and the memory indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);

        this.textHelper = new SettingsManager(this);
        this.localeNumberHelper = new LocaleNumberHelper(this);
        initCustomTabs();

        // The ad flag defaults to enabled.
        this.adSettings = getSharedPreferences("Group_Ad", MODE_PRIVATE);
        this.settings = getSharedPreferences("Group_Setting", MODE_PRIVATE);
        this.editor = this.settings.edit();
        memoryValue = this.settings.getString("KepMEMSP", "");
        // adEnabled sets only the banner's first visibility; the ad listener can change it
        // afterwards.
        this.adEnabled = this.adSettings.getBoolean("EnableAd", this.defaultAdEnabled);
        try {
            this.analytics = new AnalyticsLogger(this);
        } catch (Exception e) {
        }
        this.defaultDecimalSymbol = this.localeNumberHelper.getLocaleSymbol("DecimalSeparator");
        try {
            loadAd();
        } catch (Exception e) {
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the tab helper whenever the activity becomes visible; onStop releases it.
        this.customTabs.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds in onStop, matching the bind in onStart, so every start is paired with a stop.
        this.customTabs.unbind(this);
    }
}
