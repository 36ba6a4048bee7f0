// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): the callback of an emoticon cell tap.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {

    /** o is the tapped cell's emoticon (null for the delete cell and empty cells). */
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
