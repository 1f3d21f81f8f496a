/*
 * Callback the bookmark adapter calls once a delete leaves its list empty.
 */
package com.beltarex.beltarex.bookmarks;

public interface OnEmptyListener {
    void onEmpty();
}
