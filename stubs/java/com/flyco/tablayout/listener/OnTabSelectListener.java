// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): tab tap callbacks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tap selected another tab. */
    void onTabSelect(int position);

    /** A tap hit the tab that was already selected. */
    void onTabReselect(int position);
}
