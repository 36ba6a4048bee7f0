// Stand-in for the Tencent IM SDK (com.tencent.imsdk): an emoticon element (index and optional data).
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
