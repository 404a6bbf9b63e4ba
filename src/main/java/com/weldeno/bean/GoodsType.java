package com.weldeno.bean;

/**
 * Function: one point-mall goods type; showBottom marks the selected type in the type bar.
 */
public class GoodsType {
    private int typeId;
    private String typeName;
    private boolean showBottom;

    public GoodsType(int typeId, String typeName, boolean showBottom) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.showBottom = showBottom;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
