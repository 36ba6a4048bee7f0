// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one element of a message.
package com.tencent.imsdk;

import java.io.IOException;

import standin.im.FileStore;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** Service side: an element with a local file puts that file into the service's store when sent. */
    public void upload(FileStore files) throws IOException {
    }
}
