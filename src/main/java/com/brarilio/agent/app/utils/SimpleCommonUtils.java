package com.brarilio.agent.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.style.DynamicDrawableSpan;
import android.widget.EditText;

import cn.jiguang.imui.chatinput.emoji.DefEmoticons;
import cn.jiguang.imui.chatinput.emoji.EmojiBean;

import com.brarilio.agent.app.im.filter.EmojiFilter;
import com.brarilio.agent.mvp.ui.adapter.emoticonadapter.TextEmoticonsAdapter;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Sets up the chat keyboard: the edit text's emoji filter, the emoji pages, and the delete key.
 */
public class SimpleCommonUtils {

    /** An emoji page has 3 lines of 7 cells; the last cell is the delete button. */
    private static final int EMOJI_LINE = 3;
    private static final int EMOJI_ROW = 7;

    private SimpleCommonUtils() {
    }

    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
        etContent.addEmoticonFilter(new EmojiFilter());
    }

    /**
     * The emoji of DefEmoticons as text cells; each entity's content is the emoji text and its
     * icon uri names the emoji's drawable.
     */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        DefEmoticons.init(context);
        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (EmojiBean emojiBean : DefEmoticons.getInstance().getsEmojiArray()) {
            emoticons.add(new EmoticonEntity("drawable://" + context.getResources().getResourceEntryName(emojiBean.icon),
                    emojiBean.emoji));
        }
        EmoticonPageSetEntity<EmoticonEntity> emojiPageSet = new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                .setLine(EMOJI_LINE)
                .setRow(EMOJI_ROW)
                .setEmoticonList(emoticons)
                .setShowDelBtn(true)
                .setAdapterFactory((ctx, pageEntity) -> new TextEmoticonsAdapter(ctx, pageEntity, emoticonClickListener))
                .build();
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(emojiPageSet);
        return pageSetAdapter;
    }

    /**
     * Deletes what is before the cursor: a whole emoji image span, a whole surrogate pair, or one
     * character.
     */
    public static void delClick(EditText editText) {
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = editText.getText();
        int start = end - 1;
        if (end >= 2 && Character.isLowSurrogate(editable.charAt(end - 1))
                && Character.isHighSurrogate(editable.charAt(end - 2))) {
            start = end - 2;
        }
        for (DynamicDrawableSpan span : editable.getSpans(end - 1, end, DynamicDrawableSpan.class)) {
            if (editable.getSpanEnd(span) == end) {
                start = Math.min(start, editable.getSpanStart(span));
            }
        }
        editable.delete(start, end);
    }
}
