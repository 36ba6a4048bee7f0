// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one stored size of a sent image.
package com.tencent.imsdk;

import standin.im.ImService;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String url;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, String url, long width, long height) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Writes the image bytes to path. */
    public void getImage(String path, TIMCallBack cb) {
        ImService.get().files().get(uuid, path, cb);
    }
}
