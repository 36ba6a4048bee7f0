/*
 * Draws one cell of a large-emoticon page, either a delete button or an image with its caption,
 * and reports taps on the cell to the click listener with the big-image click type. The
 * constructor sets the base cell height from a dimension resource and sets the ratio that limits
 * how far a cell may grow.
 */
package com.brarilio.agent.mvp.ui.adapter.emoticonadapter;

import android.content.Context;
import android.view.View;

import cn.jiguang.imui.chatinput.emoji.Constants;

import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.ImageLoadUtils;

import java.io.IOException;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * Describe: 表情适配器
 */
public class BigEmoticonsAndTitleAdapter extends BigEmoticonsAdapter {

    protected final double DEF_HEIGHTMAXTATIO = 1.6;//默认的高度调节比例（最大是最小高度的大概1.6倍）
    public BigEmoticonsAndTitleAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);

        // Assigned after super() returns, so it replaces whatever height the superclass left in
        // the field.
        mItemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
    }

    @Override
    protected void bindView(int position, final ViewHolder holder) {
        // The delete flag and the entity are captured as finals so the click listener below
        // reports the values of this bind, not of a later one.
        final boolean isDelBtn = isDelBtn(position);

        final EmoticonEntity emoticonEntity = mData.get(position);
        // This branch sets only the icon and background; it writes no caption text.
        if (isDelBtn) {
            holder.iv_emoticon.setImageResource(R.drawable.icon_del);
            holder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            if (emoticonEntity != null) {
                // If displayImage throws IOException, the caption is hidden. The background below
                // is still set.
                try {
                    ImageLoadUtils.getInstance(holder.iv_emoticon.getContext())
                            .displayImage(emoticonEntity.getIconUri(),holder.iv_emoticon);
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(emoticonEntity.getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                    holder.tv_content.setVisibility(View.GONE);
                }

                holder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }

        // The listener is replaced on every bind because the cell may be reused for another
        // position; a null entity is still passed on, with isDelBtn telling the receiver what was
        // tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticonEntity, Constants.EMOTICON_CLICK_BIGIMAGE, isDelBtn);
                }
            }
        });
    }

}
