// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a friendship change (friend request) record.
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
}
