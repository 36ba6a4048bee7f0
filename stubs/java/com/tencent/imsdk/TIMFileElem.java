// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a file element; sending stores the file.
package com.tencent.imsdk;

import java.io.IOException;

import standin.im.FileStore;
import standin.im.ImService;

public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";
    private String uuid;

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void getToFile(String path, TIMCallBack cb) {
        ImService.get().files().get(uuid, path, cb);
    }

    /**
     * Not part of the SDK's API: the service calls it on send, storing the file once so later
     * calls keep the first uuid.
     */
    @Override
    public void upload(FileStore files) throws IOException {
        if (uuid != null) return;
        uuid = files.put(path);
    }
}
