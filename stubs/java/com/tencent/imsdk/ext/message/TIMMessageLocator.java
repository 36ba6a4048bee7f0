// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): locates a revoked message.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
}
