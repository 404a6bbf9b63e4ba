/*
 * Mutable holder for one tile: a type number, a name, two drawables and a click flag. It is built
 * either empty and filled through the setters, or all at once through the full constructor.
 * Nothing is validated, so every value is stored and returned exactly as given.
 */
package com.weldeno.bean;

import android.graphics.drawable.Drawable;

/**
 * Function: one tile of the user model page; modelType is the page the tile opens.
 */
public class UserModelInfo {
    private int modelType;
    private Drawable modelImg;
    private Drawable modelUnclickImg;
    private String modelName;
    /**
     * False after the no-arg constructor until setModelClick or the full constructor sets it.
     */
    private boolean modelClick;

    /**
     * Leaves every field at its Java default (0, null, false) until the setters run.
     */
    public UserModelInfo() {
    }

    public UserModelInfo(int modelType, Drawable modelImg, Drawable modelUnclickImg, String modelName, boolean modelClick) {
        this.modelType = modelType;
        this.modelImg = modelImg;
        this.modelUnclickImg = modelUnclickImg;
        this.modelName = modelName;
        this.modelClick = modelClick;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public Drawable getModelImg() {
        return modelImg;
    }

    public void setModelImg(Drawable modelImg) {
        this.modelImg = modelImg;
    }

    public Drawable getModelUnclickImg() {
        return modelUnclickImg;
    }

    public void setModelUnclickImg(Drawable modelUnclickImg) {
        this.modelUnclickImg = modelUnclickImg;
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
