/*
 * Builds text-only emoticon cells for a keyboard page, reusing views through a holder stored as
 * the view's tag. getView binds the text and the click listener, then calls updateUI, which gives
 * each row an equal share of the page height clamped between bounds derived from the inherited
 * base height and ratio.
 */
package com.brarilio.agent.mvp.ui.adapter.emoticonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.chatinput.emoji.Constants;

import com.brarilio.agent.R;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

public class TextEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {

    public TextEmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
    }

    @SuppressWarnings("WeakerAccess")
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ly_root;
        public TextView tv_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view inflates the layout and caches its child lookups in a holder stored as its
        // tag; a recycled view just reads that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_emoticon_text, null);
            holder.rootView = convertView;
            holder.ly_root = convertView.findViewById(R.id.ly_root);
            holder.tv_content = convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final boolean isDelBtn = isDelBtn(position);

        final EmoticonEntity emoticonEntity = mData.get(position);

        // Delete cells get only the background; this branch sets no text.
        if (isDelBtn) {
            holder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            if (emoticonEntity != null) {
                holder.tv_content.setText(emoticonEntity.getContent());
                holder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticonEntity, Constants.EMOTICON_CLICK_TEXT, isDelBtn);
                }
            }
        });
        // Sizing runs on every bind, recycled views included, so each cell follows the page's
        // current measured height.
        updateUI(holder, parent);
        return convertView;
    }


    /**
     * Takes the adapter's parent's parent as the page view whose measured height is split between
     * rows.
     */
    protected void updateUI(ViewHolder holder, ViewGroup parent) {
        if (mDefalutItemHeight != mItemHeight) {//初始化已经变了高度
            holder.tv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight)); //宽固定
        }

        // A nonzero value is never recomputed, so both bounds are fixed by the first bind; e.g.
        // base 100 and ratio 1.6 give a max of 160 and a min of 100.
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio); //初始化计算高度最大值
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight; //初始化计算高度最小值

        View pageView = (View) parent.getParent();


        // Before the page is measured this is 0, which the clamp below raises to mItemHeightMin.
        // E.g. a 600px page with 3 lines gives 200, cut to 160; a 240px page gives 80, raised to
        // 100.
        int height = pageView.getMeasuredHeight() / mEmoticonPageEntity.getLine(); //按行数平分父布局的高度

        //跟最大高度，最小高度比较
        height = Math.min(height, mItemHeightMax);
        // Applying the lower bound last means it wins if the two bounds ever cross.
        height = Math.max(height, mItemHeightMin);

        // The clamped height goes on ly_root, while tv_content keeps the base height set above
        // when that height was changed.
        holder.ly_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));//宽固定
    }

}
