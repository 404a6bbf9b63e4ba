/*
 * Lets the user bind an email address: they type an address, ask the server to send a code to it,
 * type that code and confirm. On success the session is marked as bound and the host dialog goes
 * back to page 0. newInstance stores the host dialog in a static field. onCreateView inflates the
 * layout and wires the clicks and text watchers, and onClick sends each tap to sendVerifyCode,
 * confirm or the back path. Both network calls follow one pattern: start LoadingDialog, stop it in
 * either callback, then toast the result. After each successful send, the send button stays locked
 * for sixty seconds.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountDialog;
import com.weldeno.moduel.account.PersonalDialog;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class BindEmailFragment extends Fragment implements View.OnClickListener {

    private TextView sendVerifyTv, confirm;
    private EditText emailEdit, verifyEdit;
    private CountDownTimer countDownTimer;
    private Activity mActivity;

    /**
     * Each flag tracks whether its field holds text. Each text watcher updates its own flag and
     * then checks the other one, so confirm is enabled only while both are true.
     */
    private boolean isEmailInput;
    private boolean isVerifyInput;
    private LinearLayout backBtn;
    private AccountDialog accountDialog;
    private PersonalDialog personalDialog;
    /**
     * These are static, so every instance shares the host saved by newInstance. A call with one
     * dialog type clears the other field, so navigation reaches only the latest host.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    /**
     * Any DialogFragment that is neither type, or null, matches no branch, so no host is saved and
     * only a new fragment is returned.
     */
    public static BindEmailFragment newInstance(DialogFragment dialog) {
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new BindEmailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_bind_email, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initFragment(View view) {
        sendVerifyTv = view.findViewById(R.id.send_verify_btn_tv);
        emailEdit = view.findViewById(R.id.email_need_input_edit);
        verifyEdit = view.findViewById(R.id.verify_need_input_edit);
        confirm = view.findViewById(R.id.confirm_btn_tv);
        backBtn = view.findViewById(R.id.bind_email_linear_layout_back);
        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // The activity is kept here because the request callbacks and the timer run later and need
        // it for toasts and resources.
        mActivity = getActivity();
        setEvent();
    }

    @Override
    public void onClick(View view) {
        if (view == sendVerifyTv) {
            if (!ViewUtil.isFastClick()) {
                sendVerifyCode();
            }
        } else if (view == confirm) {
            if (!ViewUtil.isFastClick()) {
                confirm();
            }
        } else if (view == backBtn) {
            // A back tap that isFastClick flags as a rapid repeat is dropped. Otherwise each
            // stored host dialog is sent to page 0.
            if (ViewUtil.isFastClick()) {
                return;
            }
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(0);
            }
            if (porSdkDialog != null) {
                porSdkDialog.replaceFragment(0);
            }
        }
    }

    private void sendVerifyCode() {
        // The text is trimmed before validation, so surrounding spaces do not make a good address
        // fail. A bad address shows a toast and sends no request.
        String email = emailEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        // Both callbacks stop the loading dialog, so every request that starts it also ends it,
        // whether it succeeds or fails.
        LoadingDialog.start(mActivity);
        EmailRequestApi.sendEmail(email, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_email_success_send_to_email_2"));
                // Only a successful send starts the cooldown. After a failure the button stays
                // enabled, so the user can retry at once.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, errorMsg);
            }
        });
    }

    private void setEvent() {
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as input; the format is checked only when confirm is
                // tapped. For example, an email of "a" with an empty code keeps confirm disabled,
                // and typing one code character then enables it.
                if (editable.length() > 0) {
                    isEmailInput = true;
                    if (isVerifyInput) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    isEmailInput = false;
                    confirm.setEnabled(false);
                }
            }
        });

        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isVerifyInput = true;
                    if (isEmailInput) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    isVerifyInput = false;
                    confirm.setEnabled(false);
                }
            }
        });
    }

    private void showVerifyCodeBtn() {
        // The timer is built once and reused. Calling start again on the same object restarts the
        // 60000 ms countdown from the beginning.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // Integer division drops the remainder, so 59480 ms left shows "59s".
                    sendVerifyTv.setText(l / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button gets back its send label and its
                    // clickable colour and accepts taps again.
                    sendVerifyTv.setText(ViewUtil.getString(mActivity, "string_send_verify_code_2"));
                    sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_tv_click));
                    sendVerifyTv.setEnabled(true);
                }
            };
        }
        countDownTimer.start();
        // Disabling the button right after start keeps a second send request from going out during
        // the countdown.
        sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
        sendVerifyTv.setEnabled(false);
    }

    private void confirm() {
        String email = emailEdit.getText().toString().trim();
        // Only the email format is checked here, and the code is sent as typed. An empty code is
        // blocked only because the text watchers keep confirm disabled.
        String verifyCode = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyEmail(email)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(mActivity);
        EmailRequestApi.boundEmail(email, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                // The session flag is set before leaving the page, so whatever is shown next can
                // read the bound state.
                SdkSession.getInstance().setIsBoundEmail("1");
                if (sdkDialog != null) {
                    sdkDialog.replaceFragment(0);
                }
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(0);
                }
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_bind_email_success_2"));
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, errorMsg);
            }
        });
    }
}
