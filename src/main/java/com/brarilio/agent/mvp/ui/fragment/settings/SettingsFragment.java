/*
 * Runs a settings screen with three controls. The cache row clears the external cache and shows
 * its new size, the version row opens AboutFragment through its route path, and the switch stores
 * the notice preference. When the entry animation ends, the screen asks for storage permission
 * before measuring the cache. It also sets the switch from "is_open_notice", which defaults to on.
 * Cache work runs off the main thread and is dropped once the fragment pauses.
 */
package com.brarilio.agent.mvp.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.FileCacheUtils;
import com.brarilio.agent.app.utils.RxLifecycleUtils;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.art.utils.PermissionUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 设置页面，可以清除缓存、推送开关等操作
 *
 */
@Route(path = "/fragment/SettingsFragment")
public class SettingsFragment extends BaseSupportFragment {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.sc_btn)
    SwitchCompat scBtn;

    /**
     * initData fills both fields, and the permission requests below use them.
     */
    private RxErrorHandler rxErrorHandler;
    RxPermissions rxPermissions;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        rxErrorHandler = ArtUtils.obtainAppComponentFromContext(_mActivity).rxErrorHandler();
        rxPermissions = new RxPermissions(_mActivity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("设置");
        setTitleTextColor(R.color.color_222222);
        setTitleBgColor(android.R.color.white);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // The cache size is read only after storage permission is granted; a denial leaves the
        // label showing its layout text.
        PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                getCacheSize();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

            }
        }, rxPermissions, rxErrorHandler);
        // The view binding's listener is already attached, so setChecked calls onCheckedChanged
        // whenever it changes the state, and that handler writes the same value back.
        scBtn.setChecked(PreferenceManager.getDefault().getBoolean("is_open_notice", true));
    }

    private void getCacheSize() {
        // FileCacheUtils measures the external cache directory on an IO thread, and the result is
        // set on the main thread. Binding until PAUSE disposes the stream if the user leaves
        // first.
        Observable.<String>create(emitter -> emitter.onNext(FileCacheUtils.getCacheSize(_mActivity.getExternalCacheDir())))
                .compose(RxUtils.ioMain())
                .compose(RxLifecycleUtils.bindUntilEvent(this, FragmentEvent.PAUSE))
                .subscribe(new ErrorHandleSubscriber<String>(rxErrorHandler) {
                    @Override
                    public void onNext(String size) {
                        tvCacheSize.setText(size);
                    }
                });
    }

    private void cleanCache() {
        // Cleaning runs on IO. flatMap then re-measures the cache, so the label shows the real
        // size after cleanup rather than an assumed zero.
        Observable.<Boolean>create(emitter -> {
            FileCacheUtils.cleanAllCache(_mActivity);
            emitter.onNext(true);
        }).compose(RxUtils.allIo())
                .flatMap(aBoolean -> Observable.<String>create(emitter -> emitter.onNext(FileCacheUtils.getCacheSize(_mActivity.getExternalCacheDir()))))
                .compose(RxUtils.ioMain())
                .compose(RxLifecycleUtils.bindUntilEvent(this, FragmentEvent.PAUSE))
                .subscribe(new ErrorHandleSubscriber<String>(rxErrorHandler) {

                    @Override
                    public void onNext(String size) {
                        ArtUtils.snackbarText("清理完成");
                        // The snackbar still shows, but the label update is skipped once the view
                        // binding has cleared tvCacheSize.
                        if (tvCacheSize == null)
                            return;
                        tvCacheSize.setText(size);
                    }
                });
    }

    @OnClick({R.id.cl_cache, R.id.cl_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_cache:
                // Clearing also waits on storage permission, and a denied request does nothing.
                PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        cleanCache();
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {

                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

                    }
                }, rxPermissions, rxErrorHandler);
                break;
            case R.id.cl_version:
                // The path must match AboutFragment's @Route. navigation() returns the fragment
                // instance, which start pushes onto this fragment's stack.
                start((ISupportFragment) ARouter.getInstance().build("/fragment/AboutFragment").navigation());
                break;
        }
    }

    @OnCheckedChanged(R.id.sc_btn)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is saved immediately; there is no separate save step.
        PreferenceManager.getDefault().putBoolean("is_open_notice", isChecked);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_settings;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected int getStatusBarView() {
        // Names the status-bar spacer view, which the overrides below give a white background with
        // dark mode.
        return R.id.statue_view;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Override
    protected int getStatusViewBgColor() {
        return android.R.color.white;
    }
}
