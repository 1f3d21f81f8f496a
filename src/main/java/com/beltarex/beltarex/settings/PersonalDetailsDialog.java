/*
 * Dialog that shows the saved commenting name and email, and writes the edited values back when
 * Save is pressed.
 */
package com.beltarex.beltarex.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.EditText;

import com.beltarex.beltarex.R;

/**
 * Name and email boxes for commenting, filled from SettingsStore and saved to it.
 */
public class PersonalDetailsDialog extends AppCompatDialog {

    public PersonalDetailsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personal_details);
        setTitle(R.string.pref_personal_details);

        // Created here rather than taken from AppController.
        SettingsStore settings = new SettingsStore(getContext());
        EditText nameBox = findViewById(R.id.edit_text_name);
        EditText emailBox = findViewById(R.id.edit_text_email);
        nameBox.setText(settings.getName());
        emailBox.setText(settings.getEmail());

        findViewById(R.id.btn_save).setOnClickListener(view -> {
            // Trimmed before saving, so " name " is stored as "name"; an empty box stores an empty
            // string.
            settings.setName(nameBox.getText().toString().trim());
            settings.setEmail(emailBox.getText().toString().trim());
            // Saving happens only through this button; closing the dialog another way leaves the
            // settings as they were.
            dismiss();
        });
    }
}
