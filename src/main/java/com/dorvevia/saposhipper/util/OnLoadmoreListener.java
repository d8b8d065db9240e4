package com.dorvevia.saposhipper.util;

/**
 * A single callback with no arguments; implementers decide what onLoadMore does.
 */
public interface OnLoadmoreListener {
    void onLoadMore();
}
