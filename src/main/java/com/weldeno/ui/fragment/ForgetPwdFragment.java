/*
 * Changes the password: the current and new passwords, both trimmed, go through
 * LoginRequestApi.modifyPassword, which leaves the session and the local user list untouched. A
 * loading dialog covers the request and both callbacks stop it. Success shows a toast from a
 * string resource and returns the host to page 0; failure shows the server's message and keeps the
 * page open.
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
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * Function: 修改密码. The current and a new password go to the server, which checks the current one;
 * on success the host goes back to page 0.
 */
public class ForgetPwdFragment extends Fragment implements View.OnClickListener {
    private EditText oldPwdEdit, newPwdEdit;
    private TextView confirmTv;
    private Activity mActivity;
    /**
     * Static, so every instance uses the host from the latest newInstance call.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    public static ForgetPwdFragment newInstance(DialogFragment dialog) {
        // Example: a CustomerPorSdkDialog sets porSdkDialog and clears sdkDialog; a dialog of
        // neither type leaves both as an earlier call set them.
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new ForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_forget_pwd, container, false);
        oldPwdEdit = view.findViewById(R.id.old_pwd_edit);
        newPwdEdit = view.findViewById(R.id.new_pwd_edit);
        confirmTv = view.findViewById(R.id.modify_pwd_confirm_tv);
        confirmTv.setOnClickListener(this);
        mActivity = getActivity();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv && !ViewUtil.isFastClick()) {
            // Trimmed, so a password typed as "  abc " is sent as "abc"; the same holds for the
            // new one.
            String oldPassword = oldPwdEdit.getText().toString().trim();
            String newPassword = newPwdEdit.getText().toString().trim();
            LoadingDialog.start(mActivity);
            LoginRequestApi.modifyPassword(oldPassword, newPassword, new IRequestListener<String>() {
                @Override
                public void success(String data) {
                    LoadingDialog.stop();
                    // The reply text in data is not shown; the message comes from the
                    // string_modify_pwd_success resource.
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_modify_pwd_success"));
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
                    // The fields keep what was typed, so the user can correct them and tap again.
                    CHToast.show(mActivity, msg);
                }
            });
        }
    }
}
