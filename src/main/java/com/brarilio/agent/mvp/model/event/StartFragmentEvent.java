/*
 * Describes a request to start an ISupportFragment, along with a tag, a launch mode and a pop
 * flag.
 */
package com.brarilio.agent.mvp.model.event;

import me.yokeyword.fragmentation.ISupportFragment;

public class StartFragmentEvent {

    public ISupportFragment toFragment;

    public String tag;

    public int launchMode;

    public boolean isNeedPop;

    public StartFragmentEvent() {
    }

    public StartFragmentEvent(ISupportFragment toFragment) {
        // A null fragment leaves every field at its default: null target and tag, launchMode 0.
        if (toFragment == null) return;
        this.toFragment = toFragment;
        // The tag is the class's toString, so it includes the prefix, e.g. "class
        // com.x.HomeFragment".
        this.tag = toFragment.getClass().toString();
        this.launchMode = ISupportFragment.STANDARD;
    }

    public StartFragmentEvent(ISupportFragment toFragment, int launchMode) {
        if (toFragment == null) return;
        this.toFragment = toFragment;
        this.tag = toFragment.getClass().toString();
        this.launchMode = launchMode;
    }

    /**
     * This constructor stores the fragment without a null check and leaves tag null.
     */
    public StartFragmentEvent(ISupportFragment toFragment, int launchMode, boolean isNeedPop) {
        this.toFragment = toFragment;
        this.launchMode = launchMode;
        this.isNeedPop = isNeedPop;
    }

}
