/*
 * Lists the three choices for how often the popup dialog appears, which SettingsStore maps from
 * stored strings.
 */
package com.beltarex.beltarex.settings;

public enum PopupFrequency {
    ALWAYS, ONCE_A_DAY, NEVER
}
