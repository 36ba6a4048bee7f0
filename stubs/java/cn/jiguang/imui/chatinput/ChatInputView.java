// Stand-in for the Aurora IMUI library (cn.jiguang.imui): the chat input view, here a plain vertical
// LinearLayout (its callers only bind it).
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatInputView extends LinearLayout {

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
