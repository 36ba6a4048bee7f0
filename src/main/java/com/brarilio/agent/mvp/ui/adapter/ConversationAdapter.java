/*
 * Binds IM conversations into a vlayout linear section with 1dp dividers, one item_msg row per
 * conversation. Each row shows a nickname, an avatar, the last message summary cut to 21
 * characters, its time and an unread badge. Taps on the row, its delete view or its
 * create-customer view are all reported to the listener from setOnItemClickListener, together with
 * the conversation last bound to that row. The swipe menu then closes.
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
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.app.im.model.Conversation;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.utils.ArtUtils;

import timber.log.Timber;

public class ConversationAdapter extends SimpleAdapter<Conversation> {
    /**
     * Taken from the app component when the adapter is built, so the application context must
     * already be set up by then.
     */
    private ImageLoader imageLoader = ArtUtils.obtainAppComponentFromContext(AppLifecyclesImpl.getApplicaionContext()).imageLoader();

    @Override
    public BaseHolder<Conversation> getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_msg;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(ArtUtils.dip2px(AppLifecyclesImpl.getApplicaionContext(), 1));
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 2, and onViewClicked passes this value to the listener as the
        // view type.
        return 2;
    }

    public class ViewHolder extends BaseHolder<Conversation> {
        @BindView(R.id.iv_avr)
        ImageView ivAvr;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.sml)
        SwipeHorizontalMenuLayout sml;
        @BindView(R.id.tv_amount_msg)
        TextView tvAmountMsg;
        private Conversation data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(Conversation data, int position) {
            this.data = data;
            // A nickname saved in preferences under the conversation's identify takes precedence;
            // otherwise the conversation's own name is shown.
            String nickname = PreferenceManager.getDefault().getString(data.getIdentify(), data.getName());
            tvName.setText(nickname);
            // With no avatar URL, the local drawable id from getAvatar is used; otherwise the
            // image is loaded from the URL with a cross-fade.
            if (TextUtils.isEmpty(data.getAvatarUrl())) {
                ivAvr.setImageResource(data.getAvatar());
            } else {
                imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(), CommonImageConfigImpl.builder().url(data.getAvatarUrl()).isCrossFade(true).imageView(ivAvr).build());
            }
            String msg = data.getLastMessageSummary();
            // A summary longer than 21 characters keeps its first 21 plus an ellipsis, so a
            // 30-character summary shows as 24 characters.
            if (msg.length() > 21) {
                msg = msg.substring(0, 21) + "...";
            }
            tvMsg.setText(msg);
            tvTime.setText(DateUtil.getTimeStr(data.getLastMessageTime()));
            long amountMsg = data.getUnreadNum();
            Timber.d("unread --- " + amountMsg);
            // A count of zero or less hides the badge, but its text is still set below. Above 99
            // the badge reads 99+, so 150 gives 99+ and 7 gives 7.
            if (amountMsg <= 0) {
                tvAmountMsg.setVisibility(View.GONE);
            } else {
                tvAmountMsg.setVisibility(View.VISIBLE);
            }
            tvAmountMsg.setText(String.valueOf(amountMsg > 99 ? "99+" : amountMsg));

        }

        @OnClick({R.id.tv_create_customer, R.id.tv_del, R.id.smContentView})
        public void onViewClicked(View view) {
            if (mOnItemClickListener != null) {
                // The position is read at click time with getAdapterPosition, so it reflects moves
                // since the row was bound; data is the object from the last setData.
                mOnItemClickListener.onItemClick(view, ConversationAdapter.this.getItemViewType(getAdapterPosition()), data, getAdapterPosition());
            }
            // Closes the swipe menu after any of the three clicks, so a revealed delete or create
            // action does not stay open.
            sml.smoothCloseMenu(50);
        }
    }
}
