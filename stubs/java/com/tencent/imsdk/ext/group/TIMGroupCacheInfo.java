// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group): a cached group's information.
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
}
