package com.beltarex.beltarex.settings2;

/**
 * SettingsStore.getAutoplayMode maps unknown stored labels to WIFI_ONLY.
 */
public enum AutoplayMode {
    ALWAYS, WIFI_ONLY, NEVER
}
