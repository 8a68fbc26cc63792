/*
 * Fetches a fixed web page's source as a string with Ion and shows it in a TextView, and a button
 * copies that text to the clipboard. The request is asynchronous. Its callback shows a toast when
 * it reports an exception and sets the view's text in every case. The copy handler uses the legacy
 * text clipboard below Honeycomb and ClipData from Honeycomb on, and toasts the outcome.
 */
package com.selvania.cal.stockcalculation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class View_html_Code extends AppCompatActivity {
    int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_html__code);
        Button button = (Button) findViewById(R.id.button_Copy);
         final TextView bodyView = (TextView) findViewById(R.id.textView_getHtml);
        // Load the page source asynchronously and show it as text.
        Ion.with(getApplicationContext()).load("https://www.settrade.com/settrade/#/home").asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String s) {
                if (e != null) {
                    Toast.makeText(getApplicationContext(), "Unable to load the page", Toast.LENGTH_SHORT).show();
                }
                bodyView.setText(s);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            String copiedText;

            public void onClick(View v) {

                Toast toast;
                // Empty text gives a "Nothing to Copy" toast, and nothing is copied.
                copiedText = bodyView.getText().toString();

                if (copiedText.length() == 0) {

                    toast = Toast.makeText(getApplicationContext(), "Nothing to Copy", Toast.LENGTH_SHORT);

                } else {

                    // Below API 11 the deprecated android.text.ClipboardManager takes the string
                    // directly. From API 11 on, the text is wrapped in a plain-text ClipData
                    // labelled "Clip".
                    if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {

                        @SuppressWarnings("deprecation")

                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                        clipboard.setText(copiedText);

                    } else {

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                        ClipData clip = ClipData.newPlainText("Clip", copiedText);
                        toast = Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast
                                .LENGTH_SHORT);

                        // This branch shows its own toast and returns, so the shared toast.show()
                        // below runs only for the legacy and empty cases.
                        toast.show();
                        clipboard.setPrimaryClip(clip);
                        return;

                    }
                    toast = Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast
                            .LENGTH_SHORT);

                }

                toast.show();


            }

        });

    }

}
