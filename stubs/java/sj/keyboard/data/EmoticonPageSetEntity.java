// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): a set of emoticons split into pages, and
// the factory of the grid adapter each page is shown with.
package sj.keyboard.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sj.keyboard.adpater.EmoticonsAdapter;

/**
 * The boolean always puts the delete button in the last cell, unlike the library's delete-button
 * status, which can also place it just after the last emoticon; with 3 lines of 7 and the button,
 * each page holds 20.
 */
public class EmoticonPageSetEntity<T> {

    /** Makes the grid adapter of one page. */
    public interface AdapterFactory {
        EmoticonsAdapter create(Context context, EmoticonPageEntity pageEntity);
    }

    private final List<EmoticonPageEntity<T>> pageEntityList = new ArrayList<>();
    private final AdapterFactory adapterFactory;

    private EmoticonPageSetEntity(Builder<T> builder) {
        adapterFactory = builder.adapterFactory;
        int perPage = builder.line * builder.row - (builder.showDelBtn ? 1 : 0);
        List<T> all = builder.emoticonList;
        for (int i = 0; i < all.size(); i += perPage) {
            List<T> pageList = new ArrayList<>(all.subList(i, Math.min(all.size(), i + perPage)));
            pageEntityList.add(new EmoticonPageEntity<>(builder.line, builder.row, pageList, builder.showDelBtn));
        }
    }

    public List<EmoticonPageEntity<T>> getPageEntityList() {
        return pageEntityList;
    }

    public AdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public static class Builder<T> {
        private int line = 3;
        private int row = 7;
        private List<T> emoticonList = Collections.emptyList();
        private boolean showDelBtn;
        private AdapterFactory adapterFactory;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setEmoticonList(List<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setShowDelBtn(boolean showDelBtn) {
            this.showDelBtn = showDelBtn;
            return this;
        }

        public Builder<T> setAdapterFactory(AdapterFactory adapterFactory) {
            this.adapterFactory = adapterFactory;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
