/*
 * Inflates the panel layout and fills its grid with two fixed entries through ChattingAppsAdapter;
 * setChatView only forwards the ChatView to that adapter.
 */
package com.brarilio.agent.mvp.ui.widget.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.entity.AppBean;
import com.brarilio.agent.mvp.ui.adapter.ChattingAppsAdapter;

import java.util.ArrayList;

/**
 * The function panel of the chat keyboard: 图片 and 拍照, handed to the ChatView given through
 * setChatView.
 */
public class SimpleUserDefAppsGridView extends RelativeLayout {

    private ChattingAppsAdapter adapter;

    public SimpleUserDefAppsGridView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_apps_userdef, this);
        GridView gvApps = findViewById(R.id.gv_apps);
        ArrayList<AppBean> appBeans = new ArrayList<>();
        // The list order is the grid order: 图片 first, then 拍照.
        appBeans.add(new AppBean(R.drawable.icon_pic, "图片"));
        appBeans.add(new AppBean(R.drawable.icon_camera, "拍照"));
        adapter = new ChattingAppsAdapter(context, appBeans);
        gvApps.setAdapter(adapter);
    }

    /**
     * Forwards to the adapter; the panel itself keeps no reference to the ChatView.
     */
    public void setChatView(ChatView chatView) {
        adapter.setChatView(chatView);
    }
}
