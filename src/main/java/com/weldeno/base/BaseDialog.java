package com.weldeno.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.weldeno.utils.ViewUtil;

/**
 * Function:弹框基类. The content layout and its views are looked up by name; the window has no
 * title, a transparent background and sits in the centre. initDialog runs once the layout is set,
 * the Back key goes to handleBackAction.
 */
public class BaseDialog extends Dialog {
    protected Activity activity;
    private String layoutName;
    private boolean cancel;

    public BaseDialog(Activity activity, String layoutName) {
        super(activity);
        this.activity = activity;
        this.layoutName = layoutName;
        // Back always goes to handleBackAction, a touch outside closes only after setCancel(true)
        setCancel(false);
    }

    public BaseDialog(Activity activity, boolean cancel, String layoutName) {
        this(activity, layoutName);
        setCancel(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ViewUtil.getLayoutRs(activity, layoutName));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        initDialog();
    }

    /**
     * 初始化控件, called after the layout is set
     */
    protected void initDialog() {
    }

    /**
     * 返回键处理, closes the dialog by default
     */
    protected void handleBackAction() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    protected View getView(String idName) {
        return findViewById(ViewUtil.getIdRs(activity, idName));
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    public boolean cancelabel() {
        return cancel;
    }
}
