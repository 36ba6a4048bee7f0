/*
 * Shows the workbench tab, built from adapters in a shared adapter list. A header shows the
 * current user's info, followed by either a grid of workbench entries or an empty placeholder. The
 * header and empty adapters are created in obtainPresenter and placed in the list on first
 * display. The entry list is then fetched once from the server, since pull-to-refresh is off. Taps
 * on the header open account info or login, and taps on an entry open that entry's web page with
 * the session token appended.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestEmpty;
import com.brarilio.agent.mvp.model.entity.WorkBenchEntity;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.adapter.EmptyAdapter;
import com.brarilio.agent.mvp.ui.adapter.WorkbenchAdapter;
import com.brarilio.agent.mvp.ui.adapter.WorkbenchHeaderAdapter;
import com.brarilio.agent.mvp.ui.fragment.BaseFragmentWithRecycleView;

import java.util.Collections;
import java.util.List;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

import timber.log.Timber;

/**
 * 工作台
 */
@Route(path = "/fragment/TabWorkbenchFragment")
public class TabWorkbenchFragment extends BaseFragmentWithRecycleView implements DefaultAdapter.OnRecyclerViewItemClickListener<Object> {
    private WorkbenchHeaderAdapter headerAdapter;
    private WorkbenchAdapter workbenchAdapter;
    private EmptyAdapter emptyAdapter;

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        // No presenter is used; this hook only creates the header and empty adapters that
        // onLazyInitView puts in the list.
        headerAdapter = new WorkbenchHeaderAdapter();
        headerAdapter.setOnItemClickListener(this);
        emptyAdapter = new EmptyAdapter();
        return null;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isEnableRefresh() {
        // With refresh turned off, the entry list is loaded only when the tab is first shown.
        return false;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Starts with the header and the empty placeholder so something shows while the entries
        // load.
        mAdapterList.clear();
        mAdapterList.add(headerAdapter);
        mAdapterList.add(emptyAdapter);
        mDelegateAdapter.setAdapters(mAdapterList);
        mDelegateAdapter.notifyDataSetChanged();

        getWorkBench();
        // The header shows the stored user info as a one-item list.
        headerAdapter.updateData(Collections.singletonList(UserInfoManager.getDefault().getUserInfoEntity()));
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        // Header taps set a fragment to start after the switch; the other branches navigate by
        // themselves or return early.
        ISupportFragment iSupportFragment = null;
        switch (view.getId()) {
            case R.id.iv_avr:
            case R.id.tv_name:
            case R.id.tv_phone:
                // Signed-in users open account info; others go to login.
                if (!UserInfoManager.getDefault().isLogout()) {
                    iSupportFragment = (ISupportFragment) ARouter.getInstance().build("/fragment/AccountInfoFragment").navigation();
                } else {
                    ARouter.getInstance().build("/activity/login").navigation();
                }
                break;
            case R.id.item_layout:
                if (data instanceof WorkBenchEntity) {
                    WorkBenchEntity item = (WorkBenchEntity) data;
                    // The token is appended directly to the entry's url, so without a token the
                    // user is sent to login instead.
                    String token = PreferenceManager.getDefault().getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        ARouter.getInstance().build("/activity/login").navigation();
                        return;
                    }
                    EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent((ISupportFragment) ARouter.getInstance()
                            .build("/fragment/WebFragment")
                            .withString("extra_url", item.url + token)
                            .withString("extra_title", item.title)
                            .withBoolean("extra_show_title", true)
                            .withBoolean("extra_is_show_nav", true)
                            .navigation()));
                }
                break;
            case R.id.tv_login:
                ARouter.getInstance().build("/activity/login").navigation();
                break;
            default:
                break;
        }

        if (iSupportFragment != null) {
            EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent(iSupportFragment));
        }
    }

    private void getWorkBench() {
        mRepositoryManager.createRetrofitService(Api.class)
                .getWorkBenchList(new RequestEmpty())
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<List<WorkBenchEntity>>>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<List<WorkBenchEntity>> listBaseResponse) {
                        List<WorkBenchEntity> workBenchEntities = listBaseResponse.data;
                        // An empty result removes both adapters and then re-adds the placeholder,
                        // so it appears once, at the end of the list.
                        if (workBenchEntities.size() <= 0) {
                            if (workbenchAdapter != null) {
                                mAdapterList.remove(workbenchAdapter);
                            }
                            if (emptyAdapter != null) {
                                mAdapterList.remove(emptyAdapter);
                            }
                            mAdapterList.add(emptyAdapter);
                        } else {
                            // A non-empty result drops the placeholder before the entries are
                            // shown.
                            if (emptyAdapter != null) {
                                mAdapterList.remove(emptyAdapter);
                            }

                            // The entries adapter is created on the first non-empty response and
                            // reused afterwards, with this fragment handling its clicks.
                            if (workbenchAdapter == null) {
                                workbenchAdapter = new WorkbenchAdapter();
                                workbenchAdapter.setOnItemClickListener(TabWorkbenchFragment.this);
                            }

                            // pad the list with empty cells so the last row of three is full
                            int addEmpSize = 3 - (workBenchEntities.size() % 3);
                            // Worked example: seven entries give 7 % 3 = 1, so two null cells are
                            // added for nine in total; six entries give 3, which fails this check,
                            // so none are added.
                            if (addEmpSize < 3) {
                                for (int i = 0; i < addEmpSize; i++) {
                                    workBenchEntities.add(null);
                                }
                            }
                            Timber.d("need add --- " + addEmpSize);


                            workbenchAdapter.updateData(workBenchEntities);
                            mAdapterList.add(workbenchAdapter);
                        }

                        // Reapplies the adapter list so the delegate adapter picks up whichever
                        // adapters were removed or added above.
                        mDelegateAdapter.setAdapters(mAdapterList);
                        mDelegateAdapter.notifyDataSetChanged();
                    }
                });
    }
}
