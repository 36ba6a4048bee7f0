/*
 * Writes plain text to the Android system clipboard through one shared instance, which looks up
 * the clipboard service when it is constructed.
 */
package com.brarilio.agent.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.brarilio.agent.app.AppLifecyclesImpl;

public class ClipBoardUtil {
    /**
     * Looked up during construction, so AppLifecyclesImpl must already hold the application
     * context before the first getInstance call.
     */
    private ClipboardManager mClipboardManager = (ClipboardManager) AppLifecyclesImpl.getApplicaionContext().getSystemService(Context.CLIPBOARD_SERVICE);
    private static ClipBoardUtil instance = null;

    /**
     * Creates the instance on the first call; later calls return the stored object.
     */
    public static ClipBoardUtil getInstance() {
        if (instance == null) {
            synchronized (ClipBoardUtil.class) {
                instance = new ClipBoardUtil();
            }
        }
        return instance;
    }

    //设置数据 就跟收音机调频一样，咱定好频率，然后用户那边就能听到了，怎么路由的不用管
    public void setData(String data) {
        //这里的ClipData有点像微信的主题，后面的文字就像回复的实际内容
        //第一个参数label 类似于主题
        //第二个参数text   类似于具体的文本内容
        ClipData mClipData = ClipData.newPlainText("文本消息", data);
        //将ClipData内容放到系统剪贴板里
        mClipboardManager.setPrimaryClip(mClipData);
    }

}
