// Stand-in for the Aurora IMUI library (cn.jiguang.imui): one emoji, its drawable resource id and its text.
package cn.jiguang.imui.chatinput.emoji;

public class EmojiBean {

    /** The drawable resource id, 0 until DefEmoticons.init has resolved it. */
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
