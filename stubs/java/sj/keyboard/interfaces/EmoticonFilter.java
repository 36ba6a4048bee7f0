// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): a filter that EmoticonsEditText runs on
// every text change.
package sj.keyboard.interfaces;

import android.widget.EditText;

public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
