package com.weldeno.bean;

import android.graphics.drawable.Drawable;

/**
 * Function: one tile of the user model page; modelType is the page the tile opens.
 */
public class UserModelInfo {
    private int modelType;
    private Drawable modelImgId;
    private Drawable modelUnclickImgId;
    private String modelName;
    private boolean modelClick;

    public UserModelInfo() {
    }

    public UserModelInfo(int modelType, Drawable modelImg, Drawable modelUnclickImg, String modelName, boolean modelClick) {
        this.modelType = modelType;
        this.modelImgId = modelImg;
        this.modelUnclickImgId = modelUnclickImg;
        this.modelName = modelName;
        this.modelClick = modelClick;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public Drawable getModelImgId() {
        return modelImgId;
    }

    public void setModelImgId(Drawable modelImgId) {
        this.modelImgId = modelImgId;
    }

    public Drawable getModelUnclickImgId() {
        return modelUnclickImgId;
    }

    public void setModelUnclickImgId(Drawable modelUnclickImgId) {
        this.modelUnclickImgId = modelUnclickImgId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isModelClick() {
        return modelClick;
    }

    public void setModelClick(boolean modelClick) {
        this.modelClick = modelClick;
    }
}
