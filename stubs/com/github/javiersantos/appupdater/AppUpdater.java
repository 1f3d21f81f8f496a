/*
 * Stand-in for javiersantos AppUpdater (com.github.javiersantos:AppUpdater, JitPack only): the
 * builder the app calls and start(). The real one asks the Play Store for the latest version and
 * shows its dialog when that is newer; the Play Store can't be reached here, so no update is ever
 * found and, with showAppUpdated(false), nothing is shown. It keeps the update button's listener,
 * which the real dialog calls.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    public DialogInterface.OnClickListener updateClickListener;

    public AppUpdater(Context context) {
    }

    /**
     * These setters ignore their argument, where the library keeps it for its update dialog; only
     * the update button's listener is kept.
     */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        return this;
    }

    public AppUpdater setButtonUpdateClickListener(DialogInterface.OnClickListener listener) {
        updateClickListener = listener;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setIcon(int iconRes) {
        return this;
    }

    // No newer version is found (see above), so there is nothing to show.
    public void start() {
    }

    public void stop() {
    }
}
