/*
 * Stand-in for javiersantos AppUpdater's Display enum (com.github.javiersantos:AppUpdater, JitPack only).
 */
package com.github.javiersantos.appupdater.enums;

public enum Display {
    /**
     * The library also offers SNACKBAR and NOTIFICATION.
     */
    DIALOG
}
