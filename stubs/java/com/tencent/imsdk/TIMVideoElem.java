// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a video element (video file + snapshot image);
// sending stores the video.
package com.tencent.imsdk;

import java.io.IOException;

import standin.im.FileStore;

public class TIMVideoElem extends TIMElem {
    private String videoPath = "";
    private String snapshotPath = "";
    private final TIMVideo video = new TIMVideo();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    @Override
    public void upload(FileStore files) throws IOException {
        video.upload(files, videoPath);
    }
}
