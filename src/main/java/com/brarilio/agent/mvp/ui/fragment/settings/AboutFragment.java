/*
 * Shows the app's version text and a hint about whether a newer build exists, and lets the user
 * start an update check by tapping the version row. The check first asks for external-storage
 * permission. It then lazily builds one version-checker request that signs its parameters and
 * compares the server's record id with the installed versionCode. The result is stored in the
 * "has_new_version" preference, and an UpdateDialog receives the release data. Cancelling that
 * dialog stores a time under "last_click_cancel_update", a key that onClicks reads to hold back
 * checks for 72 hours.
 */
package com.brarilio.agent.mvp.ui.fragment.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.reflect.TypeToken;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestUpdate;
import com.brarilio.agent.mvp.model.entity.VersionEntity;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.brarilio.agent.mvp.ui.widget.UpdateDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.art.utils.PermissionUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import timber.log.Timber;

/**
 * 关于我们页面，查看版本号
 *
 */
@Route(path = "/fragment/AboutFragment")
public class AboutFragment extends BaseSupportFragment {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_2)
    TextView tvVersion2;

    /**
     * The builder is created once, on the first granted check, and reused by later clicks. The
     * headers, params and listeners set up at that point therefore stay in place for the
     * fragment's lifetime.
     */
    private DownloadBuilder builder;
    private RxErrorHandler rxErrorHandler;
    RxPermissions rxPermissions;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // checkUpdate hands both of these to PermissionUtil.
        rxErrorHandler = ArtUtils.obtainAppComponentFromContext(_mActivity).rxErrorHandler();
        rxPermissions = new RxPermissions(_mActivity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("关于");
        setTitleBgColor(android.R.color.white);
        setTitleTextColor(R.color.color_222222);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The version line is a fixed string, not read from the installed package.
        tvVersion.setText("1.0.0\nCopyright © 2016 agent.example All Rights Reserved");

        // The flag is only as fresh as the last check. onRequestVersionSuccess writes it, and it
        // defaults to false before any check has run.
        if (PreferenceManager.getDefault().getBoolean("has_new_version", false)) {
            tvVersion2.setText("发现新版本");
        } else {
            tvVersion2.setText("已是最新版");
        }
    }

    private void checkUpdate() {
        // Nothing runs unless storage permission is granted. Both failure callbacks are empty, so
        // a denial ends the check silently.
        PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                if (builder == null) {
                    RequestUpdate requestUpdate = new RequestUpdate();
                    requestUpdate.type = RequestUpdate.Type.ANDROID.getValue();

                    HttpHeaders httpHeaders = new HttpHeaders();
                    // The sign header is an MD5 digest of a fixed prefix followed by the JSON form
                    // of requestUpdate, and it is lowercased before sending. The body params carry
                    // the same type value, so the two must change together.
                    String sign = ArtUtils.encodeToMD5("YOUR_SIGN_SECRET" + GsonUtils.getDefault().gsonString(requestUpdate));
                    Timber.d("update sign --- " + sign);
                    httpHeaders.put("sign", sign.toLowerCase());

                    HttpParams params = new HttpParams();
                    params.put("type", RequestUpdate.Type.ANDROID.getValue());

                    // POSTJSON sends the params as a JSON body to the newest-version endpoint. The
                    // listener below decides whether there is release data to show.
                    builder = AllenVersionChecker
                            .getInstance()
                            .requestVersion()
                            .setRequestUrl(Api.APP_DOMAIN + "version/newest")
                            .setRequestMethod(HttpRequestMethod.POSTJSON)
                            .setHttpHeaders(httpHeaders)
                            .setRequestParams(params)
                            .request(new RequestVersionListener() {
                                @Nullable
                                @Override
                                public UIData onRequestVersionSuccess(String result) {
                                    Timber.d("result --- " + result);
                                    // Parses the result with the app component's Gson into
                                    // BaseResponse<VersionEntity>. The TypeToken keeps the generic
                                    // type, so data comes back as a VersionEntity.
                                    BaseResponse<VersionEntity> response = ArtUtils.obtainAppComponentFromContext(AppLifecyclesImpl.getApplicaionContext()).gson()
                                            .fromJson(result, new TypeToken<BaseResponse<VersionEntity>>() {
                                            }.getType());
                                    VersionEntity entity = response.data;
                                    // updateType 1 marks a forced update. This attaches a
                                    // force-update listener that only logs, and crateUIData passes
                                    // the same test on as extra_is_force.
                                    if (entity.updateType == 1) {
                                        builder.setForceUpdateListener(new ForceUpdateListener() {
                                            @Override
                                            public void onShouldForceUpdate() {
                                                //do the other thing,maybe exit the app
                                                Timber.e("force update");
                                            }
                                        });
                                    }
                                    // A record newer than the installed build means an update.
                                    int installed = 1;
                                    // If the package lookup fails, installed stays 1, so any
                                    // record id above 1 counts as newer.
                                    try {
                                        installed = _mActivity.getPackageManager().getPackageInfo(_mActivity.getPackageName(), 0).versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        Timber.e(e);
                                    }
                                    // Example: record id 15 with versionCode 14 sets the flag true
                                    // and returns dialog data. Record id 14 sets it false, shows
                                    // the snackbar and returns null, so no UIData is produced.
                                    if (entity.id > installed) {
                                        PreferenceManager.getDefault().putBoolean("has_new_version", true);
                                        return crateUIData(entity);
                                    } else {
                                        PreferenceManager.getDefault().putBoolean("has_new_version", false);
                                        ArtUtils.snackbarText("已是最新版");
                                        return null;
                                    }
                                }

                                @Override
                                public void onRequestVersionFailure(String message) {
                                    Timber.d("failure ---- " + message);
                                }
                            });
                    // Turns off the notification and shows a progress dialog while downloading.
                    // setForceRedownload(true) asks the checker to download again rather than
                    // reuse an earlier file.
                    builder.setShowNotification(false);
                    builder.setShowDownloadingDialog(true);
                    builder.setForceRedownload(true);
                    builder.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(boolean isCancelled) {
                            // Only a real cancel stores the current time string. Other dismissals
                            // leave the earlier value in place.
                            if (isCancelled) {
                                PreferenceManager.getDefault().putString("last_click_cancel_update", DateUtil.getSystemCurrentTimeStr());
                            }
                        }
                    });
                    builder.setCustomVersionDialogListener(createCustomDialogListener());
                }
                // Runs on every granted click, whether the builder was just created or reused.
                builder.excuteMission(_mActivity);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

            }
        }, rxPermissions, rxErrorHandler);
    }

    @OnClick(R.id.cl_version)
    public void onClicks(View view) {
        // A stored value of 0 or less, which is the default when nothing was saved, means there
        // was no recent cancel, so the check runs at once.
        long lastCancelTime = PreferenceManager.getDefault().getLong("last_click_cancel_update", 0);
        if (lastCancelTime <= 0) {
            checkUpdate();
        } else {
            float diff = DateUtil.getTimeDifferenceHour(lastCancelTime, DateUtil.getSystemCurrentTime());
            Timber.d("diff time --- " + diff);
            // The threshold is 3 * 24 = 72 hours. Example: a cancel 50 hours ago gives diff 50 and
            // the click does nothing, while a cancel 80 hours ago runs the check.
            if (diff >= 3 * 24) {
                checkUpdate();
            }
        }
    }

    /**
     * 创建版本更新信息实体对象
     */
    private UIData crateUIData(VersionEntity entity) {
        UIData uiData = UIData.create();
        uiData.setTitle(entity.title);
        // The download URL is fixed; only the title, the content and the force flag come from the
        // server record.
        uiData.setDownloadUrl("https://app.example/agent/download/agent.apk");
        uiData.setContent(entity.updateInfo);
        // The flag travels in the UIData's version bundle under extra_is_force, and
        // createCustomDialogListener passes that UIData to UpdateDialog.
        uiData.getVersionBundle().putBoolean("extra_is_force", entity.updateType == 1);
        return uiData;
    }

    private CustomVersionDialogListener createCustomDialogListener() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData uiData) {
                return new UpdateDialog(context, uiData);
            }
        };
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_about;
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
        // Names the view used as the status-bar spacer for the immersion bar, which the overrides
        // below set to a white background with dark mode.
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
