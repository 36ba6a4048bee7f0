// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): the chat input field; every text change
// runs through the added emoticon filters.
package sj.keyboard.widget;

import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonFilter;

public class EmoticonsEditText extends EditText {

    // No initializer: onTextChanged already runs inside the super constructor.
    private List<EmoticonFilter> mFilters;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (mFilters == null) {
            mFilters = new ArrayList<>();
        }
        mFilters.add(filter);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mFilters != null) {
            for (EmoticonFilter filter : mFilters) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }
}
