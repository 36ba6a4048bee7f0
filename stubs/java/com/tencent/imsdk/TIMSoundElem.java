// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a voice element; sending stores the recording.
package com.tencent.imsdk;

import java.io.IOException;

import standin.im.FileStore;
import standin.im.ImService;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;
    private String uuid;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Length in seconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        ImService.get().files().get(uuid, path, cb);
    }

    /**
     * Not part of the SDK's API: the service calls it on send, storing the recording once, then
     * reusing that uuid.
     */
    @Override
    public void upload(FileStore files) throws IOException {
        if (uuid == null) uuid = files.put(path);
    }
}
