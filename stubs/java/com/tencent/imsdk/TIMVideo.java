// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the stored video of a video element.
package com.tencent.imsdk;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

import standin.im.FileStore;

public class TIMVideo {
    private String uuid;
    private long duration;

    TIMVideo() {
    }

    /** Length in seconds, read from the video when it is sent (0 when the file has none). */
    public long getDuaration() {
        return duration;
    }

    void upload(FileStore files, String path) throws IOException {
        if (uuid != null) return;
        uuid = files.put(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(files.file(uuid).getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = ms == null ? 0 : Long.parseLong(ms) / 1000;
            retriever.release();
        } catch (IOException | RuntimeException e) {
            duration = 0;
        }
    }
}
