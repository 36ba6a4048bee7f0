// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): one page of an emoticon grid, `line` lines
// of `row` cells, with the delete button in the last cell when the page has one.
package sj.keyboard.data;

import java.util.List;

public class EmoticonPageEntity<T> {

    private final int line;
    private final int row;
    private final List<T> emoticonList;
    private final boolean showDelBtn;

    public EmoticonPageEntity(int line, int row, List<T> emoticonList, boolean showDelBtn) {
        this.line = line;
        this.row = row;
        this.emoticonList = emoticonList;
        this.showDelBtn = showDelBtn;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    /** The cell index of the delete button, or -1 when the page has none. */
    public int getDelBtnPosition() {
        return showDelBtn ? line * row - 1 : -1;
    }
}
