/*
 * Represents an IM file message in the chat list. It either adopts a received TIMMessage or builds
 * an outgoing one from a local path. It shows the file name in a bubble, supplies a summary for
 * conversation lists, and downloads the file into the public Downloads directory. Every method
 * reads the file element at index 0.
 */
package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

import me.jessyan.art.utils.ArtUtils;

public class FileMessage extends Message{
    public FileMessage(TIMMessage message){
        this.message = message;
    }

    public FileMessage(String path){
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath( path );
        // The name is everything after the last "/", so "/sdcard/a/report.pdf" gives "report.pdf".
        // A path with no "/" is used whole because lastIndexOf returns -1 and the substring starts
        // at 0.
        elem.setFileName( path.substring(path.lastIndexOf("/") + 1) );
        message.addElement( elem );
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView( viewHolder );
        // If checkRevoke reports the message as revoked, the method stops before the file bubble
        // is added and before the status is shown.
        if( checkRevoke( viewHolder ) ) return;
        TIMFileElem e = (TIMFileElem) message.getElement( 0 );
        getBubbleView( viewHolder ).addView( bubbleText( e.getFileName() ) );
        showStatus( viewHolder );
    }

    /**
     * 获取摘要
     *
     * @return 摘要
     */
    @Override
    public String getSummary() {
        String customSum = getRevokeSummary();
        // A non-null revoke summary takes precedence over the generic file summary.
        if( customSum != null ) return customSum;
        return ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_file);
    }

    /**
     * 保存消息
     */
    @Override
    public void save() {
        // A message that was never set leaves nothing to save.
        if (message == null) {
            return;
        }
        final TIMFileElem e = (TIMFileElem)message.getElement(0);
        // Only the last path segment of the name is checked against the Downloads directory. If a
        // file with that name already exists, the user gets a toast and nothing is downloaded.
        String[] s = e.getFileName().split("/");
        //避免文件重名
        if(FileUtil.isFileExist(s[s.length-1], Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(AppLifecyclesImpl.getApplicaionContext(), ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        // The target is Downloads plus the same last name segment that was just checked. A success
        // toast appears only when the download finishes; failures are only logged with the SDK's
        // code and description.
        e.getToFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), s[s.length-1]).getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess() {
                Toast.makeText(AppLifecyclesImpl.getApplicaionContext(), ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.save_succ), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
