package com.weldeno.moduel.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallero.api.LoginCallBack;
import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

/**
 * Function:游客升级账号. The guest picks an account name and password; after the upgrade the
 * session holds the new name and account type (LoginRequestApi), which the account panels read.
 */
public class AccountUpdateDialog extends BaseDialog implements View.OnClickListener {
    private BaseDialog from;
    private EditText accountEt;
    private EditText passwordEt;
    private EditText confirmEt;
    private TextView sureTv;
    private TextView closeTv;

    /**
     * @param from the dialog that opened this one, shown again on Back
     * @param type 1: opened from the visitor prompt at login
     * @param loginCallBack the game's login callback; the login itself stays as it is
     */
    public AccountUpdateDialog(BaseDialog from, int type, LoginCallBack loginCallBack) {
        super(activityOf(from), "muu_account_update_dialog");
        this.from = from;
    }

    /**
     * The activity a dialog was made with, under the theme wrapper of its context
     */
    private static Activity activityOf(BaseDialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    protected void initDialog() {
        accountEt = (EditText) getView("update_account_et");
        passwordEt = (EditText) getView("update_password_et");
        confirmEt = (EditText) getView("update_password_confirm_et");
        sureTv = (TextView) getView("update_account_sure_tv");
        closeTv = (TextView) getView("update_account_close_tv");
        sureTv.setOnClickListener(this);
        closeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sureTv) {
            if (!ViewUtil.isFastClick()) {
                upgrade();
            }
        } else if (v == closeTv) {
            handleBackAction();
        }
    }

    /**
     * 升级账号
     */
    private void upgrade() {
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_login_input_empty"));
            return;
        }
        if (!TextUtils.equals(password, confirmEt.getText().toString())) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_upgrade_password_differ"));
            return;
        }
        LoadingDialog.start(activity);
        LoginRequestApi.upgradeAccount(account, password, new IRequestListener<String>() {
            @Override
            public void success(String data) {
                LoadingDialog.stop();
                dismiss();
                new AccountUpdaSuccessDialog(activity, data).show();
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(activity, msg);
            }
        });
    }

    @Override
    protected void handleBackAction() {
        dismiss();
        from.show();
    }
}
