/*
 * Stand-in for javiersantos AppUpdater's UpdateFrom enum (com.github.javiersantos:AppUpdater, JitPack only).
 */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    /**
     * The library also offers GITHUB, JSON, XML and others.
     */
    GOOGLE_PLAY
}
