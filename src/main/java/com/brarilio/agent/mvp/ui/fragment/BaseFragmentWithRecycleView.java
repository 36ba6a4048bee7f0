/*
 * Base fragment that joins a pull-to-refresh container, a list and a loading/empty/error overlay
 * into one screen driven by presenter callbacks. onViewCreated configures the refresh container
 * first, then builds the list in one of two ways chosen by useVLayout (true by default): a
 * VirtualLayoutManager with a DelegateAdapter wrapping getVAdapter(), or getLayoutManager() with
 * getAdapter(). The ILoadMoreView methods map paging state onto the refresh container and overlay,
 * so noMoreData locks the footer until startLoadMore or showLoading clears it. Subclasses supply
 * adapters and fill in the empty onRefresh and onLoadMore handlers, which the refresh container
 * calls.
 */
package com.brarilio.agent.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.brarilio.agent.R;
import com.brarilio.agent.app.ILoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ezy.ui.layout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;

import timber.log.Timber;

public abstract class BaseFragmentWithRecycleView<P extends IPresenter> extends BaseSupportFragment<P>
        implements ILoadMoreView, OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    //错误view
    @BindView(R.id.loading)
    public LoadingLayout mLoadingLayout;

    /**
     * The next four fields are set only in VLayout mode; mAdapterList holds the sub-adapters
     * handed to mDelegateAdapter.
     */
    protected DelegateAdapter mDelegateAdapter;
    protected VirtualLayoutManager mLayoutManager;
    protected RecyclerView.RecycledViewPool mViewPool;
    protected List<DelegateAdapter.Adapter> mAdapterList = new ArrayList<>();

    /**
     * Set only in plain RecyclerView mode and stays null in VLayout mode.
     */
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the list is built in both modes, so the listener and enable flags are in
        // place before any data arrives.
        initRefreshLayout();
        if (useVLayout()){
            initVLayout();
        }else {
            initRecycleView();
        }

        mLoadingLayout.setEmptyText("空空如也~");
        mLoadingLayout.setEmptyImage(ArtUtils.getColor(_mActivity, android.R.color.transparent));

        // The empty view comes from getEmptyLayoutId(), which subclasses can override.
        mLoadingLayout.setEmpty(getEmptyLayoutId());
    }

    /**
     * 开始加载更多
     */
    @Override
    public void startLoadMore() {
        Timber.tag(TAG).w("startLoadMore");
        // Clearing the no-more flag makes the load-more footer usable again after noMoreData()
        // locked it.
        mRefreshLayout.setNoMoreData(false);
    }

    /**
     * 显示错误
     */
    @Override
    public void showError() {
        mLoadingLayout.showError();
    }

    /**
     * 加载完成
     */
    @Override
    public void endLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 没有更多数据了
     */
    @Override
    public void noMoreData() {
        // The flag stops further load-more triggers, and finishLoadMoreWithNoMoreData ends the
        // running load and shows the no-more footer.
        mRefreshLayout.setNoMoreData(true);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 显示结果为空的页面
     */
    @Override
    public void showEmpty() {
        Timber.tag(TAG).w("showEmpty");
        mLoadingLayout.showEmpty();
    }

    /**
     * 显示加载视图
     */
    @Override
    public void showLoading() {
        Timber.tag(TAG).w("showLoading");

        // The unbinder sets this field to null, so a late presenter callback after the view is
        // gone returns here instead of throwing.
        if (mRefreshLayout == null) return;

        // Ends any running refresh marked as failed and resets paging, so a new load starts with
        // load-more enabled.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.setNoMoreData(false);
    }

    /**
     * 隐藏加载视图
     */
    @Override
    public void hideLoading() {
        Timber.tag(TAG).w("hideLoading");

        if (mRefreshLayout == null) return;

        // Ends the refresh as successful and switches the overlay from empty or error to the list.
        mRefreshLayout.finishRefresh(true);
        mLoadingLayout.showContent();
    }

    /**
     * @param message 显示消息
     */
    @Override
    public void showMessage(@NonNull String message) {

    }

    /**
     * @param data 设置数据
     */
    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * 刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {

    }

    /**
     * 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and then dropped once the fragment is destroyed.
        mAdapterList.clear();
        mAdapterList = null;
    }

    protected void setBgColor(int color){
        mRefreshLayout.setBackgroundColor(color);
    }

    /**
     * 初始化SmartRefreshLayout
     */
    protected void initRefreshLayout(){
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Rebound animation time in milliseconds.
        mRefreshLayout.setReboundDuration(100);
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
        mRefreshLayout.setEnableRefresh(isEnableRefresh());
        // With auto load-more on, reaching the list bottom calls onLoadMore, but only when
        // isEnableLoadMore() returned true.
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * 初始化RecycleView
     */
    protected void initRecycleView(){
        layoutManager = getLayoutManager();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // The default getAdapter() returns null, which leaves the list empty until a subclass
        // overrides it.
        mRecyclerView.setAdapter(getAdapter());
    }

    /**
     * 初始化VlayoutManager
     */
    protected void initVLayout(){
        mLayoutManager = getVLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);

        // A dedicated pool lets the sub-adapters of the DelegateAdapter reuse each other's views
        // of matching type.
        mViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(mViewPool);

        // The second argument comes from hasConsistItemType(), true by default, which has the
        // DelegateAdapter treat equal view types from different sub-adapters as the same type.
        mDelegateAdapter = new DelegateAdapter(mLayoutManager, hasConsistItemType());
        // getVAdapter() is called twice here, so an override must return the same instance each
        // time. With the default null, the list stays empty. A recreated view starts a new list.
        mAdapterList.clear();
        if (getVAdapter() != null) {
            mAdapterList.add(getVAdapter());
        }

        mDelegateAdapter.addAdapters(mAdapterList);
        mRecyclerView.setAdapter(mDelegateAdapter);
        // Forces a first layout pass over the adapters that were just attached.
        mDelegateAdapter.notifyDataSetChanged();
    }

    protected boolean hasConsistItemType() {
        return true;
    }

    /**
     * 是否启用vlayout
     * @return
     */
    protected boolean useVLayout(){  return true; }


    protected boolean isEnableLoadMore() { return false; }

    protected boolean isEnableRefresh() { return true; }

    /**
     * Private and fixed, so VLayout mode always uses a VirtualLayoutManager and subclasses cannot
     * swap it.
     */
    private VirtualLayoutManager getVLayoutManager(){
        return new VirtualLayoutManager(getContext());
    }

    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getContext());
    }


    protected RecyclerView.Adapter getAdapter(){
        return null;
    }


    protected DelegateAdapter.Adapter getVAdapter(){
        return null;
    }

    @Override
    protected int getResLayoutId() {
        // This layout must contain refresh_layout, recycler_view and loading, because the binder
        // fails on any missing id.
        return R.layout.fragment_recycle_with_refresh;
    }

    protected int getEmptyLayoutId(){
        return R.layout._loading_layout_empty;
    }
}
