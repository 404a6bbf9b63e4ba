/*
 * Shows the updated account name and closes when the confirm text is tapped.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;

/**
 * @description: 账号更新成功页面
 */
public class AccountUpdaSuccessDialog extends BaseDialog implements View.OnClickListener {
    private String account;

    private TextView accountTv;
    private TextView sureTv;

    public AccountUpdaSuccessDialog(Activity ctx,String account) {
        super(ctx, "ch_account_update_success_dialog");
        this.account = account;
    }

    @Override
    protected void initDialog() {
        accountTv = (TextView)getView("muu_account_tv");
        sureTv = (TextView)getView("update_success_sure_tv");

        // The text is set once when the views are set up; later changes to the account field do
        // not reach the view.
        accountTv.setText(account);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sureTv) {
            dismiss();
        }
    }
}
