/*
 * Base for the vlayout sub-adapters here. It holds the item list, creates holders from the
 * subclass's layout id and getHolder, and binds each position's item through BaseHolder.setData.
 * Clicks reported by a holder are forwarded to the listener from setOnItemClickListener with the
 * item's view type, the item and its position. A null list counts as zero items.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

import me.jessyan.art.base.DefaultAdapter;

public abstract class SimpleAdapter<T> extends DelegateAdapter.Adapter<BaseHolder<T>> {

    protected DefaultAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    protected List<T> mInfos;
    /**
     * Only the most recently created holder is kept; each onCreateViewHolder overwrites it.
     */
    private BaseHolder<T> mHolder;

    /**
     * 设置集合数据
     *
     * @param infos 数据集
     */
    public void updateData(List<T> infos) {
        // Replaces the list reference only; the caller must notify the adapter for the rows to
        // redraw.
        this.mInfos = infos;
    }

    public SimpleAdapter() {
    }

    public SimpleAdapter(List<T> infos) {
        mInfos = infos;
    }

    /**
     * 设置 Item 点击监听
     */
    public void setOnItemClickListener(DefaultAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        mHolder = getHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), viewType);
        return mHolder;
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseHolder<T> holder, final int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        //点击时若已设置回调且有数据,则转发点击事件
        holder.setOnItemClickListener(new BaseHolder.OnViewClickListener() {
            @Override
            public void onViewClick(View view, int clickedPosition) {
                // The item and position come from this bind, not from clickedPosition, and nothing
                // is sent while the list is null or empty.
                if (mInfos != null && mOnItemClickListener != null && mInfos.size() > 0) {
                    mOnItemClickListener.onItemClick(view, getItemViewType(position), getItem(position), position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        // With a null list the holder receives null as its data.
        holder.setData(mInfos == null ? null : getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public List<T> getInfos() {
        return mInfos;
    }

    public T getItem(int position) {
        // Returns null when there is no list; an index past the list's end throws from List.get.
        return mInfos == null ? null : mInfos.get(position);
    }

    /**
     * 释放RecyclerView中所有的ViewHolder
     */
    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Walks the children from last to first and calls onRelease on each one that is a
        // BaseHolder; a null RecyclerView is ignored.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            final View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder != null && viewHolder instanceof BaseHolder) {
                ((BaseHolder) viewHolder).onRelease();
            }
        }
    }

    public abstract BaseHolder<T> getHolder(View v, int viewType);

    public abstract int getLayoutId(int viewType);

    public interface OnRecyclerViewItemClickListener<T> {
        /**
         * Has the same shape as the listener the adapter takes: view, view type, item and
         * position.
         */
        void onItemClick(View view, int viewType, T data, int position);
    }
}
