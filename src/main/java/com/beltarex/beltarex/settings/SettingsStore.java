/*
 * Reads and writes the user's settings in the app's default SharedPreferences, under fixed keys.
 * Each setter writes through one shared editor and commits it at once, so the value is on disk
 * when the setter returns. Getters fall back to defaults for missing keys, and the three choice
 * settings turn stored display strings into enums, with a fallback for any string they do not
 * recognize.
 */
package com.beltarex.beltarex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.beltarex.beltarex.ui.Defaults;

public class SettingsStore {
  private final String nightModeKey = "is_night";
  private final String openInBrowserKey = "open_in_browser";
  private final String readingTextSizeKey = "reading_text_size";
  private final String videoAutoplayKey = "video_autoplay";

  private final String notificationKey = "notification";
  private final String popupDialogKey = "popup_dialog";
  private final String nameKey = "name";
  private final String emailKey = "email";

  private final String categoryLoadTimeKey = "category_load_time";
  private final String popupLoadTimeKey = "popup_load_time";

  private SharedPreferences preferences;
  /**
   * A single editor reused by every setter; each put is followed by commit, so no change waits for
   * a later write.
   */
  private SharedPreferences.Editor editor;
  private Context context;

  public SettingsStore(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    editor = preferences.edit();
    this.context = context;
  }

  public void setNightMode(boolean isNight) {
    editor.putBoolean(nightModeKey, isNight);
    // commit writes to disk on the calling thread and returns only when it is done.
    editor.commit();
  }

  public boolean isNightMode() {
    return preferences.getBoolean(nightModeKey, false);
  }

  public boolean isNotificationEnabled() {
    return preferences.getBoolean(notificationKey, true);
  }

  public void setCategoryLoadTime(long time) {
    editor.putLong(categoryLoadTimeKey, time);
    editor.commit();
  }

  public long getCategoryLoadTime() {
    // 0 means the time was never stored.
    return preferences.getLong(categoryLoadTimeKey, 0);
  }

  public void setPopupLoadTime(long time) {
    editor.putLong(popupLoadTimeKey, time);
    editor.commit();
  }

  public long getPopupLoadTime() {
    return preferences.getLong(popupLoadTimeKey, 0);
  }

  public void setName(String name) {
    editor.putString(nameKey, name);
    editor.commit();
  }

  public String getName() {
    // An empty string means no name was saved.
    return preferences.getString(nameKey, "");
  }

  public void setEmail(String email) {
    editor.putString(emailKey, email);
    editor.commit();
  }

  public String getEmail() {
    return preferences.getString(emailKey, "");
  }

  public TextSize getTextSize() {
    // A missing key takes the default from Defaults. Only the exact strings "Small" and "Large"
    // give those sizes, and anything else, including "small", gives MEDIUM.
    String size = preferences.getString(readingTextSizeKey, Defaults.getDefaultTextSize(context));

    switch (size) {
      case "Small":
        return TextSize.SMALL;
      case "Large":
        return TextSize.LARGE;
      default:
        return TextSize.MEDIUM;
    }
  }

  public AutoplayMode getAutoplayMode() {
    // Matching is exact on the stored display text, and any other string falls back to WIFI_ONLY,
    // the same as the default.
    String autoplayMode = preferences.getString(videoAutoplayKey, "Autoplay on Wi-Fi only");

    switch (autoplayMode) {
      case "Autoplay always":
        return AutoplayMode.ALWAYS;
      case "Autoplay on Wi-Fi only":
        return AutoplayMode.WIFI_ONLY;
      case "Never autoplay, tap to play":
        return AutoplayMode.NEVER;
      default:
        return AutoplayMode.WIFI_ONLY;
    }
  }

  public PopupFrequency getPopupFrequency() {
    // Any string other than the three exact labels, for example "Weekly", gives ONCE_A_DAY, the
    // same as the default.
    String popupFrequency = preferences.getString(popupDialogKey, "Once a day");

    switch (popupFrequency) {
      case "Always show":
        return PopupFrequency.ALWAYS;
      case "Once a day":
        return PopupFrequency.ONCE_A_DAY;
      case "Never":
        return PopupFrequency.NEVER;
      default:
        return PopupFrequency.ONCE_A_DAY;
    }
  }

  public boolean isOpenInBrowser() {
    return preferences.getBoolean(openInBrowserKey, false);
  }
}
