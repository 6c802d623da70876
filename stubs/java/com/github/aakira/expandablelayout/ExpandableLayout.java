/*
 * Stand-in for com.github.aakira.expandablelayout.ExpandableLayout, the interface of AAkira's
 * ExpandableLayout library (not served here). Only the member the app calls.
 */
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    /** Expands the layout if it is collapsed, collapses it if it is expanded. */
    void toggle();
}
