/*
 * Lists the three reading text sizes that SettingsStore.getTextSize returns.
 */
package com.beltarex.beltarex.settings;

public enum TextSize {
    SMALL, MEDIUM, LARGE
}
