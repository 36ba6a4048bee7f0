/*
 * Wraps an IM message whose first element is a video, either received or built from a local file
 * path, and draws it in a chat row. The path constructor grabs a frame, writes it as a JPEG into
 * the cache dir and records that path on the element. showMessage later decodes the path, so an
 * image appears only when that file exists on this device. Each row is rebuilt from scratch:
 * clearView, then the revoke check, then bubble content and status.
 */
package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import java.io.FileOutputStream;

import me.jessyan.art.utils.ArtUtils;

import timber.log.Timber;

/**
 * A video: the row shows the snapshot when there is one on this device, and the length.
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * The snapshot is the video's first frame, written into the cache dir.
     */
    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(path);
        // The millisecond timestamp gives each video its own file, so an earlier snapshot is not
        // overwritten.
        String snapshot = FileUtil.getCacheFilePath("snapshot_" + System.currentTimeMillis() + ".jpg");
        try {
            // MINI_KIND asks for a reduced-size frame; a null result leaves the element without a
            // snapshot path instead of failing.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(snapshot)) {
                    // The path is set only after a successful encode at quality 90 of 100, so a
                    // failed compress leaves no snapshot path behind.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        elem.setSnapshotPath(snapshot);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the element is still added without a snapshot.
            Timber.e(e, "video snapshot error");
        }
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        // Messages of this class carry one video element at index 0; any other element type would
        // fail this cast.
        TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        // decodeFile gives null for a missing or undecodable file, and the image view is then
        // skipped.
        Bitmap snapshot = elem.getSnapshotPath() == null ? null : BitmapFactory.decodeFile(elem.getSnapshotPath());
        if (snapshot != null) {
            ImageView imageView = new ImageView(AppLifecyclesImpl.getApplicaionContext());
            imageView.setAdjustViewBounds(true);
            // With adjustViewBounds, both limits keep the frame's aspect ratio inside a 150dp box.
            imageView.setMaxWidth(ArtUtils.dip2px(context, 150));
            imageView.setMaxHeight(ArtUtils.dip2px(context, 150));
            imageView.setImageBitmap(snapshot);
            getBubbleView(viewHolder).addView(imageView);
        }
        String text = getSummary();
        if (elem.getVideoInfo() != null) {
            // The duration is appended with '' as the seconds mark, e.g. a 12-second video shows
            // the summary followed by 12''.
            text += " " + elem.getVideoInfo().getDuaration() + "''";
        }
        getBubbleView(viewHolder).addView(bubbleText(text));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_video);
    }

    /**
     * Videos are not saved.
     */
    @Override
    public void save() {
    }
}
