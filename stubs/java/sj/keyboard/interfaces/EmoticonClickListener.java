// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): the callback of an emoticon cell tap.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {

    /** emoticon is the tapped cell's emoticon (null for the delete cell and empty cells). */
    void onEmoticonClick(T emoticon, int actionType, boolean isDelBtn);
}
