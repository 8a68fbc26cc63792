/*
 * Edits one value, the average percent, held by SettingsManager. The field starts with the stored
 * value, and every text change saves the whole text, with no parsing or validation here. Back
 * returns RESULT_OK with "param_result" set to "Setting". The value itself is not in the result,
 * so the caller has to read it from SettingsManager.
 */
package com.selvania.cal.stockcalculation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Setting_Average extends AppCompatActivity {
    SettingsManager preferenceStore;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_setting__average);

        EditText editText_Average = (EditText) findViewById(R.id.editText_Average_Percent);
        preferenceStore = new SettingsManager(this);

        editText_Average.setText(preferenceStore.getPercentAverage());
        editText_Average.addTextChangedListener(new TextWatcher() {
            // Runs after each edit, so clearing the field saves an empty string. Exceptions while
            // saving are ignored.
            public void afterTextChanged(Editable s) {
                try {
                    String DecString = s.toString();
                    preferenceStore.setPercentAverage(DecString);
                } catch (Exception exception) {

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });

    }

    @Override
    public void onBackPressed() {
        returnToSettings();

    }

    private void returnToSettings() {
        Bundle conData = new Bundle();
        String data = "Setting";
        conData.putString("param_result", data);
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);

        finish();
    }
}
