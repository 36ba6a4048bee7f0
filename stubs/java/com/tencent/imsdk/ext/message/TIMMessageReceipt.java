// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): a read receipt.
package com.tencent.imsdk.ext.message;

public class TIMMessageReceipt {
}
