// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a group tips element (member joined, quit, ...).
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType) {
        this.tipsType = tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }
}
