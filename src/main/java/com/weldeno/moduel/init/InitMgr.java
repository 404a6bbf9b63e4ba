/*
 * Runs SDK start-up. It points HTTP at the manifest's server URL, prepares SdkSession with the
 * manifest settings and starts Facebook. It then requests the init data while an optional splash
 * ignores Back. The reply becomes a SourceInfo that is kept statically, placed in the session and
 * partly saved to preferences. A newer server version shows an update dialog that finishes init
 * when it closes.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.rallero.api.InitCallBack;
import com.vn.zentatix.gp.BuildConfig;
import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.WebviewUtils;

import java.util.Map;

import sjh.game.utils.Installation;

/**
 * Function:sdk初始化. Reads the game's settings from the manifest, asks the server for the init
 * configuration and stores its switches; a newer version is offered before init finishes.
 */
public class InitMgr {
    // 最近一次的游戏配置, given again to the session after an account switch
    private static SourceInfo sourceInfo;

    /**
     * initFinished is called with true after an up-to-date version or after the update dialog
     * closes, and with false after a failed request.
     */
    public static void init(Application application, final Activity activity, int orientation, boolean showSplash, final InitCallBack callback) {
        // The host is set first, because the init request below is sent to it.
        HttpConsts.setHost(MetaDataUtil.getKey(application, "Muu_Server_Url"));
        SdkSession.init(activity, orientation);
        // On the first init, sourceInfo is still null here, so the session gets null until the
        // reply arrives.
        readSettings(application);

        // facebook登录需要初始化facebook sdk (app id and client token from the manifest)
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(application);
        }

        final SplashDialog splash = showSplash ? new SplashDialog(activity) : null;
        if (splash != null) {
            splash.show();
        }

        LoginRequestApi.getInitInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                if (splash != null) {
                    splash.dismiss();
                }
                SourceInfo info = new SourceInfo();
                info.gvCheck = data.get("gv_check");
                info.light = data.get("light");
                info.versionName = data.get("version_name");
                // A missing or empty version_code counts as 0 and so offers no update. For
                // example, "120" against build 118 shows the dialog.
                info.versionCode = TextUtils.isEmpty(data.get("version_code")) ? 0 : Integer.parseInt(data.get("version_code"));
                info.updateUrl = data.get("update_url");
                info.updateContent = data.get("update_content");
                // Kept statically so that readSettings can give the same configuration back to the
                // session on a later call.
                sourceInfo = info;
                SdkSession.getInstance().setSourceInfoEntry(info);

                // 充值地址和充值入口开关
                SpUtil.putString(activity, MuuConsts.SP_GV_CHECK, info.gvCheck);
                // Written under a literal key, while gv_check uses a shared constant.
                SpUtil.putString(activity, "muu_sdk_light", info.light);

                // Only a strictly newer server version prompts; an equal version goes straight to
                // initFinished.
                if (info.versionCode > BuildConfig.VERSION_CODE) {
                    new UpdateDialog(activity, info, callback).show();
                } else {
                    callback.initFinished(true);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (splash != null) {
                    splash.dismiss();
                }
                LogUtil.errorLog("init failed: " + code + " " + msg);
                // The server's message is shown to the player before the game hears of the
                // failure.
                CHToast.show(activity, msg);
                callback.initFinished(false);
            }
        });
    }

    /**
     * 游戏参数写入session: app id and key from the manifest, the device id, the last configuration
     */
    static void readSettings(Context context) {
        SdkSession session = SdkSession.getInstance();
        // Muu_App_Id must be a numeric manifest value, because parseInt throws on anything else.
        session.setAppId(Integer.parseInt(MetaDataUtil.getKey(context, "Muu_App_Id")));
        session.setAppKey(MetaDataUtil.getKey(context, "Muu_App_Key"));
        // 安装id, the same device id RuntimeProxy reports to the game
        String deviceId = Installation.reportDeviceId(context);
        // One installation id serves as both the device number and the adid.
        session.setDeviceNo(deviceId);
        session.setAdid(deviceId);
        session.setSourceInfoEntry(sourceInfo);
    }

    /**
     * Function:初始化时的闪屏
     */
    private static class SplashDialog extends BaseDialog {

        SplashDialog(Activity activity) {
            super(activity, "muu_splash_dialog");
        }

        @Override
        protected void handleBackAction() {
            // 初始化完成前不能关闭
        }
    }

    /**
     * Function:版本更新提示. Closing it, with either button or Back, finishes the init.
     */
    private static class UpdateDialog extends BaseDialog implements View.OnClickListener {
        private SourceInfo info;
        private InitCallBack callback;
        private TextView contentTv;
        private TextView laterTv;
        private TextView updateTv;

        UpdateDialog(Activity activity, SourceInfo info, InitCallBack callback) {
            super(activity, "muu_update_dialog");
            this.info = info;
            this.callback = callback;
        }

        @Override
        protected void initDialog() {
            contentTv = (TextView) getView("update_content_tv");
            laterTv = (TextView) getView("update_later_tv");
            updateTv = (TextView) getView("update_now_tv");
            // Shows, for example, "V1.2.0", then the update notes on the next line.
            contentTv.setText("V" + info.versionName + "\n" + info.updateContent);
            laterTv.setOnClickListener(this);
            updateTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Update opens info.updateUrl first, then closes just like Later, so both buttons
            // finish init.
            if (v == updateTv) {
                WebviewUtils.isOpenByBrowser(activity, true, info.updateUrl);
            }
            close();
        }

        @Override
        protected void handleBackAction() {
            close();
        }

        private void close() {
            dismiss();
            // The game hears that the dialog closed before initFinished(true), and init counts as
            // successful whichever way it closed.
            callback.updateDialogClosed();
            callback.initFinished(true);
        }
    }
}
