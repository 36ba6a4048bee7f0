// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a group member record.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
}
