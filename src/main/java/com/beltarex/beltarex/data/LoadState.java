package com.beltarex.beltarex.data;

/**
 * Progress of one page request, posted by the data sources. FAILED only follows an IOException.
 */
public enum LoadState {
    LOADING,
    LOADED,
    FAILED
}
