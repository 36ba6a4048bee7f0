/*
 * Supplies an AdapterView with one cell per AppBean, each showing the bean's icon as background
 * and its function name as text. Cells are recycled through a ViewHolder kept in each view's tag.
 * A click on a cell goes to the ChatView given through setChatView, which picks sendImage or
 * sendPhoto from the cell's function name; until setChatView is called, clicks do nothing.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.entity.AppBean;
import com.brarilio.agent.mvp.ui.widget.chat.ChatView;

import java.util.ArrayList;

public class ChattingAppsAdapter extends BaseAdapter {
    /**
     * Starts empty so that a null list in the constructor still gives getCount 0 instead of a
     * NullPointerException.
     */
    private ArrayList<AppBean> mDdata = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private ChatView chatView;

    public ChattingAppsAdapter(Context context, ArrayList<AppBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // A non-null list is kept by reference, so later changes to the caller's list show up here
        // once the widget redraws.
        if (data != null) {
            mDdata = data;
        }
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public int getCount() {
        return mDdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mDdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no recycled cell, so one is inflated, its two child
        // views are looked up once and kept in the tag; a recycled cell reuses the holder from its
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_app_userdef, null);
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppBean appBean = mDdata.get(position);
        if (appBean != null) {
            viewHolder.iv_icon.setBackgroundResource(appBean.getIcon());
            viewHolder.tv_name.setText(appBean.getFuncName());
            // A new listener replaces the old one on every bind, so a recycled cell acts on the
            // bean now at its position, not the one it showed before.
            convertView.setOnClickListener(v -> {
                if (chatView != null) {
                    // Only the two labels below trigger an action; any other function name makes
                    // the click a no-op.
                    switch (appBean.getFuncName()) {
                        case "图片":
                            chatView.sendImage();
                            break;
                        case "拍照":
                            chatView.sendPhoto();
                            break;
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
    }

}
