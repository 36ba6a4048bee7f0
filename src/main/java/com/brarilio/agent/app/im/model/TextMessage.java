/*
 * Builds and draws text messages made of text and face elements. The constructors turn a plain
 * string or the editor's spanned text into an ordered element list, and showMessage and getSummary
 * walk that list back, looking each face index up in DefEmoticons' list. showMessage draws each
 * emoji as its icon and getSummary as its string; an index outside the list is dropped in both.
 */
package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import cn.jiguang.imui.chatinput.emoji.DefEmoticons;
import cn.jiguang.imui.chatinput.emoji.EmojiBean;

import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.Arrays;

import me.jessyan.art.utils.ArtUtils;

/**
 * Text with emoji: plain text travels as text elements, each emoji as a face element holding its
 * index in DefEmoticons' emoji list.
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * A plain string becomes one text element, even when it is empty.
     */
    public TextMessage(String s) {
        message = new TIMMessage();
        addText(s);
    }

    /**
     * The editor marks each emoji with an ImageSpan over the emoji's index written as digits; every
     * such span becomes a face element, the text between the spans text elements.
     */
    public TextMessage(Editable s) {
        message = new TIMMessage();
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        // Sorting by start lets one left-to-right pass cut out the text between spans; the
        // subtraction cannot overflow because span positions are non-negative.
        Arrays.sort(spans, (a, b) -> s.getSpanStart(a) - s.getSpanStart(b));
        int current = 0;
        for (ImageSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            String index = s.subSequence(start, end).toString();
            // A span that starts inside text already consumed, or that does not cover only digits,
            // is skipped; its characters stay and go out as text with the next segment. The
            // isEmpty check is needed because isDigitsOnly is true for an empty string.
            if (start < current || !TextUtils.isDigitsOnly(index) || index.isEmpty()) {
                continue;
            }
            if (current < start) {
                addText(s.subSequence(current, start).toString());
            }
            TIMFaceElem face = new TIMFaceElem();
            face.setIndex(Integer.parseInt(index));
            message.addElement(face);
            // Example: "hi12yo" with a span over "12" gives text "hi", face 12, then text "yo";
            // current ends at 4 and the tail "yo" is added after the loop.
            current = end;
        }
        if (current < s.length()) {
            addText(s.subSequence(current, s.length()).toString());
        }
    }

    private void addText(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    private static EmojiBean getEmoji(int index) {
        // Any index outside the list, including a negative one, gives null, which both readers
        // skip.
        if (index < 0 || index >= DefEmoticons.getInstance().getsEmojiArray().size()) {
            return null;
        }
        return DefEmoticons.getInstance().getsEmojiArray().get(index);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        SpannableStringBuilder content = new SpannableStringBuilder();
        // Each emoji icon is scaled to a 20dp square.
        int size = ArtUtils.dip2px(context, 20);
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                content.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                EmojiBean emoji = getEmoji(((TIMFaceElem) elem).getIndex());
                if (emoji == null) continue;
                int start = content.length();
                content.append(emoji.emoji);
                Drawable drawable = context.getResources().getDrawable(emoji.icon);
                drawable.setBounds(0, 0, size, size);
                // The icon is laid over the emoji's own string, so the bubble text keeps the same
                // characters the summary uses.
                content.setSpan(new ImageSpan(drawable), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        getBubbleView(viewHolder).addView(bubbleText(content));
        showStatus(viewHolder);
    }

    /**
     * @return the text with each emoji as its emoji string
     */
    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                result.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                EmojiBean emoji = getEmoji(((TIMFaceElem) elem).getIndex());
                if (emoji != null) result.append(emoji.emoji);
            }
        }
        return result.toString();
    }

    /**
     * Text has nothing to save.
     */
    @Override
    public void save() {
    }
}
