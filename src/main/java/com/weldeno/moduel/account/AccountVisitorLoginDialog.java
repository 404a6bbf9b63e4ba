/*
 * Asks a visitor at login whether to upgrade the account. Refusing just closes the dialog.
 * Agreeing closes it and opens AccountUpdateDialog with this dialog, the value 1 and the caller's
 * LoginCallBack. For one app id, the layout's tip text is replaced with a fixed message.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.local.SdkSession;
import com.rallero.api.LoginCallBack;

/**
 * @description: 游戏登录时提示绑定弹框
 */
public class AccountVisitorLoginDialog extends BaseDialog implements View.OnClickListener{
    private Activity activity;
    private TextView refuseTv;
    private TextView agreeTv;
    private TextView tipsTv;
    private LoginCallBack loginCallBack;

    public AccountVisitorLoginDialog(Activity ctx, LoginCallBack loginCallBack) {
        super(ctx, "ch_account_visitor_login_dialog");
        this.loginCallBack = loginCallBack;
    }

    @Override
    protected void initDialog() {
        refuseTv = (TextView)getView("refuse_update_tv");
        agreeTv = (TextView) getView("agree_update_tv");
        tipsTv = (TextView)getView("tourist_account_number_tips");

        refuseTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);

        final int appId = SdkSession.getInstance().getAppId();
        // Only app id 52 gets the replacement text; every other id keeps the layout's text.
        if (appId == 52) {
            tipsTv.setText("Người chơi thân mến, Trong trạng thái đăng nhập nhanh, không thể bảo đảm data an toàn, Hãy nhanh chóng thăng cấp tài khoản");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refuseTv) {
            dismiss();

        } else if (v == agreeTv) {
            dismiss();

            // 打开绑定弹框
            new AccountUpdateDialog(this,1,loginCallBack).show();

        }
    }

    @Override
    protected void handleBackAction() {
        // Runs the base back handling; no extra step is added.
        super.handleBackAction();

    }
}
