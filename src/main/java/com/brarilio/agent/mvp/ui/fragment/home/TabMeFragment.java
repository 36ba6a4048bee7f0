/*
 * "Me" tab showing the logged-in user's name and round avatar, with entries for account info,
 * security, settings and logout. The image loader is fetched in initData and used in
 * onLazyInitView, which fills the profile on first display. Screens opened from this tab go out as
 * a StartFragmentEvent on the activity-scoped bus, for the home root to start. Logout clears local
 * and TLS login state, then replaces the task with the login activity.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.app.im.tls.TLSService;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.brarilio.agent.mvp.ui.widget.StateButton;
import com.mylhyl.circledialog.CircleDialog;

import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

@Route(path = "/fragment/TabMeFragment")
public class TabMeFragment extends BaseSupportFragment {

    private static final String TAG_LOGOUT = "tag_logout";
    private static final String TAG_LOGIN = "tag_login";
    
    @BindView(R.id.btn_logout)
    StateButton btnLogout;
    @BindView(R.id.iv_avr)
    ImageView ivAvr;
    @BindView(R.id.tv_name)
    TextView tvName;

    private ImageLoader imageLoader;

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Must run before onLazyInitView, which uses imageLoader to load the avatar.
        imageLoader = ArtUtils.obtainAppComponentFromContext(_mActivity).imageLoader();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("我的");
        setTitleTextColor(R.color.color_222222);
        setTitleBgColor(android.R.color.white);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        btnLogout.setText("退出");
        btnLogout.setTag(TAG_LOGOUT);

        // Reads the current user directly; the name and headImage fields must be present for the
        // view to fill.
        UserInfoEntity userInfoEntity = UserInfoManager.getDefault().getUserInfoEntity();
        tvName.setText(userInfoEntity.name);
        imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(), CommonImageConfigImpl
                .builder()
                .url(userInfoEntity.headImage)
                .isCrossFade(true)
                .isCropCircle(true)
                .imageView(ivAvr)
                .build());
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_tab_me;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @OnClick({R.id.btn_logout, R.id.cl_info, R.id.tv_account_security, R.id.tv_settings})
    public void onViewClicked(View view) {
        // Stays null for logout and for the login redirects, so only the three screen cases post a
        // StartFragmentEvent.
        ISupportFragment outFragment = null;
        switch (view.getId()) {
            case R.id.cl_info:
                // Account info and security need a login; a logged-out user is sent to the login
                // activity instead, while settings always opens.
                if (!UserInfoManager.getDefault().isLogout()) {
                    outFragment = (ISupportFragment) ARouter.getInstance().build("/fragment/AccountInfoFragment").navigation();
                } else {
                    ARouter.getInstance().build("/activity/login").navigation();
                }
                break;
            case R.id.tv_account_security:
                if (!UserInfoManager.getDefault().isLogout()) {
                    outFragment = (ISupportFragment) ARouter.getInstance().build("/fragment/AccountSecurityFragment").navigation();
                } else {
                    ARouter.getInstance().build("/activity/login").navigation();
                }
                break;
            case R.id.tv_settings:
                outFragment = (ISupportFragment) ARouter.getInstance().build("/fragment/SettingsFragment").navigation();
                break;
            case R.id.btn_logout:
                new CircleDialog.Builder(_mActivity)
                        .setTitle("退出")
                        .setText("是否确认退出?")
                        .setPositive("确定", positiveButton -> {
                            // Local login state is cleared first, then TLS user info for the last
                            // identifier, before the login screen is opened.
                            UserInfoManager.getDefault().toLogout();
                            String identify = TLSService.getInstance().getLastUserIdentifier();
                            TLSService.getInstance().clearUserInfo(identify);
                            ARouter.getInstance()
                                    .build("/activity/login")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .navigation(_mActivity, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            _mActivity.finish();
                                        }
                                    });
                        })
                        .setNegative("取消", negativeButton -> {

                        })
                        .show();
                break;
        }

        if (outFragment != null) {
            // Posted on the same activity-scoped bus that HomeRootFragment registers on, and it
            // starts the fragment there.
            EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent(outFragment));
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
    protected int getStatusBarView() {
        return R.id.statue_view;
    }

    @Override
    protected int getNavIcon() {
        // Returns 0 for the navigation icon, because this tab is a root screen with nothing to go
        // back to.
        return 0;
    }


    @Override
    protected int getStatusViewBgColor() {
        return android.R.color.white;
    }
}
