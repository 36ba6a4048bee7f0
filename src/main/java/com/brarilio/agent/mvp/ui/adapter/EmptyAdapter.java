/*
 * A vlayout section holding a single item placed 170dp below the section's top, which shows a
 * LoadingLayout in its empty state. The item count is fixed at one and the bound data is ignored,
 * so the section appears whatever list the base class holds.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;

import ezy.ui.layout.LoadingLayout;

import me.jessyan.art.utils.ArtUtils;

public class EmptyAdapter extends SimpleAdapter<String> {

    @Override
    public BaseHolder<String> getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_empty;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMarginTop(ArtUtils.dip2px(AppLifecyclesImpl.getApplicaionContext(), 170));
        return singleLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one item, whatever list was given; setData ignores its argument, so the null item
        // it gets without a list does no harm.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    public class ViewHolder extends BaseHolder<String> {
        @BindView(R.id.loading)
        LoadingLayout loading;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(String data, int position) {
            // Text and image are set again on each bind, then showEmpty switches the layout to its
            // empty view.
            loading.setEmptyText("空空如也~");
            loading.setEmptyImage(ArtUtils.getColor(itemView.getContext(), android.R.color.transparent));
            loading.showEmpty();
        }
    }
}
