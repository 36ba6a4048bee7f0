/*
 * Draws an image element in the chat list. showMessage adds a size-capped ImageView to the bubble
 * and fills it from the thumbnail's cache file, downloading the thumbnail first when the file is
 * missing; a tap fetches the original into the cache before opening the preview. getImage picks an
 * entry of the element's image list by type, and getThumb decodes any file sampled down to about
 * THUMB_SIZE.
 */
package com.brarilio.agent.app.im.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import me.jessyan.art.utils.ArtUtils;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

import timber.log.Timber;

/**
 * An image: the row shows the thumbnail (the local file until the message is sent), a tap opens
 * the original in ImagePreviewFragment. Downloads are cached under the image's uuid.
 */
public class ImageMessage extends Message {

    /**
     * Longest side, in pixels, a thumbnail is decoded at.
     */
    private static final int THUMB_SIZE = 400;

    /**
     * The first element must be an image element, since showMessage and getImage cast it.
     */
    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param isOri true sends the original picture, false a compressed one
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        ImageView imageView = new ImageView(AppLifecyclesImpl.getApplicaionContext());
        imageView.setAdjustViewBounds(true);
        // adjustViewBounds with both caps keeps the picture's aspect ratio inside a 150dp square.
        imageView.setMaxWidth(ArtUtils.dip2px(context, 150));
        imageView.setMaxHeight(ArtUtils.dip2px(context, 150));
        getBubbleView(viewHolder).addView(imageView);
        TIMImage thumb = getImage(TIMImageType.Thumb);
        // With no Thumb entry, the element's local path is decoded instead; a null path gives a
        // null bitmap and an empty view.
        if (thumb == null) {
            imageView.setImageBitmap(getThumb(elem.getPath()));
        } else {
            String thumbPath = FileUtil.getCacheFilePath(thumb.getUuid());
            // The cache file is keyed by the thumbnail's uuid, so a thumbnail downloaded once is
            // read from disk on every later bind.
            if (FileUtil.isCacheFileExists(thumb.getUuid())) {
                imageView.setImageBitmap(getThumb(thumbPath));
            } else {
                // A row recycled meanwhile has dropped this view, so the late bitmap goes nowhere.
                thumb.getImage(thumbPath, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Timber.e("get thumb image error " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        imageView.setImageBitmap(getThumb(thumbPath));
                    }
                });
            }
        }
        TIMImage original = getImage(TIMImageType.Original);
        if (original != null) {
            // A tap works only when the message lists an original; without one the thumbnail is
            // not clickable.
            imageView.setOnClickListener(v -> openPreview(original, context));
        }
        showStatus(viewHolder);
    }

    private TIMImage getImage(TIMImageType type) {
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        // Returns the first entry of the requested type, or null when the list is missing or has
        // none.
        if (elem.getImageList() == null) return null;
        for (TIMImage image : elem.getImageList()) {
            if (image.getType() == type) return image;
        }
        return null;
    }

    private static Bitmap getThumb(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size, so no pixels are loaded while the sample size is
        // chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Power-of-two steps until the longest side fits THUMB_SIZE. A 1600x1200 picture goes 1600
        // > 400, then 800 > 400, then 400 stops, so inSampleSize is 4 and about 400x300 is
        // decoded. A file that cannot be read leaves the size at -1, the loop never runs and the
        // second decode returns null.
        while (longest / options.inSampleSize > THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The preview reads the cache file named by the uuid, so the original is downloaded first.
     */
    private void openPreview(TIMImage original, Context context) {
        String uuid = original.getUuid();
        // The cast needs the context to be an Activity, whose scoped EventBus posts the fragment
        // start; the preview gets only the uuid.
        Runnable open = () -> EventBusActivityScope.getDefault((Activity) context).post(new StartFragmentEvent(
                (ISupportFragment) ARouter.getInstance().build("/fragment/ImagePreviewFragment")
                        .withString("extra_path", uuid)
                        .navigation()));
        if (FileUtil.isCacheFileExists(uuid)) {
            open.run();
            return;
        }
        original.getImage(FileUtil.getCacheFilePath(uuid), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Timber.e("get original image error " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                open.run();
            }
        });
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_image);
    }

    /**
     * Saves the original picture to the gallery.
     */
    @Override
    public void save() {
        TIMImage original = getImage(TIMImageType.Original);
        if (original == null) return;
        String path = FileUtil.getCacheFilePath(original.getUuid());
        // The original is fetched to its cache path on every save and then decoded at full size,
        // with no sampling as in getThumb; a download error saves nothing.
        original.getImage(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Timber.e("get original image error " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                FileUtil.saveImageToGallery(AppLifecyclesImpl.getApplicaionContext(), BitmapFactory.decodeFile(path));
            }
        });
    }
}
