package com.beltarex.beltarex.settings2;

/**
 * SettingsStore.getTextSize maps unknown stored labels to MEDIUM.
 */
public enum TextSize {
    SMALL, MEDIUM, LARGE
}
