/*
 * Holds one banner as strings filled through setters. No field is checked, so a type other than
 * "1" or "2" is stored as it comes.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one news banner. type "1" shows content in a dialog, "2" opens contentUrl.
 */
public class BannerInfo {
    private String type;
    private String imgUrl;
    /**
     * HTML text read when type is "1", as WebviewDialog renders it as markup.
     */
    private String content;
    private String contentUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
