/*
 * Logs in with an account and password typed by the user, after checking that neither is empty.
 * The request goes through LoginRequestApi.loginAccount, so the session is filled before any
 * result arrives here. Every result is forwarded to the choice dialog in from rather than to the
 * game's callback directly.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallero.api.LoginCallBack;
import com.weldeno.http.IRequestListener;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

/**
 * Function:账号密码登录. The result goes to the login choice dialog it came from, which runs
 * the same success and failure path as its other logins; Back shows that dialog again.
 */
public class NewLoginDialog extends BaseLoginDialog implements View.OnClickListener {
    /**
     * The choice dialog that opened this one; it gets each result and is shown again on Back.
     */
    private AllLoginDialog from;
    private EditText accountEt;
    private EditText passwordEt;
    private TextView loginBtn;
    private TextView backTv;

    public NewLoginDialog(Activity activity, LoginCallBack callBack, AllLoginDialog from) {
        super(activity, callBack, "muu_new_login_dialog");
        this.from = from;
    }

    @Override
    protected void initDialog() {
        accountEt = (EditText) getView("new_login_account_et");
        passwordEt = (EditText) getView("new_login_password_et");
        loginBtn = (TextView) getView("new_login_btn");
        backTv = (TextView) getView("new_login_back_tv");
        loginBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginBtn) {
            // The fast-click check keeps a quick double tap from sending two login requests.
            if (!ViewUtil.isFastClick()) {
                accountLogin();
            }
        } else if (v == backTv) {
            handleBackAction();
        }
    }

    /**
     * 账号登录
     */
    private void accountLogin() {
        // The account is trimmed but the password is not: "  bob " is sent as "bob", while spaces
        // in a password are kept as typed.
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // The check comes before LoadingDialog.start, so an empty field only shows a toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_login_input_empty"));
            return;
        }
        LoadingDialog.start(activity);
        LoginRequestApi.loginAccount(account, password, new IRequestListener<String>() {
            @Override
            public void success(String data) {
                // Closing first means this dialog is gone by the time the choice dialog runs its
                // success path.
                dismiss();
                from.success(data);
            }

            @Override
            public void failed(int code, String msg) {
                // This dialog stays open, so the password can be typed again
                from.failed(code, msg);
            }
        });
    }

    @Override
    protected void handleBackAction() {
        dismiss();
        from.show();
    }
}
