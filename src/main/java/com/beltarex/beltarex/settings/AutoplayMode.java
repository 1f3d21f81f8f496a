/*
 * Lists the three choices for video autoplay, which SettingsStore maps from stored preference
 * strings.
 */
package com.beltarex.beltarex.settings;

public enum AutoplayMode {
    ALWAYS, WIFI_ONLY, NEVER
}
