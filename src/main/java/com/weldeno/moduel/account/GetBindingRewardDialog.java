/*
 * Shown by RalleRo.getBindingReward when the player has no bound mobile. The player enters a
 * mobile number, asks for an SMS code and confirms; the number is bound with the code, the session
 * is marked as bound, and the binding reward is claimed for the role and server the dialog was
 * given. The outcome of the claim goes to the listener; closing the dialog without claiming reports
 * a failure, so the caller always gets an answer.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallero.api.RalleRo;
import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnBindGiftListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.email.EmailRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.VerifyFormatUtil;
import com.weldeno.utils.ViewUtil;

import org.json.JSONObject;

/**
 * @description: 绑定手机领取奖励弹框
 */
public class GetBindingRewardDialog extends BaseDialog implements View.OnClickListener {
    private String roleId;
    private String serverNo;
    private OnBindGiftListener listener;

    private EditText mobileEdit;
    private EditText verifyEdit;
    private TextView sendVerifyTv;
    private TextView confirmTv;
    private ImageView closeImg;
    private CountDownTimer countDownTimer;

    public GetBindingRewardDialog(Activity ctx, String roleId, String serverNo, OnBindGiftListener listener) {
        super(ctx, "muu_dialog_get_binding_reward");
        this.roleId = roleId;
        this.serverNo = serverNo;
        this.listener = listener;
    }

    @Override
    protected void initDialog() {
        mobileEdit = (EditText) getView("bind_reward_mobile_edit");
        verifyEdit = (EditText) getView("bind_reward_verify_edit");
        sendVerifyTv = (TextView) getView("bind_reward_send_verify_tv");
        confirmTv = (TextView) getView("bind_reward_confirm_tv");
        closeImg = (ImageView) getView("bind_reward_close_img");

        sendVerifyTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    protected void handleBackAction() {
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        if (ViewUtil.isFastClick()) {
            return;
        }
        if (v == sendVerifyTv) {
            sendVerifyCode();
        } else if (v == confirmTv) {
            bindMobile();
        } else if (v == closeImg) {
            closeDialog();
        }
    }

    /**
     * Closed without the reward: the listener hears it as a failure.
     */
    private void closeDialog() {
        stopCountDown();
        dismiss();
        if (listener != null) {
            listener.GiftReceiveFailed(-1, ViewUtil.getString(activity, "string_bind_reward_cancel_4"));
        }
    }

    private void sendVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_correct_mobile_4"));
            return;
        }
        // "th" sends with Thailand's country code, everything else with Vietnam's.
        String countryCode = TextUtils.equals(MetaDataUtil.getKey(activity, "SDK_Language"), "th") ? "66" : "84";
        LoadingDialog.start(activity);
        EmailRequestApi.sendMobileCode(mobile, countryCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                CHToast.show(activity, ViewUtil.getString(activity, "string_send_mobile_code_success_4"));
                showVerifyCodeBtn();
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });
    }

    /**
     * Locks the send button for sixty seconds, as BindPhoneFragment does.
     */
    private void showVerifyCodeBtn() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    sendVerifyTv.setText(l / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendVerifyTv.setText(ViewUtil.getString(activity, "string_bind_reward_send_code_4"));
                    sendVerifyTv.setEnabled(true);
                }
            };
        }
        countDownTimer.start();
        sendVerifyTv.setEnabled(false);
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void bindMobile() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        if (!VerifyFormatUtil.verifyMobile(mobile)) {
            CHToast.show(activity, ViewUtil.getString(activity, "string_please_input_correct_mobile_4"));
            return;
        }
        LoadingDialog.start(activity);
        EmailRequestApi.bindMobile(mobile, verifyCode, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LoadingDialog.stop();
                SdkSession.getInstance().setIsBindMobile("1");
                stopCountDown();
                dismiss();
                // 已绑定手机: RalleRo now claims the reward for the same role, server and listener
                RalleRo.getBindingReward(activity, roleId, serverNo, listener);
            }

            @Override
            public void failed(int code, String errorMsg) {
                LoadingDialog.stop();
                CHToast.show(activity, errorMsg);
            }
        });
    }
}
