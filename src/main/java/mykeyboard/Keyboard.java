/*
 * Builds an on-screen numeric keypad from a layout and maps each button id to the text it types.
 * Pressed keys send that text into the InputConnection most recently passed to bindConnection.
 * Keys do nothing until bindConnection has been called, which also fetches the vibrator and hides
 * the system soft keyboard for the given view. The decimal key both shows and types the locale's
 * separator from LocaleNumberHelper. The ad container and ad view are set to GONE before the
 * banner manager loads into them.
 */
package mykeyboard;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.selvania.cal.stockcalculation.BannerAdManager;
import com.selvania.cal.stockcalculation.LocaleNumberHelper;
import com.selvania.cal.stockcalculation.R;
import com.selvania.cal.stockcalculation.SettingsManager;

/**
 * A modular on-screen keyboard
 */
public class Keyboard extends LinearLayout implements View.OnClickListener{

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button0;
	private Button dotButton;
	private Button deleteButton;
	private Button enterButton;
	private Context context;
	/**
	 * This stays null until bindConnection runs. Before that, the vibrate call in onClick throws
	 * and its catch absorbs the error.
	 */
	public Vibrator vibrator;
	LocaleNumberHelper preferences;
	/**
	 * Maps a clicked view id to the exact text committed for it. The delete button has no entry
	 * because onClick handles it separately.
	 */
	SparseArray<String> keyLabels = new SparseArray<String>();
	InputConnection inputConnection;
	BannerAdManager adManager;
	private AdView adView;
	private FrameLayout adContainer;

	public Keyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Keyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		this.context = context;
		this.preferences = new LocaleNumberHelper(context);
		new SettingsManager(this.context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With attachToRoot set to true, the inflated keys become children of this layout, so the
		// findViewById calls below find them. The layout must contain every id looked up here, or
		// the setOnClickListener calls fail.
		layoutInflater.inflate(R.layout.my_keboard, this, true);

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);
		button6 = (Button) findViewById(R.id.button6);
		button7 = (Button) findViewById(R.id.button7);
		button8 = (Button) findViewById(R.id.button8);
		button9 = (Button) findViewById(R.id.button9);
		button0 = (Button) findViewById(R.id.button0);
		dotButton = (Button) findViewById(R.id.button_dot);
		deleteButton = (Button) findViewById(R.id.button_delete);
		enterButton = (Button) findViewById(R.id.button_enter);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button0.setOnClickListener(this);
		dotButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		// The separator is read once, at construction, so a later locale change does not reach
		// this instance.
		String decimalSepara = this.preferences
				.getLocaleSymbol("DecimalSeparator");
		dotButton.setText(decimalSepara);

		// Create a lookup-table (SparseArray) to hold all the keys and their
		// values.
		keyLabels.put(R.id.button1, "1");
		keyLabels.put(R.id.button2, "2");
		keyLabels.put(R.id.button3, "3");
		keyLabels.put(R.id.button4, "4");
		keyLabels.put(R.id.button5, "5");
		keyLabels.put(R.id.button6, "6");
		keyLabels.put(R.id.button7, "7");
		keyLabels.put(R.id.button8, "8");
		keyLabels.put(R.id.button9, "9");
		keyLabels.put(R.id.button0, "0");
		keyLabels.put(R.id.button_dot, decimalSepara);
		// The enter key commits a newline character rather than sending an editor action.
		keyLabels.put(R.id.button_enter, "\n");
		keyLabels.put(R.id.buttonDelAll, "");

		this.adManager = new BannerAdManager(context);
		adContainer = (FrameLayout) findViewById(R.id.linearLayout_adkeyboard);
		adView = (AdView) findViewById(R.id.adView_onkeyboad1);
		adContainer.setVisibility(android.view.View.GONE);
		adView.setVisibility(android.view.View.GONE);
		// The view returned by loadBanner replaces the inflated one held in adView.
		adView = adManager.loadBanner(context, adContainer, adView,
				context.getString(R.string.Ads_keyBoard));
	}

	public static void hideKeyboard(Context context, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any failure, for example a view without a window, is swallowed, so hiding the
			// keyboard is best effort.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		catch (Exception ex) {
		}
	}

	public void bindConnection(InputConnection inputConnection, Context context, View v) {
		this.inputConnection = inputConnection;
		this.vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
		// Hides the system input method for this view so that only this keypad is used to type
		// into it.
		hideKeyboard(context,v);
	}

	@Override
	public void onClick(View v) {
		// Give haptic feedback, do nothing if there is no connection to the
		// edit box, otherwise commit text.
		// If the delete button was pressed, delete character to the left of the
		// cursor.
		try {
			vibrator.vibrate(20);
		}
		catch (Exception ex) {
		}

		// Without a bound connection, a click only vibrates.
		if (inputConnection == null) {
			return;
		}
		if (v.getId() == R.id.button_delete) {

			// When nothing is selected, one character before the cursor is deleted: "123|" becomes
			// "12|". Otherwise, committing empty text replaces the selection: with "23" selected
			// in "123", the text becomes "1".
			CharSequence seltext = inputConnection.getSelectedText(0);
			if (TextUtils.isEmpty(seltext)) {
				inputConnection.deleteSurroundingText(1, 0);
			}
			else {
				inputConnection.commitText("", 1);
			}
		}
		else {
			String text = keyLabels.get(v.getId());
			inputConnection.commitText(text, 1);
		}
	}
}
