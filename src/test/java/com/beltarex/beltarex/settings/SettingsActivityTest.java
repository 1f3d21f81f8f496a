/*
 * Drives the settings screen through its preference list and checks three things. These are the
 * values read back through SettingsStore, the FirebaseMessaging topic subscription, and the
 * personal details dialog. tap() finds a preference row by key, forces a layout so the row has a
 * view holder, clicks it and idles the main looper. choose() does the same, then clicks the dialog
 * item with the matching label.
 */
package com.beltarex.beltarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsStore settings;
    private PreferenceFragmentCompat screen;

    @Before
    public void setUp() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        settings = app.getSettings();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void choicesMadeOnTheScreenAreWhatTheAppReads() {
        // Medium is the text size before any choice is made.
        assertEquals(TextSize.MEDIUM, settings.getTextSize());

        choose("reading_text_size", "Small");
        tap("open_in_browser");
        choose("video_autoplay", "Never autoplay, tap to play");
        choose("popup_dialog", "Never");

        assertEquals(TextSize.SMALL, settings.getTextSize());
        // open_in_browser acts as a switch, so one tap turns it on.
        assertTrue(settings.isOpenInBrowser());
        assertEquals(AutoplayMode.NEVER, settings.getAutoplayMode());
        assertEquals(PopupFrequency.NEVER, settings.getPopupFrequency());
    }

    @Test
    public void theNotificationSwitchLeavesAndRejoinsTheTopic() {
        // The app starts subscribed to the topic; each tap on the switch flips both the setting
        // and the subscription.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("beltarex-notification"));

        tap("notification");
        assertFalse(settings.isNotificationEnabled());
        assertFalse(FirebaseMessaging.getInstance().topics.contains("beltarex-notification"));

        tap("notification");
        assertTrue(settings.isNotificationEnabled());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("beltarex-notification"));
    }

    @Test
    public void personalDetailsAreSavedFromTheirDialog() {
        tap("personal_details");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText(" Ada ");
        ((EditText) dialog.findViewById(R.id.edit_text_email)).setText("ada@example.com");
        dialog.findViewById(R.id.btn_save).performClick();

        // Save closes the dialog.
        assertFalse(dialog.isShowing());
        // The name is trimmed on save; the email is kept as typed.
        assertEquals("Ada", settings.getName());
        assertEquals("ada@example.com", settings.getEmail());
    }

    private void tap(String key) {
        RecyclerView list = screen.getListView();
        // The preference adapter implements PreferencePositionCallback, which maps a key to its
        // adapter position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        // Measuring and laying out after the scroll gives the row a view holder; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(String key, String label) {
        tap(key);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Clicks every item whose text equals the label; with no match nothing is clicked, and
            // the later setting assertion fails.
            if (label.equals(items.getItemAtPosition(i).toString())) items.performItemClick(null, i, i);
        }
        // Idles so the item click's dialog close and preference change are processed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
