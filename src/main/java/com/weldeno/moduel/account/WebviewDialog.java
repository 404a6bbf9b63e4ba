/*
 * Shows HTML text in a dialog: the constructor keeps the string, and initDialog loads it into the
 * layout's WebView and lets the close image dismiss the dialog.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.weldeno.base.BaseDialog;

/**
 * Function: shows the text (HTML allowed) of a type "1" news banner; the close image or Back ends it.
 */
public class WebviewDialog extends BaseDialog implements View.OnClickListener {
    private String content;
    private ImageView closeImg;

    public WebviewDialog(Activity activity, String content) {
        super(activity, "muu_dialog_webview");
        // Kept until initDialog, because the views it fills do not exist before the layout is
        // inflated.
        this.content = content;
    }

    @Override
    protected void initDialog() {
        WebView webView = (WebView) getView("banner_content_webview");
        closeImg = (ImageView) getView("webview_close_img");
        // Loading with loadDataWithBaseURL renders the string itself as markup rather than
        // fetching it as an address.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeImg) {
            dismiss();
        }
    }
}
