/*
 * Callbacks for two failure states: no network connection, and no cached data to fall back on.
 */
package com.beltarex.beltarex.api;

public interface StateListener {
    void onNetworkUnavailable();
    void onCacheUnavailable();
}
