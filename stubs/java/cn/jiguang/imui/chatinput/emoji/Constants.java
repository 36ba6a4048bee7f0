// Stand-in for the Aurora IMUI library (cn.jiguang.imui): the action types of an emoticon click.
package cn.jiguang.imui.chatinput.emoji;

public class Constants {

    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
