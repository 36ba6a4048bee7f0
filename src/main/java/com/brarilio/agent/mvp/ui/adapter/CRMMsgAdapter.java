/*
 * Single-row section of a virtual-layout list showing a CRM notification summary made of message
 * text, time and an unread badge. The section always reports one item of view type 1, laid out by
 * a LinearLayoutHelper with 1 dp dividers and bottom margin. ViewHolder fills the row in setData
 * and sends taps to the adapter's mOnItemClickListener together with the bound entity.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.mvp.model.entity.CRMMsgEntity;

import me.jessyan.art.utils.ArtUtils;

import timber.log.Timber;

public class CRMMsgAdapter extends SimpleAdapter<CRMMsgEntity> {

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, and onClick passes this value to the listener.
        return 1;
    }
    @Override
    public int getLayoutId(int viewType){
        return R.layout.item_crm_content;
    }

    @Override
    public BaseHolder<CRMMsgEntity> getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever data the superclass holds.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // dp values are converted to pixels with the application context, so no activity reference
        // is needed here.
        layoutHelper.setDividerHeight(ArtUtils.dip2px(AppLifecyclesImpl.getApplicaionContext(), 1));
        layoutHelper.setMarginBottom(ArtUtils.dip2px(AppLifecyclesImpl.getApplicaionContext(), 1));
        return layoutHelper;
    }

    public class ViewHolder extends BaseHolder<CRMMsgEntity> {

        @BindView(R.id.iv_avr)
        ImageView ivAvr;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount_msg)
        TextView tvAmountMsg;

        /**
         * Kept from the last setData so onClick can hand it to the listener; it is null before the
         * first bind.
         */
        private CRMMsgEntity data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CRMMsgEntity data, int position) {
            this.data = data;
            // A null or empty message shows placeholder text instead.
            if (TextUtils.isEmpty(data.msg)) {
                tvMsg.setText("CRM通知空空如也~");
            } else {
                tvMsg.setText(data.msg);
            }
            // msgTime is divided by 1000 with integer division before formatting, so 1500 becomes
            // 1.
            tvTime.setText(DateUtil.getTimeStr(data.msgTime / 1000));
            Timber.d("time --- " + DateUtil.getTimeStr(data.msgTime / 1000));
            int amountMsg = data.count;
            Timber.d("unread --- " + amountMsg);
            // The badge is hidden at zero or below; counts above 99 display "99+", so 150 shows
            // "99+" and 7 shows "7".
            tvAmountMsg.setVisibility(amountMsg > 0 ? View.VISIBLE : View.GONE);
            tvAmountMsg.setText(String.valueOf(amountMsg > 99 ? "99+" : amountMsg));
        }

        @OnClick(R.id.crm_item_layout)
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, CRMMsgAdapter.this.getItemViewType(getAdapterPosition()), data, getAdapterPosition());
            }
        }
    }
}
