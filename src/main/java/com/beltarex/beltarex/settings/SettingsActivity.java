/*
 * Hosts the preference list in a fragment placed over the activity's content view. The fragment
 * fills in a default text size, and it turns preference changes into notification subscription
 * changes and a personal details dialog.
 */
package com.beltarex.beltarex.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.notification.NotificationTopics;
import com.beltarex.beltarex.ui.Defaults;

/**
 * The settings screen, opened from the drawer. The preferences (res/xml/preferences.xml) write
 * SettingsStore's keys with the labels it reads.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preference-v7 needs the preferenceTheme that this theme sets.
        setTheme(R.style.SettingsTheme);
        // setTheme comes first because the theme must be in place before super.onCreate sets up
        // the window.
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_title);
        // On recreation, the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // Until chosen, the text size is the device's default one.
            ListPreference textSize = (ListPreference) findPreference("reading_text_size");
            // Null means the key was never saved; setValue also persists the default.
            if (textSize.getValue() == null) {
                textSize.setValue(Defaults.getDefaultTextSize(getContext()));
            }
            // Switching notifications subscribes to or unsubscribes from the topic.
            findPreference("notification").setOnPreferenceChangeListener((preference, value) -> {
                // value is the new switch state, as a Boolean.
                if ((Boolean) value) {
                    NotificationTopics.subscribeToNotifications();
                } else {
                    NotificationTopics.unsubscribeFromNotifications();
                }
                // Returning true lets the preference save the new value.
                return true;
            });
            findPreference("personal_details").setOnPreferenceClickListener(preference -> {
                // getActivity() gives the dialog an activity context; returning true marks the
                // click as handled.
                new PersonalDetailsDialog(getActivity()).show();
                return true;
            });
        }
    }
}
