/*
 * Launch screen that either shows a remote splash image with a four-second skip countdown or goes
 * straight to routing, then sends the user to login or to the main screen. initData decides the
 * path: clearSplashTime may reset the "splash_started" preference, and while that flag is false
 * getSplash fetches the image and starts countDown; otherwise nav runs at once. The countdown
 * ending, the skip button and a failed request all lead to nav, which picks goLogin, autoLogin or
 * goMain from the stored identifier and signature. autoLogin chains into getInfo, which merges the
 * IM profile into the saved user info before goMain.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.app.im.tls.TLSService;
import com.brarilio.agent.app.im.tls.account.AccountLoginService;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestSplash;
import com.brarilio.agent.mvp.model.entity.RequestUpdate;
import com.brarilio.agent.mvp.model.entity.SplashEntity;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Map;

import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import timber.log.Timber;

public class SplashActivity extends BaseSupportActivity {
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    /**
     * Request body for the single splash call; getSplash fills type and brand just before sending.
     */
    private RequestSplash requestSplash = new RequestSplash();
    private ImageLoader imageLoader;

    /**
     * Ticks about once a second for four seconds. Only onFinish writes the shown flag and time, so
     * skipping or a failed fetch leaves the splash to show again on the next launch.
     */
    private CountDownTimer countDown = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick with 3999 ms left shows 3 rather than 4.
            long second = millisUntilFinished / 1000;
            Timber.d(second + "");
            tvJump.setText("跳过 " + second);
        }

        @Override
        public void onFinish() {
            // Marks the splash as shown; clearSplashTime later compares the stored time to decide
            // when to clear this flag again.
            PreferenceManager.getDefault().putBoolean("splash_started", true);
            PreferenceManager.getDefault().putLong("splash_started_time", DateUtil.getSystemCurrentTime());
            nav();
        }
    };

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        imageLoader = mAppComponent.imageLoader();
        clearSplashTime();

        // A missing flag counts as not shown, so a first launch always takes the splash path.
        if (!PreferenceManager.getDefault().getBoolean("splash_started", false)) {
            tvJump.setVisibility(View.VISIBLE);
            getSplash();
        } else {
            // The skip button is hidden because no countdown runs on this path.
            tvJump.setVisibility(View.GONE);
            nav();
        }
    }

    /**
     * 每天第一次启动时，清除启动时间检查记录
     */
    private void clearSplashTime() {
        // The stored time defaults to the current time when absent, and the flag is cleared only
        // when the stored time is below the cut-off returned by DateUtil.getNDayLaterAt0Oclock(0).
        if (DateUtil.getNDayLaterAt0Oclock(0) > PreferenceManager.getDefault().getLong("splash_started_time", DateUtil.getSystemCurrentTime())) {
            PreferenceManager.getDefault().putBoolean("splash_started", false);
        }
    }

    private void getSplash() {
        requestSplash.type = RequestUpdate.Type.ANDROID.getValue();
        requestSplash.brand = "";
        mRepositoryManager.createRetrofitService(Api.class).getSplash(requestSplash)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<SplashEntity>>(mRxErrorHandler) {
                    @Override
                    public void onNext(final BaseResponse<SplashEntity> response) {
                        // An empty image URL skips loading but still starts the countdown, so the
                        // user waits the full four seconds either way.
                        if (!TextUtils.isEmpty(response.data.img)) {
                            imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(), CommonImageConfigImpl
                                    .builder()
                                    .url(response.data.img)
                                    .isCrossFade(true)
                                    .imageView(ivSplash)
                                    .build());
                            ivSplash.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        // The countdown starts only after a successful response, so network delay
                        // adds to the time spent on this screen.
                        countDown.start();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler reports the failure first, then routing happens
                        // at once without any countdown.
                        super.onError(t);
                        nav();
                    }
                });
    }

    /**
     * 先自动登录，再跳转页面.
     */
    final void nav() {
        String userId = TLSService.getInstance().getLastUserIdentifier();
        // The signature comes from the "user_sig" preference first, falling back to TLSService's
        // value for the same identifier; if either value is empty the user is sent to login.
        String userSig = PreferenceManager.getDefault().getString("user_sig", TLSService.getInstance().getUserSig(userId));
        Timber.d("need login --- " + TLSService.getInstance().needLogin(userId));
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            goLogin();
        } else {
            // When no fresh IM login is needed the main screen opens directly, so getInfo's
            // profile refresh is skipped on that path.
            if (TLSService.getInstance().needLogin(userId)) {
                autoLogin(userId, userSig);
            } else {
                goMain();
            }
        }
    }

    final void goLogin() {
        ArtUtils.snackbarText("请先登录");
        // Unlike goMain, this does not finish the splash activity.
        ARouter.getInstance().build("/activity/login").navigation();
    }

    private void goMain() {
        // finish runs only in onArrival, so the splash stays open if the route never arrives.
        ARouter.getInstance().build("/activity/MainActivity").navigation(SplashActivity.this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                ArtUtils.snackbarText("登录成功");
                finish();
            }
        });
    }

    private void autoLogin(String userId, String userSig) {
        // 调用登录服务
        AccountLoginService.getInstance().loginWithSign(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Codes 6200 and 6208 get their own handling; any other code shows the generic
                // login error and goes to login.
                switch (code) {
                    case 6200:
                        ArtUtils.snackbarText(ArtUtils.getString(SplashActivity.this, R.string.login_error_timeout));
                        goLogin();
                        break;
                    case 6208:
                        // The dialog can't be dismissed without a choice; the positive button
                        // reruns nav, which retries with the same stored identifier and signature,
                        // while the negative button goes to login.
                        new CircleDialog.Builder(SplashActivity.this)
                                .setTitle("提示")
                                .setCancelable(false)
                                .setText("您的账号已在其它设备登录，如非本人操作，建议联系客服处理。")
                                .setPositive("重新登录", v -> nav())
                                .setNegative("取消", v -> goLogin())
                                .show();
                        break;
                    default:
                        ArtUtils.snackbarText(ArtUtils.getString(SplashActivity.this, R.string.login_error));
                        goLogin();
                }
            }

            @Override
            public void onSuccess() {
                // The profile fetch must finish before the main screen opens, so goMain is reached
                // only through getInfo on this path.
                getInfo();
            }
        });
    }

    final void getInfo() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                ArtUtils.snackbarText(ArtUtils.getString(SplashActivity.this, R.string.login_error));
                goLogin();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // The saved user info is loaded so fields the profile does not supply keep their
                // stored values; an empty string starts from a new entity.
                String userInfo = PreferenceManager.getDefault().getString("user_info", "");
                UserInfoEntity userInfoEntity;
                if (TextUtils.isEmpty(userInfo)) {
                    userInfoEntity = new UserInfoEntity();
                } else {
                    userInfoEntity = GsonUtils.getDefault().gsonToBean(userInfo, UserInfoEntity.class);
                }

                Map<String, byte[]> customInfo = timUserProfile.getCustomInfo();
                // The custom field bytes are decoded with the platform default charset. A profile
                // without the field keeps the saved mobile.
                byte[] mobile = customInfo.get("Tag_Profile_Custom_Mobile");
                if (mobile != null) userInfoEntity.mobile = new String(mobile);
                Timber.d("timUserProfile --- " + userInfoEntity.mobile);
                // Face URL and nickname are copied exactly as the profile returns them,
                // overwriting the saved values.
                userInfoEntity.headImage = timUserProfile.getFaceUrl();
                userInfoEntity.name = timUserProfile.getNickName();
                // The merged entity is stored through UserInfoManager before the main screen
                // opens.
                UserInfoManager.getDefault().toLogin(userInfoEntity);
                goMain();
            }
        });
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activiy_spalsh;
    }

    @Override
    public
    @Nullable
    IPresenter obtainPresenter() {
        // No presenter; this screen calls the repository and services directly.
        return null;
    }

    /**
     * The skip button stops the countdown and runs nav() at once.
     */
    @OnClick(R.id.tv_jump)
    public void onClick(View v) {
        countDown.cancel();
        nav();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops onFinish, so leaving during the countdown neither writes the
        // flag nor navigates.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
