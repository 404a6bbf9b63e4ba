/*
 * Shows the login choice dialog and runs the login the user taps. Facebook goes through FbLogic,
 * guest goes through LoginRequestApi.loginGuest, and account closes this dialog and opens
 * NewLoginDialog. The dialog is the request listener for both network logins. So success and
 * failed stop the loading spinner, update the shared session, and then report the result to the
 * caller's LoginCallBack.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountVisitorLoginDialog;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;

/**
 * Function:登录选择弹框
 */

public class AllLoginDialog extends BaseLoginDialog implements View.OnClickListener, IRequestListener<String> {
    private LinearLayout fbLoginBtn;
    private LinearLayout guestLoginBtn;
    private LinearLayout accountLoginBtn;
    private TextView sdkVersionTv;

    public AllLoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, callBack, "muu_all_login_dialog");
    }

    @Override
    protected void initDialog() {
        // Listeners are attached only after all four views are looked up, and setSDKVersion
        // depends on sdkVersionTv being assigned here.
        fbLoginBtn = (LinearLayout) getView("facebook_login_btn");
        guestLoginBtn = (LinearLayout) getView("guest_login_btn");
        accountLoginBtn = (LinearLayout) getView("account_login_btn");
        sdkVersionTv = (TextView) getView("sdk_version_tv");
        fbLoginBtn.setOnClickListener(this);
        guestLoginBtn.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
        setSDKVersion();
    }

    @Override
    public void onClick(View view) {
        // Each button acts only when ViewUtil.isFastClick() returns false, so a repeated tap is
        // ignored rather than starting the same action again.
        if (view == fbLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                fbLogin();
            }
        } else if (view == guestLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                guestLogin();
            }
        } else if (view == accountLoginBtn) {
            if (!ViewUtil.isFastClick()) {
                // This dialog is dismissed first and then handed to NewLoginDialog together with
                // the same activity and callback.
                dismiss();
                new NewLoginDialog(activity, callback, this).show();
            }
        }
    }

    private void setSDKVersion() {
        String version = session.getSdkVersion();
        // split("") breaks the version into single characters; empty pieces are skipped, and only
        // the first three non-empty ones are kept, joined by dots, so "123" becomes "V1.2.3".
        String[] sdkVersion = version.split("");
        StringBuffer sbuff = new StringBuffer("V");
        if (sdkVersion != null && sdkVersion.length > 0) {
            int count = 0;
            for (int i = 0; i < sdkVersion.length; i++) {
                if (!TextUtils.isEmpty(sdkVersion[i]) && count < 3) {
                    sbuff.append(sdkVersion[i]);
                    count += 1;
                    if (count != 3) {
                        sbuff.append(".");
                    }
                }
            }
            sdkVersionTv.setText(sbuff);
        }
    }

    /**
     * 游客登录
     */
    private void guestLogin() {
        // The spinner started here is stopped in success or failed, which get the guest request
        // result because this dialog is the listener.
        LoadingDialog.start(activity);
        LoginRequestApi.loginGuest(this);
    }

    /**
     * facebook登录
     */
    private void fbLogin() {
        LoadingDialog.start(activity);
        // FbLogic reports to this dialog's success or failed only after both the Facebook login
        // and the server login finish.
        FbLogic.getInstance().click(activity, this);
    }

    @Override
    public void success(String msg) {
        LoadingDialog.stop();
        dismiss();

        // The session is marked as logged in before the float window and the analytics events read
        // its account type.
        session.setLogin(true);

        MuuFloatClass.getInstance().showFloatWindow(getActivity(), session.getAccountType(), session.isBoundEmail(), false, callback);

        // adjust登录事件的采集
        AdjustMgr.getInstance().loginEvent();
        // firebase登录事件的采集
        FirebaseMgr.getInstance().loginEvent(session.getAccountType());

        // 游客非首次进入游戏时，弹出提示弹框
        if (session != null && TextUtils.equals(session.getAccountType(), "2")) {
            // The counter defaults to 1 and is raised after each login with account type "2", so
            // the first such login reads 1, shows nothing and writes 2, and every later one shows
            // AccountVisitorLoginDialog.
            int visitor_count = SpUtil.getInt(activity, "muu_enter_game_count", 1);
            if (visitor_count > 1) {
                new AccountVisitorLoginDialog(activity, callback).show();
            }
            SpUtil.putInt(activity, "muu_enter_game_count", visitor_count + 1);
        }

        // The bind button stays on unless the session reports both a bound mobile and a bound
        // gift.
        boolean showBindBtn = true;

        if (session != null && session.IsBindMobile() && session.IsBindGift()) {
            showBindBtn = false;
        }

        callbackSuccess(session.getUserName(), session
                .getCurrentUserId(), session.getToken(), showBindBtn);
    }

    @Override
    public void failed(int code, String msg) {
        LoadingDialog.stop();
        // The message is both toasted and passed to callbackFailed, and the dialog is not
        // dismissed, so another login can still be picked.
        session.setLogin(false);
        CHToast.show(activity, msg);
        callbackFailed(msg);
    }
}
