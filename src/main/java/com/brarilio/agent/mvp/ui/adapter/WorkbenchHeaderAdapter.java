/*
 * Supplies one header row for a vlayout page, showing either the user's name, phone and avatar or,
 * when bound with null, only a login prompt. The holder's setData switches between those two
 * states, and a tap on any of its four views is reported to the item click listener along with the
 * tapped view. The receiver tells the cases apart by view id or by the login tag. The avatar is
 * drawn by the ImageLoader that the constructor takes from the application's AppComponent.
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
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.utils.ArtUtils;

public class WorkbenchHeaderAdapter extends SimpleAdapter<UserInfoEntity> {
    private AppComponent appComponent ;
    private ImageLoader imageLoader ;
    /**
     * Set as the login view's tag only in the logged-out state, so a click receiver can tell a
     * login tap from a tap on the user's details.
     */
    private final static String TAG_LOGIN = "tag_login";

    /**
     * The component is resolved through the application context, so the constructor needs no
     * context argument.
     */
    public WorkbenchHeaderAdapter() {
        appComponent = ArtUtils.obtainAppComponentFromContext(AppLifecyclesImpl.getApplicaionContext());
        imageLoader = appComponent.imageLoader();
    }

    @Override
    public BaseHolder<UserInfoEntity> getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Always one row, whatever data the adapter holds.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * This constant is also what onViewClicked passes as the listener's second argument.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.vlayout_header_workbench;
    }

    public class ViewHolder extends BaseHolder<UserInfoEntity> {
        @BindView(R.id.iv_avr)
        ImageView ivAvr;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_login)
        TextView tvLogin;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(UserInfoEntity data, int position) {
            // Null data means no user: name, phone and avatar are cleared as well as hidden, so a
            // reused holder shows nothing left over from an earlier bind.
            if(data == null){
                tvLogin.setText("登录");
                tvLogin.setTag(TAG_LOGIN);
                tvLogin.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                tvPhone.setVisibility(View.GONE);
                tvName.setText("");
                tvPhone.setText("");
                ivAvr.setImageDrawable(null);
            }else {
                // Removing the tag keeps TAG_LOGIN on the login view only in the logged-out state.
                tvLogin.setText("");
                tvLogin.setTag(null);
                tvName.setText(data.name);
                tvPhone.setText(data.mobile);
                tvName.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                // With an image URL the loader draws a cross-faded, circle-cropped avatar into
                // ivAvr; without one the launcher icon is set as the view's background.
                if(!TextUtils.isEmpty(data.headImage)){
                    imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(),
                            CommonImageConfigImpl.builder()
                                    .url(data.headImage)
                                    .isCrossFade(true)
                                    .isCropCircle(true)
                                    .imageView(ivAvr)
                                    .build());
                }else {
                    ivAvr.setBackgroundResource(R.mipmap.ic_launcher);
                }
            }

        }
        /**
         * One handler serves all four views; the position is read at click time and the data
         * argument is always null, so the receiver gets no entity from this adapter.
         */
        @OnClick({R.id.iv_avr, R.id.tv_login, R.id.tv_name, R.id.tv_phone})
        public void onViewClicked(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, WorkbenchHeaderAdapter.this.getItemViewType(getAdapterPosition()), null, getAdapterPosition());
            }
        }
    }
}
