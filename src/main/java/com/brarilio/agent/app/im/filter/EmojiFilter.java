/*
 * Removes EmojiSpan marks from the EditText's text whenever it changes, so characters that were
 * edited do not keep old emoji spans.
 */
package com.brarilio.agent.app.im.filter;

import android.text.Spannable;
import android.widget.EditText;

import com.sj.emoji.EmojiSpan;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * 处理输入时EditText中的EmojiSpan
 */
public class EmojiFilter extends EmoticonFilter
{
    private int emojiSize =-1;

    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The font height is measured once, on the first filter call, and then kept.
        if( emojiSize==-1 ){
            emojiSize= EmoticonsKeyboardUtils.getFontHeight(editText);
        }
        // The end passed is the full length of text, so the cleared range runs from start to the
        // end of the text, not just over the edited part. For example, start 3 in a 10-character
        // text clears 3 to 10.
        clearSpan(editText.getText(), start, text.toString().length());
    }

    private void clearSpan(Spannable spannable, int start, int end) {
        // An empty range, such as an edit that leaves start equal to the text length, has nothing
        // to clear.
        if (start == end) {
            return;
        }
        //移除所有正在正在替换的EmojiSpan
        EmojiSpan[] spans = spannable.getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }
}
