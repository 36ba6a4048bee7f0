/*
 * Shows an H5 page inside a routed fragment. ARouter fills the url, the title and the two display
 * flags from the arguments in onCreate, and the base web fragment then consults isShowTitle and
 * getNavIcon. onLazyInitView sets the title and loads the URL. When the URL is the reminder list,
 * the fragment also sends a reset request for the current user and, on success, broadcasts a
 * refresh event tagged "refresh_msg".
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestNotice;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.fragment.BaseFragmentWithWeb;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.simple.eventbus.EventBus;

import timber.log.Timber;

/**
 * 加载h5资源所需要的fragment
 *
 */
@Route(path = "/fragment/WebFragment")
public class WebFragment extends BaseFragmentWithWeb {

    public static final String URL_CREATE = "http://crm.example/m/kehu/add/?_t=";
    public static final String URL_MY_CUSTOMER = "http://crm.example/m/kehu/my_kehu/?_t=";
    public static final String URL_CUSTOMER = "http://crm.example/m/kehu/?_t=";
    public static final String URL_CRM = "http://crm.example/m/task/tixing_list/?_t=";
    /**
     * These keys must equal the names the ARouter injector reads from the Bundle, and callers must
     * put their extras under them.
     */
    public static final String EXTRA_IS_SHOW_NAV = "extra_is_show_nav";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";
    public static final String EXTRA_URL = "extra_url";

    @Autowired(name = EXTRA_URL)
    String url;
    @Autowired(name = EXTRA_SHOW_TITLE)
    boolean isShowTitle;
    @Autowired(name = EXTRA_TITLE)
    String title;
    @Autowired(name = EXTRA_IS_SHOW_NAV)
    boolean isShowNav = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the fields already hold the routed values when
        // the base class does its own setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowTitle() {
        Timber.d("isShowTitle --- " + isShowTitle);
        return isShowTitle;
    }

    @Override
    protected int getNavIcon() {
        Timber.d("getNavIcon --- " + isShowNav);
        // When the nav is hidden, this returns 0 in place of the base icon.
        return isShowNav ? super.getNavIcon() : 0;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setTitle(title);
        // A null or empty URL still leaves the title set, but nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            Timber.e("url must not be empty!!");
            return;
        }
        Timber.d("url --- " + url);
        // This matches URL_CRM, so opening the reminder list also fires a reset request to the
        // server. loadUrl below does not wait for that reply.
        if (url.contains("tixing_list")) {
            resetCRM();
        }
        loadUrl(url);
    }

    private void resetCRM() {
        RequestNotice requestNotice = new RequestNotice();
        requestNotice.id = UserInfoManager.getDefault().getUserInfoEntity().userId;
        // Errors go to mRxErrorHandler, and only a successful response posts the RefreshEvent.
        mRepositoryManager.createRetrofitService(Api.class)
                .resetCRM(requestNotice)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        EventBus.getDefault().post(new RefreshEvent(), "refresh_msg");
                    }
                });
    }

    @Override
    @Nullable
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
