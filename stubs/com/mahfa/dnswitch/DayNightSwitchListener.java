/*
 * Stand-in for DayNightSwitch's listener (com.mahfa.dnswitch, JitPack only).
 */
package com.mahfa.dnswitch;

public interface DayNightSwitchListener {
    void onSwitch(boolean isNight);
}
