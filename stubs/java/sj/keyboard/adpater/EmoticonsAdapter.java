// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): base grid adapter of one emoticon page.
// Its data is the page's emoticons, padded with null cells up to the delete button when the page has one.
package sj.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * Abstract here with no getView, so each subclass must draw its own cells, while the library's
 * adapter draws them itself from its own cell layout.
 */
public abstract class EmoticonsAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected ArrayList<T> mData;
    protected EmoticonPageEntity mEmoticonPageEntity;
    protected EmoticonClickListener mOnEmoticonClickListener;
    protected int mDefalutItemHeight;
    protected int mItemHeight;
    protected int mItemHeightMax;
    protected int mItemHeightMin;
    protected double mItemHeightMaxRatio = 2;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = emoticonPageEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mData = new ArrayList<>(emoticonPageEntity.getEmoticonList());
        int delPosition = emoticonPageEntity.getDelBtnPosition();
        while (mData.size() <= delPosition) {
            mData.add(null);
        }
        mDefalutItemHeight = mItemHeight = EmoticonsKeyboardUtils.dip2px(context, 48);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected boolean isDelBtn(int position) {
        return position == mEmoticonPageEntity.getDelBtnPosition();
    }
}
