// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the sizes an image element holds after sending.
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Thumb, Large
}
