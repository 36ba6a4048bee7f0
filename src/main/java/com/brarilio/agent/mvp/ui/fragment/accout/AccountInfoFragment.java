/*
 * Shows the signed-in account's details on a screen with a white title bar and a dark status bar.
 * After the enter animation finishes, it reads the cached user entity from UserInfoManager and
 * fills two text views. The layout, status-bar view and colours come from the overridden hooks
 * that BaseSupportFragment consults. It runs without a presenter, and
 * AccountInfoFragment_ViewBinding fills its view fields and routes update-button clicks to
 * onViewClicked.
 */
package com.brarilio.agent.mvp.ui.fragment.accout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.brarilio.agent.mvp.ui.widget.StateButton;

import me.jessyan.art.mvp.IPresenter;

/**
 * Registered with ARouter under this path, so other screens can open it by this string.
 */
@Route(path = "/fragment/AccountInfoFragment")
public class AccountInfoFragment extends BaseSupportFragment {
    @BindView(R.id.tv_true_name)
    TextView tvTrueName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.btn_update)
    StateButton btnUpdate;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("账户资料");
        setTitleTextColor(R.color.color_222222);
        setTitleBgColor(android.R.color.white);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The fields are filled only after the enter animation ends. If no user entity is cached,
        // both views keep the text from the layout.
        UserInfoEntity agentEntity = UserInfoManager.getDefault().getUserInfoEntity();
        if (agentEntity != null) {
            tvTrueName.setText(agentEntity.name);
            tvId.setText(agentEntity.mobile);
        }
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
        return R.layout.fragment_account_info;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        // Returning null means the fragment has no presenter.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
    }

}
