// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a user's profile.
package com.tencent.imsdk;

import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final Map<String, byte[]> customInfo;

    TIMUserProfile(String identifier, String nickName, String faceUrl, Map<String, byte[]> customInfo) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.customInfo = customInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The custom fields that the user config's friendship settings ask for (addCustomTag). */
    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
