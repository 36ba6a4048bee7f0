/*
 * Shows one image in a zoomable PhotoView and saves it to the gallery on a long press. initData
 * injects the routed path argument and takes the app's image loader. Once the enter animation
 * ends, the image is loaded from the cache file derived from that path and the long-press handler
 * is attached. Saving decodes the same cache file inside an RxJava chain and reports the boolean
 * result in a snackbar.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.chrisbanes.photoview.PhotoView;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

@Route(path = "/fragment/ImagePreviewFragment")
public class ImagePreviewFragment extends BaseSupportFragment {

    /**
     * The ARouter injector reads this argument key into path.
     */
    public static final String EXTRA_PATH = "extra_path";

    @BindView(R.id.photo_view)
    PhotoView photoView;

    @Autowired(name = EXTRA_PATH)
    String path;

    private ImageLoader imageLoader;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This must run before path is used, because injection is what fills path from the
        // arguments.
        ARouter.getInstance().inject(this);
        imageLoader = mAppComponent.imageLoader();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Display and saving both resolve the image through FileUtil.getCacheFilePath(path), so
        // they read the same file.
        imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(), CommonImageConfigImpl.builder()
                .url(FileUtil.getCacheFilePath(path))
                .isCrossFade(true)
                .imageView(photoView)
                .build());
        // The listener is attached only after loading has started, and returning true consumes the
        // long press.
        photoView.setOnLongClickListener(v -> {
            saveImgToLocal();
            return true;
        });
    }

    private void saveImgToLocal() {
        Observable.create((ObservableEmitter<Boolean> e) -> {
            // Decoding happens inside the Observable, so it runs on whatever scheduler
            // RxUtils.ioMain applies rather than directly in the click handler.
            Bitmap bitmap = BitmapFactory.decodeFile(
                    FileUtil.getCacheFilePath(path));
            e.onNext(FileUtil.saveImageToGallery(AppLifecyclesImpl.getApplicaionContext(), bitmap));
        }).compose(RxUtils.ioMain())
          .subscribe(new ErrorHandleSubscriber<Boolean>(mRxErrorHandler) {
                   @Override
                  public void onNext(Boolean aBoolean) {
                       // The result of FileUtil.saveImageToGallery decides which message is shown.
                       // Errors thrown while decoding or saving go to mRxErrorHandler instead.
                       ArtUtils.snackbarText(aBoolean ? "图片保存成功" : "图片保存失败");
                 }
             });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_img_preview;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
