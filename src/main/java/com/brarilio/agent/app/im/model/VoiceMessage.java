/*
 * Wraps an IM message whose first element is a sound clip, received or built from a local
 * recording and its duration, and shows it as a tappable bubble. A tap goes through playAudio,
 * which first tries the local recording path and then a cached download named by the element's
 * uuid. Only when neither exists does it download into the cache, and each of the three paths ends
 * in play. play uses one static MediaPlayer shared by every instance and releases the previous
 * one, so starting a clip stops any other.
 */
package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.TextView;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;

import me.jessyan.art.utils.ArtUtils;

import timber.log.Timber;

/**
 * A voice clip: the row shows its length, a tap plays it (downloaded into the cache first when
 * it is not a local recording).
 */
public class VoiceMessage extends Message {

    /**
     * One clip plays at a time.
     */
    private static MediaPlayer player;

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration length in seconds
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        // The label is the voice summary followed by the duration, e.g. a 5-second clip shows the
        // summary and 5''.
        TextView voiceView = bubbleText(ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_voice)
                + " " + elem.getDuration() + "''");
        // The lambda captures this binding's element, so the tap plays the clip of the row that
        // was drawn.
        voiceView.setOnClickListener(v -> playAudio(elem));
        getBubbleView(viewHolder).addView(voiceView);
        showStatus(viewHolder);
    }

    private void playAudio(TIMSoundElem elem) {
        // A sender's own recording plays straight from its file; the empty check covers elements
        // without a local path.
        if (!TextUtils.isEmpty(elem.getPath()) && new File(elem.getPath()).exists()) {
            play(elem.getPath());
            return;
        }
        // Downloads are keyed by the uuid, so a second tap reuses the first download instead of
        // fetching again.
        String path = FileUtil.getCacheFilePath(elem.getUuid());
        if (FileUtil.isCacheFileExists(elem.getUuid())) {
            play(path);
            return;
        }
        // play runs only once the download has finished; on error nothing plays and only a log
        // line remains.
        elem.getSoundToFile(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Timber.e("get sound error " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                play(path);
            }
        });
    }

    private static void play(String path) {
        // A released MediaPlayer cannot be reused, so the old one is freed, which also stops it,
        // and a new one is made.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the file is ready to play; any failure here
            // is only logged.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Timber.e(e, "play voice error");
        }
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_voice);
    }

    /**
     * Voice clips are not saved.
     */
    @Override
    public void save() {
    }
}
