/*
 * Fills one page of the image emoticon grid. getView reuses or inflates a cell, bindView sets its
 * image and click listener for the current position, and updateUI sizes it. The base class
 * supplies mData, the page entity, the listener and the height fields, whose max and min this
 * class fills in on first use.
 */
package com.brarilio.agent.mvp.ui.adapter.emoticonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.chatinput.emoji.Constants;

import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.ImageLoadUtils;

import java.io.IOException;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

import timber.log.Timber;

/**
 * Image emoticon grid adapter. Each cell shows the emoticon's image, or the delete icon, and its
 * height is the page height split by row count, clamped to a min/max range.
 */
public class BigEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {

    public BigEmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
    }

    public static class ViewHolder {
        public View rootView;

        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public TextView tv_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root params are not applied; updateUI
            // sets ly_root's params on every call instead.
            convertView = mInflater.inflate(R.layout.item_emoticon_big, null);
            holder.rootView = convertView;
            holder.ly_root = convertView.findViewById(R.id.ly_root);
            holder.iv_emoticon = convertView.findViewById(R.id.iv_emoticon);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        updateUI(holder, parent);
        return convertView;
    }

    protected void bindView(int position, final ViewHolder holder) {
        final boolean isDelBtn = isDelBtn(position);
        // The entity is read even for the delete cell and goes to the listener together with
        // isDelBtn, so the listener tells the two apart by the flag.
        final EmoticonEntity emoticonEntity = mData.get(position);
        if (isDelBtn) {
            holder.iv_emoticon.setImageResource(R.drawable.icon_del);
            holder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
        } else if (emoticonEntity != null) {
            // A failed load is only logged; the background is still set and the cell stays
            // clickable.
            try {
                ImageLoadUtils.getInstance(holder.iv_emoticon.getContext())
                        .displayImage(emoticonEntity.getIconUri(), holder.iv_emoticon);
            } catch (IOException e) {
                Timber.e(e, "load emoticon %s", emoticonEntity.getIconUri());
            }
            holder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
        }

        // The listener is set on every bind, so a recycled cell always reports its current entity
        // and flag.
        holder.rootView.setOnClickListener(v -> {
            if (mOnEmoticonClickListener != null) {
                mOnEmoticonClickListener.onEmoticonClick(emoticonEntity, Constants.EMOTICON_CLICK_BIGIMAGE, isDelBtn);
            }
        });
    }

    protected void updateUI(ViewHolder holder, ViewGroup parent) {
        // A base height other than the default fixes the image's height.
        if (mDefalutItemHeight != mItemHeight) {
            holder.iv_emoticon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Each bound is filled once: a zero max becomes mItemHeight times mItemHeightMaxRatio, a
        // zero min becomes mItemHeight, and later calls keep those values.
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;

        // The grid's parent holds the page; its height is shared out among the lines.
        View pageView = (View) parent.getParent();
        // Example: a page measured at 600 px over 3 lines gives 200; with a max of 150 and a min
        // of 100 the cell gets 150. The min is applied last, so it wins when it exceeds the max,
        // and an unmeasured page (height 0) gives the min.
        int height = pageView.getMeasuredHeight() / mEmoticonPageEntity.getLine();
        height = Math.min(height, mItemHeightMax);
        height = Math.max(height, mItemHeightMin);
        holder.ly_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
