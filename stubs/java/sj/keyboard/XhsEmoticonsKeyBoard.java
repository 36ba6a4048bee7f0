// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): the chat keyboard bar. An input row
// (emoticon toggle, edit text, send button shown while there is text, "+" toggle otherwise) above a
// FuncLayout that holds the emoticon pages and the added function view.
package sj.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class XhsEmoticonsKeyBoard extends LinearLayout {

    public static final int FUNC_TYPE_EMOTICON = -1;
    public static final int FUNC_TYPE_APPS = -2;

    protected final Button mBtnFace;
    protected final EmoticonsEditText mEtChat;
    protected final Button mBtnSend;
    protected final Button mBtnMultimedia;
    protected final FuncLayout mLyKvml;
    protected final ViewPager mEmoticonsPager;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mBtnFace = new Button(context);
        mBtnFace.setText("\u263A");
        mEtChat = new EmoticonsEditText(context);
        mEtChat.setMaxLines(4);
        mBtnSend = new Button(context);
        mBtnSend.setText("发送");
        mBtnSend.setVisibility(GONE);
        mBtnMultimedia = new Button(context);
        mBtnMultimedia.setText("+");
        bar.addView(mBtnFace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(mEtChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(mBtnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(mBtnMultimedia, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLyKvml = new FuncLayout(context);
        addView(mLyKvml, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEmoticonsPager = new ViewPager(context);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTICON, mEmoticonsPager);

        mBtnFace.setOnClickListener(v -> toggleFuncView(FUNC_TYPE_EMOTICON));
        mBtnMultimedia.setOnClickListener(v -> toggleFuncView(FUNC_TYPE_APPS));
        // Touching the field brings the soft keyboard, which takes the panel's place.
        mEtChat.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLyKvml.hideAllFuncView();
            }
            return false;
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = s.length() == 0;
                mBtnSend.setVisibility(empty ? GONE : VISIBLE);
                mBtnMultimedia.setVisibility(empty ? VISIBLE : GONE);
            }
        });
    }

    /** Shows the panel of key, or, when it is already shown, closes it and brings the soft keyboard back. */
    protected void toggleFuncView(int key) {
        if (mLyKvml.isFuncShown(key)) {
            mLyKvml.hideAllFuncView();
            EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
        } else {
            EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
            mLyKvml.showFuncView(key);
        }
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        mEmoticonsPager.setAdapter(pageSetAdapter);
    }

    public void addFuncView(View view) {
        mLyKvml.addFuncView(FUNC_TYPE_APPS, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    /** Closes the function panel and hides the soft keyboard. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
        mLyKvml.hideAllFuncView();
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }
}
