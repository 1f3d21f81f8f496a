/*
 * Stand-in for Yalantis GuillotineMenu's listener (com.yalantis:guillotinemenu, not on Maven Central).
 */
package com.yalantis.guillotine.interfaces;

public interface GuillotineListener {
    void onGuillotineOpened();

    void onGuillotineClosed();
}
