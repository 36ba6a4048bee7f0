// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): the panel under the input bar that shows
// one of its function views (emoticon pages, apps) at a time, at a fixed height.
package sj.keyboard.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private static final int KEY_NONE = Integer.MIN_VALUE;

    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private final int mHeight;
    private int mCurrentKey = KEY_NONE;

    public FuncLayout(Context context) {
        super(context);
        // The panel keeps a fixed 240dp height in this stub. In the library the panel takes the
        // height measured for the soft keyboard, so the two can swap places without the layout
        // jumping.
        mHeight = EmoticonsKeyboardUtils.dip2px(context, 240);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    public void addFuncView(int key, View view) {
        view.setVisibility(GONE);
        mFuncViews.put(key, view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    public boolean isFuncShown(int key) {
        return getVisibility() == VISIBLE && mCurrentKey == key;
    }

    public void showFuncView(int key) {
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        mCurrentKey = key;
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : mListeners) {
            listener.OnFuncPop(mHeight);
        }
    }

    public void hideAllFuncView() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        mCurrentKey = KEY_NONE;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : mListeners) {
            listener.OnFuncClose();
        }
    }
}
