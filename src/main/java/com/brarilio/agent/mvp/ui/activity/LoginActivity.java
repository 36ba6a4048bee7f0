/*
 * Runs the login screen without a presenter: field changes keep the submit button's enabled state
 * current, and a submit sends account, password and phone brand to the login API. The returned
 * user is then signed in to IM with the same password; only when that succeeds is the user stored
 * and the main page opened, and this screen finishes once that route arrives.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.im.tls.account.AccountLoginService;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestLogin;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import timber.log.Timber;

/**
 * Logs in with account and password: the server first, then the IM password login so that the
 * sign-in service remembers the user, then the user is stored and the main page opens.
 */
@Route(path = "/activity/login")
public class LoginActivity extends BaseSupportActivity {
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_pwd)
    EditText edPwd;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both fields start empty, so the button begins disabled.
        updateButton();
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    void onPhoneTextChagned(CharSequence text) {
        updateButton();
    }

    void onPwdTextChagned(CharSequence text) {
        updateButton();
    }

    /**
     * The button is enabled only while both fields are filled.
     */
    private void updateButton() {
        findViewById(R.id.stateButton).setEnabled(!TextUtils.isEmpty(edName.getText()) && !TextUtils.isEmpty(edPwd.getText()));
    }

    void onClicks(View view) {
        // The account is trimmed, but the password is sent exactly as typed, spaces included.
        String account = edName.getText().toString().trim();
        String password = edPwd.getText().toString();
        // The button checks the raw text, so an account of spaces alone enables it; trimming turns
        // it empty and it is caught here.
        if (TextUtils.isEmpty(account)) {
            ArtUtils.snackbarText("请输入账号");
            return;
        }
        RequestLogin request = new RequestLogin();
        request.account = account;
        request.password = password;
        request.phoneBrand = Build.BRAND;
        // Request failures go to mRxErrorHandler through ErrorHandleSubscriber; only a successful
        // answer reaches onNext.
        mRepositoryManager.createRetrofitService(Api.class)
                .login(request)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<UserInfoEntity>>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<UserInfoEntity> response) {
                        loginIm(response.data, password);
                    }
                });
    }

    private void loginIm(UserInfoEntity user, String password) {
        // The IM account is the identifier returned by the server, not the typed account.
        AccountLoginService.getInstance().loginWithPwd(user.identifier, password, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure the user is not stored and the screen stays open, so the user can try
                // again.
                Timber.e("im login failed --- " + code + " " + desc);
                ArtUtils.snackbarText(ArtUtils.getString(LoginActivity.this, R.string.login_error));
            }

            @Override
            public void onSuccess() {
                // The user is stored before navigation starts, so it is in place when the main
                // page opens.
                UserInfoManager.getDefault().toLogin(user);
                ARouter.getInstance().build("/activity/MainActivity").navigation(LoginActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing only on arrival keeps the login screen if the route is never
                        // reached.
                        finish();
                    }
                });
            }
        });
    }
}
