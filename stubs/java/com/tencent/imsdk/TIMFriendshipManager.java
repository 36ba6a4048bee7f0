// Stand-in for the Tencent IM SDK (com.tencent.imsdk): profiles of the service's users (standin.Accounts).
package com.tencent.imsdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.im.ImService;

public class TIMFriendshipManager {
    private static final String TAG_MOBILE = "Tag_Profile_Custom_Mobile";
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        ImService.post(() -> {
            if (me.isEmpty()) cb.onError(ImService.ERR_NOT_LOGGED_IN, ImService.describe(ImService.ERR_NOT_LOGGED_IN));
            else cb.onSuccess(profile(me));
        });
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        ImService.post(() -> {
            if (me.isEmpty()) {
                cb.onError(ImService.ERR_NOT_LOGGED_IN, ImService.describe(ImService.ERR_NOT_LOGGED_IN));
                return;
            }
            List<TIMUserProfile> profiles = new ArrayList<>();
            for (String id : identifiers) {
                if (Accounts.byIdentifier(id) != null) profiles.add(profile(id));
            }
            cb.onSuccess(profiles);
        });
    }

    /** The profile of a user; custom fields only as far as the friendship settings ask for them. */
    static TIMUserProfile profile(String identifier) {
        // Profiles are built from the in-process Accounts table rather than fetched from the IM
        // servers as the SDK does.
        Accounts.Account a = Accounts.byIdentifier(identifier);
        Map<String, byte[]> custom = new HashMap<>();
        TIMUserConfig config = TIMManager.getInstance().getUserConfig();
        if (a != null && config != null && config.friendshipSettings != null
                && config.friendshipSettings.customTags.contains(TAG_MOBILE) && a.mobile != null) {
            custom.put(TAG_MOBILE, a.mobile.getBytes(StandardCharsets.UTF_8));
        }
        return a == null ? new TIMUserProfile(identifier, "", "", custom)
                : new TIMUserProfile(identifier, a.name, a.headImage, custom);
    }
}
