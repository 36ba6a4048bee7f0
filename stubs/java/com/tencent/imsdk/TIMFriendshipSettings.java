// Stand-in for the Tencent IM SDK (com.tencent.imsdk): which profile fields the SDK fetches.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipSettings {
    final List<String> customTags = new ArrayList<>();

    public TIMFriendshipSettings addCustomTag(String tag) {
        if (!customTags.contains(tag)) customTags.add(tag);
        return this;
    }
}
