// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one stored size of a sent image.
package com.tencent.imsdk;

import standin.im.ImService;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;

    TIMImage(TIMImageType type, String uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /** Writes the image bytes to path. */
    public void getImage(String path, TIMCallBack cb) {
        ImService.get().files().get(uuid, path, cb);
    }
}
