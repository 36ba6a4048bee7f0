// Stand-in for the Tencent IM SDK (com.tencent.imsdk): an image element; sending stores the image and
// lists it once per TIMImageType (the stand-in keeps one copy of the bytes for all three).
package com.tencent.imsdk;

import java.io.IOException;
import java.util.ArrayList;

import standin.im.FileStore;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Compression level; the stand-in keeps the image as it is. */
    public void setLevel(int level) {
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public void upload(FileStore files) throws IOException {
        if (!imageList.isEmpty()) return;
        String uuid = files.put(path);
        for (TIMImageType type : TIMImageType.values()) {
            imageList.add(new TIMImage(type, uuid));
        }
    }
}
