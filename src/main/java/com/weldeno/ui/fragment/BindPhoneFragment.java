/*
 * Lets the user bind a mobile number: they enter the number, ask for an SMS code, type the code
 * and confirm. On success the session is marked as bound and the host dialog goes back to page 0.
 * newInstance saves the host dialog in a static field, onCreateView inflates the layout, and
 * initFragment wires the clicks and text watchers. Before sending, a country code is chosen from
 * the SDK_Language metadata. Each request starts LoadingDialog and stops it in both callbacks.
 * After a successful send, the send button is locked for a sixty-second countdown whose timer
 * object is reused on later sends.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import org.json.JSONObject;

/**
 * 绑定电话
 */
public class BindPhoneFragment extends Fragment implements View.OnClickListener {

    private TextView sendVerifyTv, confirm;
    private EditText mobileEdit, verifyEdit;
    private CountDownTimer countDownTimer;
    private Activity mActivity;

    /**
     * isMobileInput follows the mobile field and isVerifyInput follows the code field. Confirm is
     * enabled only while both are true.
     */
    private boolean isMobileInput;
    private boolean isVerifyInput;
    private LinearLayout backBtn;
    private static CustomerSdkDialog sdkDialog;
    /**
     * These are static, so all instances share the host saved by the latest newInstance call. A
     * call with one type clears the other field.
     */
    private static CustomerPorSdkDialog porSdkDialog;

    /**
     * CustomerPorSdkDialog is tested first. An argument of neither type, or null, saves no host.
     */
    public static BindPhoneFragment newInstance(DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new BindPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_bind_phone, container, false);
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
        mobileEdit = view.findViewById(R.id.mobile_need_input_edit);
        verifyEdit = view.findViewById(R.id.verify_need_input_edit);
        confirm = view.findViewById(R.id.confirm_btn_tv);
        backBtn = view.findViewById(R.id.bind_mobile_linear_layout_back);
        sendVerifyTv.setOnClickListener(this);
        confirm.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // The activity is kept for the later callbacks and the timer, which use it for toasts,
        // strings and colours.
        mActivity = getActivity();
        setEvent();
    }

    private void setEvent() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only whether the field is empty matters here; the number's format is checked
                // only when a request is made. Clearing either field disables confirm at once.
                if (editable.length() > 0) {
                    isMobileInput = true;
                    if (isVerifyInput) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    isMobileInput = false;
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
                    if (isMobileInput) {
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
            // A back tap flagged as a fast repeat is dropped. Otherwise each stored host dialog is
            // sent to page 0.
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
        // The number is trimmed and then checked with verifyMobile. A failed check shows a toast
        // and sends nothing.
        String mobile = mobileEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }

        String selectCountryCode;
        // TextUtils.equals handles null, so a missing SDK_Language key falls to the else branch.
        // For example, "th" selects "66", while "vi", any other value or no value selects "84".
        String sdkLanguage = MetaDataUtil.getKey(mActivity, "SDK_Language");
        if (TextUtils.equals(sdkLanguage, "th")) {
            selectCountryCode = "66";
        } else {
            selectCountryCode = "84";
        }

        // The loading dialog starts only after validation passes, so an invalid number never
        // leaves it on screen.
        LoadingDialog.start(mActivity);


        EmailRequestApi.sendMobileCode(mobile, selectCountryCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_send_mobile_code_success_4"));
                // Only a successful send starts the cooldown. After a failure the button stays
                // enabled, so the user can retry.
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, errorMsg);
            }
        });

    }

    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            // The timer is built on first use and reused. start() on the existing object restarts
            // the full 60000 ms countdown with 1000 ms ticks.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // The remaining milliseconds are divided down to whole seconds, so 42900 ms
                    // shows "42s".
                    sendVerifyTv.setText(l / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // When the countdown finishes, the button's label and clickable colour are
                    // restored and it is enabled again.
                    sendVerifyTv.setText(ViewUtil.getString(mActivity, "string_send_verify_code_2"));
                    sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_tv_click));
                    sendVerifyTv.setEnabled(true);
                }
            };
        }
        countDownTimer.start();
        // The button is greyed and disabled right after the timer starts, so no second code
        // request can be made until onFinish runs.
        sendVerifyTv.setTextColor(mActivity.getResources().getColor(R.color.muu_color_unclick_gray));
        sendVerifyTv.setEnabled(false);
    }

    private void confirm() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        // Only the number's format is checked here; the code is passed as typed. An empty code is
        // blocked only by the watchers keeping confirm disabled.
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_please_input_correct_email_format_2"));
            return;
        }
        LoadingDialog.start(mActivity);
        EmailRequestApi.bindMobile(mobile, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                // The session is marked as mobile-bound before leaving the page, so later screens
                // see the new state.
                SdkSession.getInstance().setIsBindMobile("1");
                if (sdkDialog != null) {
                    sdkDialog.replaceFragment(0);
                }
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(0);
                }
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_bind_mobile_success_4"));
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(mActivity, errorMsg);
            }
        });
    }
}
