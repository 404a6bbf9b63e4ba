/*
 * Asks before leaving the game; the two views are found by name in the layout, and only the
 * confirm view reaches the listener.
 */
package com.weldeno.moduel.logout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;

/**
 * Function:退出游戏确认弹框. Confirming tells the listener, which exits; cancelling only closes.
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Only success is ever called on it, and only with "exit".
     */
    private IRequestListener<String> listener;
    private TextView cancelTv;
    private TextView sureTv;

    public LogoutDialog(Activity activity, IRequestListener<String> listener) {
        super(activity, "muu_logout_dialog");
        this.listener = listener;
    }

    @Override
    protected void initDialog() {
        cancelTv = (TextView) getView("logout_cancel_tv");
        sureTv = (TextView) getView("logout_sure_tv");
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTv) {
            dismiss();
        } else if (v == sureTv) {
            // The dialog is closed first, so it is gone before the listener starts the exit.
            dismiss();
            listener.success("exit");
        }
    }
}
