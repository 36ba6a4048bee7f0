/*
 * Turns each Message in the list into one row: getView inflates the row layout given to the
 * constructor, or reuses a recycled row, and hands that row's ViewHolder to the Message, which
 * fills in the parts it needs. The holder caches every sub-view once per inflated row, so
 * recycling skips the lookups.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilio.agent.R;
import com.brarilio.agent.app.im.model.Message;

import java.util.List;

/**
 * Chat rows: each row is item_message, and the Message itself draws into the holder.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * The row layout passed to the constructor, also handed to ArrayAdapter.
     */
    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, set in the branch below when
        // it was first inflated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated against parent for its layout params but not attached; the list adds it
            // itself.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        Message data = getItem(position);
        // A null item leaves the row as it was, showing whatever it held before.
        if (data != null) {
            data.showMessage(viewHolder, getContext());
        }
        return view;
    }

    /**
     * One row layout carries both a left and a right side plus a time line and a system line;
     * these fields expose all of them to Message.showMessage.
     */
    public class ViewHolder {
        public TextView timeMessage;
        public TextView revokeMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView sender;
        public LinearLayout leftMessage;
        public LinearLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;
        public TextView desc;

        public ViewHolder(View view) {
            timeMessage = view.findViewById(R.id.tv_msg_time);
            revokeMessage = view.findViewById(R.id.tv_msg_system);
            leftPanel = view.findViewById(R.id.rl_left_panel);
            rightPanel = view.findViewById(R.id.rl_right_panel);
            leftAvatar = view.findViewById(R.id.iv_left_avatar);
            rightAvatar = view.findViewById(R.id.iv_right_avatar);
            sender = view.findViewById(R.id.tv_sender);
            leftMessage = view.findViewById(R.id.ll_left_message);
            rightMessage = view.findViewById(R.id.ll_right_message);
            sending = view.findViewById(R.id.pb_sending);
            error = view.findViewById(R.id.iv_send_error);
            desc = view.findViewById(R.id.tv_msg_desc);
        }
    }
}
