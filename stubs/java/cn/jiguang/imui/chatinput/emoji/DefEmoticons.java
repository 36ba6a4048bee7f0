// Stand-in for the Aurora IMUI library (cn.jiguang.imui): the default emoji list. A stand-in has no
// resources: the images are the host app's drawables emoji_00, emoji_01, ..., resolved by name once
// init(Context) has been called.
package cn.jiguang.imui.chatinput.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefEmoticons {

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03",
            "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06", "\uD83D\uDE09",
            "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE21"};

    private static final DefEmoticons INSTANCE = new DefEmoticons();

    private final List<EmojiBean> mEmojiArray = new ArrayList<>();

    private DefEmoticons() {
        for (String emoji : EMOJIS) {
            mEmojiArray.add(new EmojiBean(0, emoji));
        }
    }

    public static DefEmoticons getInstance() {
        return INSTANCE;
    }

    /** Resolves each emoji's drawable (emoji_NN) in the package of context. */
    public static void init(Context context) {
        for (int i = 0; i < INSTANCE.mEmojiArray.size(); i++) {
            INSTANCE.mEmojiArray.get(i).icon = context.getResources().getIdentifier(
                    String.format(Locale.US, "emoji_%02d", i), "drawable", context.getPackageName());
        }
    }

    public List<EmojiBean> getsEmojiArray() {
        return mEmojiArray;
    }

    /** The index of the emoji with this text, or -1. */
    public int getEmojiIndex(String emoji) {
        for (int i = 0; i < mEmojiArray.size(); i++) {
            if (mEmojiArray.get(i).emoji.equals(emoji)) {
                return i;
            }
        }
        return -1;
    }
}
