package mykeyboard;

import android.content.Context;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;

public class KeyboardBinder {
	Keyboard keyboard;
	Context context;
	private Vibrator vibrator;
	private Button clearButton;

	public KeyboardBinder(Context context, Button buttonClear,Keyboard keyboard) {
		try {
			this.keyboard = keyboard;
			this.context = context;
			this.vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
				vibrator.cancel();
		}
		catch (Exception ex) {
		}
		clearButton = buttonClear;

	}

	public void setupEditText(final EditText input){
		input.setRawInputType(InputType.TYPE_CLASS_TEXT);
		input.setTextIsSelectable(true);
		// Tạo bắt sự kiện khi bấm nút xóa
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText(""); 
			}
		});
	}

	public void showKeyboard(EditText editText) {
		// EditText yêu cầu focus
		editText.requestFocus();
		// setTextIsSelectable sets the text again, which moves the cursor: keep it where it was.
		int cursor = editText.getSelectionStart();
		this.setupEditText(editText);
		editText.setSelection(cursor);
		// Tạo một InputConnection cho EditText
		InputConnection inputConnection = editText.onCreateInputConnection(new EditorInfo());
		// set InputConnection cho keyboard
		keyboard.bindConnection(inputConnection, context, editText);
		keyboard.setVisibility(View.VISIBLE);
	}
}
