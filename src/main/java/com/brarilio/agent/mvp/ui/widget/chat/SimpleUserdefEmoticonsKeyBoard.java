package com.brarilio.agent.mvp.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * The chat screen's emoticon keyboard: the input bar with the emoji pages and the function panel.
 */
public class SimpleUserdefEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {

    public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
