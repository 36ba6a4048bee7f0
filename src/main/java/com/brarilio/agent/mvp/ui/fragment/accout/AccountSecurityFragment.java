/*
 * Lets the user change the account password. A click on the OK button runs isValidate, which
 * checks the three password fields in a fixed order and stops at the first failure with a
 * snackbar. Only when every check passes does modifyPwd fill the request object with the cached
 * user id and the trimmed passwords and call the modifyPwd endpoint. On a successful response the
 * screen shows a message and pops itself, while failures go to the shared RxJava error handler.
 * The soft keyboard is hidden whenever the fragment pauses.
 */
package com.brarilio.agent.mvp.ui.fragment.accout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.PwdCheckUtil;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestModifyPwd;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.brarilio.agent.mvp.ui.widget.StateButton;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

@Route(path ="/fragment/AccountSecurityFragment")
public class AccountSecurityFragment extends BaseSupportFragment {
    @BindView(R.id.ed_old_pwd)
    EditText edOldPwd;
    @BindView(R.id.ed_new_pwd)
    EditText edNewPwd;
    @BindView(R.id.ed_again_pwd)
    EditText edAgainPwd;
    @BindView(R.id.btn_ok)
    StateButton btnOk;

    /**
     * Created once in initData and reused on every submit, so modifyPwd depends on initData having
     * run first.
     */
    private RequestModifyPwd requestModifyPwd;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        requestModifyPwd = new RequestModifyPwd();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("账户安全");
        setTitleBgColor(android.R.color.white);
        setTitleTextColor(R.color.color_222222);
    }

    /**
     * The checks run in this order: old password empty, new password empty, new password rejected
     * by PwdCheckUtil.isContainAll, new password differing from the confirmation, then new
     * password equal to the old one. Only the message of the first failing check is shown.
     */
    private boolean isValidate() {
        String old = edOldPwd.getText().toString();
        if (TextUtils.isEmpty(old)) {
            ArtUtils.snackbarText("原始密码不能为空");
            return false;
        } else if (TextUtils.isEmpty(edNewPwd.getText().toString())) {
            ArtUtils.snackbarText("新密码不能为空");
            return false;
        } else if (!PwdCheckUtil.isContainAll(edNewPwd.getText().toString())) {
            ArtUtils.snackbarText("8-16位，同时包含大、小写字母和数字");
            return false;
        }else if (!TextUtils.equals(edNewPwd.getText().toString(), edAgainPwd.getText().toString())) {
            ArtUtils.snackbarText("两次密码不一致,请重新输入");
            return false;
        } else if (TextUtils.equals(old.trim(), edAgainPwd.getText().toString().trim())) {
            ArtUtils.snackbarText("新密码不能与原始密码一样");
            return false;
        }
        return true;
    }

    private void modifyPwd(String oldPwd, String newPwd) {
        // Assumes a user entity is cached, and sends its userId as the id.
        requestModifyPwd.id = UserInfoManager.getDefault().getUserInfoEntity().userId;
        // The passwords are trimmed before sending, which matches the trimmed comparison in
        // isValidate.
        requestModifyPwd.oldPassword = oldPwd.trim();
        requestModifyPwd.newPassword = newPwd.trim();
        // RxUtils.applySchedulers is given this fragment. ErrorHandleSubscriber passes errors to
        // mRxErrorHandler, so onNext handles only a successful response.
        mRepositoryManager.createRetrofitService(Api.class)
                          .modifyPwd(requestModifyPwd)
                           .compose(RxUtils.applySchedulers(this))
                          .subscribe(new ErrorHandleSubscriber<BaseResponse>(mRxErrorHandler) {
                              @Override
                              public void onNext(BaseResponse baseResponse) {
                                  ArtUtils.snackbarText("密码更新成功");
                                  // The screen pops only after the server's response arrives.
                                  pop();
                              }
                          });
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

    @Override
    protected int getStatusBarView() {
        return R.id.statue_view;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_account_security;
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
    public void onPause() {
        super.onPause();
        // Closes the keyboard every time the fragment leaves the foreground.
        hideSoftInput();
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The raw field text is passed here, and modifyPwd does the trimming.
        if (isValidate()) {
            modifyPwd(edOldPwd.getText().toString(), edNewPwd.getText().toString());
        }
    }
}
