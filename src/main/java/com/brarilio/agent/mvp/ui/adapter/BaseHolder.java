/*
 * Base RecyclerView holder that makes the whole item view clickable and reports taps with the
 * adapter position to an optional OnViewClickListener. The constructor registers the click,
 * optionally resizes for AutoLayout, then binds annotated views through ThirdViewUtil, so subclass
 * fields are ready before the subclass constructor body runs. Subclasses fill their rows in
 * setData.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import me.jessyan.art.utils.ThirdViewUtil;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected OnViewClickListener mOnViewClickListener = null;
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 让子类决定怎样加载自己的数据
     * @param data 数据参照
     * @param position 位置
     */
    public abstract void setData(T data, int position);

    public BaseHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        if (ThirdViewUtil.USE_AUTOLAYOUT == 1) {//是否需要依赖ViewHolder的构造方法,以适配AutoLayout,返回了该ViewHolder的最顶层View即可
            AutoUtils.autoSize(itemView);
        }
        ThirdViewUtil.bindTarget(this, itemView);

    }

    /**
     * Empty hook that subclasses can override to free resources.
     */
    protected void onRelease() {
    }

    @Override
    public void onClick(View v) {
        if (mOnViewClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no bound
            // position, and that value is passed on as is.
            mOnViewClickListener.onViewClick(v, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(View v, int position);
    }
}
