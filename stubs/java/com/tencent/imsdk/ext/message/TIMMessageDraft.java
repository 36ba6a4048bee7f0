// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): a conversation's unsent draft.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

public class TIMMessageDraft {
    public void addElem(TIMElem elem) {
    }
}
