package com.beltarex.beltarex.data;

/**
 * Progress of one page request, posted by the data sources. FAILED follows an IOException or an
 * answer without a body (an error status).
 */
public enum LoadState {
    LOADING,
    LOADED,
    FAILED
}
