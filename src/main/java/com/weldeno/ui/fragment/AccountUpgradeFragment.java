/*
 * Lets a guest become an account: newInstance records the host dialog, and the confirm tap sends
 * the trimmed fields through LoginRequestApi.upgradeAccount, which updates the session and local
 * user record before calling back. A loading dialog covers the request and both callbacks stop it.
 * Success shows the account typed and sends the host back to page 0; failure shows the server's
 * message and leaves the fields as typed.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.AccountUpdaSuccessDialog;
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * Function: 账号升级. A guest picks an account name and a password; the server checks both and turns
 * the guest into an account, then the new account is shown and the host goes back to page 0.
 */
public class AccountUpgradeFragment extends Fragment implements View.OnClickListener {
    private EditText accountEdit, pwdEdit;
    private TextView confirmTv;
    private Activity mActivity;
    /**
     * Static, so every instance uses the host from the latest newInstance call.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    public static AccountUpgradeFragment newInstance(DialogFragment dialog) {
        // Example: a CustomerSdkDialog sets sdkDialog and clears porSdkDialog, so success replaces
        // the page in that host alone; a dialog of neither type leaves both as an earlier call set
        // them.
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new AccountUpgradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_account_upgrade, container, false);
        accountEdit = view.findViewById(R.id.upgrade_account_edit);
        pwdEdit = view.findViewById(R.id.upgrade_pwd_edit);
        confirmTv = view.findViewById(R.id.upgrade_confirm_tv);
        confirmTv.setOnClickListener(this);
        // Kept for the loading dialog, toasts and success dialog used in the request callbacks.
        mActivity = getActivity();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv && !ViewUtil.isFastClick()) {
            // Final so the success callback can show it; both fields are trimmed, so "  guest1 "
            // is sent as "guest1".
            final String account = accountEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString().trim();
            LoadingDialog.start(mActivity);
            LoginRequestApi.upgradeAccount(account, password, new IRequestListener<String>() {
                @Override
                public void success(String data) {
                    LoadingDialog.stop();
                    // Shows the account as typed here, not the username passed in data.
                    new AccountUpdaSuccessDialog(mActivity, account).show();
                    // After newInstance with either host type just one of the two is set, so page
                    // 0 is replaced once.
                    if (sdkDialog != null) {
                        sdkDialog.replaceFragment(0);
                    }
                    if (porSdkDialog != null) {
                        porSdkDialog.replaceFragment(0);
                    }
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(mActivity, msg);
                }
            });
        }
    }
}
