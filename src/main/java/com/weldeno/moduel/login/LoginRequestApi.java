/*
 * Sends login and account requests through HttpUtil.post, each naming a server action and a
 * parameter map. The four login calls wrap the caller's listener in LoginListener, which copies
 * the reply into the SdkSession singleton and writes the local user record before passing on only
 * the username. upgradeAccount does the same with an inline listener that keeps the stored auto
 * token. modifyPassword and getInitInfo hand the caller's listener straight to HttpUtil, so they
 * change nothing locally. Failures reach the caller unchanged, with code and message, and never
 * touch the session.
 */
package com.weldeno.moduel.login;

import android.content.Context;

import com.weldeno.http.HttpUtil;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:登录请求: guest, third-party, account and auto login, account upgrade, password change
 * and the init configuration. A login fills the session and the local user list before success(userName).
 */
public class LoginRequestApi {

    /**
     * 游客登录
     */
    public static void loginGuest(IRequestListener<String> listener) {
        // No parameters of its own; HttpUtil.MAP pairs with a listener of Map<String, String>, as
        // LoginListener is, so the reply can be read by key.
        HttpUtil.post("loginGuest", new HashMap<String, String>(), HttpUtil.MAP, new LoginListener(listener));
    }

    /**
     * 第三方登录, thirdType 1: facebook
     */
    public static void loginThird(String thirdType, String thirdUserId, String thirdToken, IRequestListener<String> listener) {
        // A third-party login sends the type, the user id on that platform and its token, under
        // these keys.
        Map<String, String> params = new HashMap<>();
        params.put("third_type", thirdType);
        params.put("third_user_id", thirdUserId);
        params.put("third_token", thirdToken);
        HttpUtil.post("loginThird", params, HttpUtil.MAP, new LoginListener(listener));
    }

    /**
     * 账号密码登录
     */
    public static void loginAccount(String account, String password, IRequestListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        HttpUtil.post("loginAccount", params, HttpUtil.MAP, new LoginListener(listener));
    }

    /**
     * 自动登录, 用本地保存的自动登录token
     */
    public static void autoLogin(String userId, String autoToken, IRequestListener<String> listener) {
        // LoginHelper passes the newest saved user's id and auto token here, so this login needs
        // no password.
        Map<String, String> params = new HashMap<>();
        params.put("auto_user_id", userId);
        params.put("auto_token", autoToken);
        HttpUtil.post("autoLogin", params, HttpUtil.MAP, new LoginListener(listener));
    }

    /**
     * 游客升级为账号
     */
    public static void upgradeAccount(String account, String password, final IRequestListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // The reply is read for username and account_type only, so the session's user id, token
        // and bind flags stay as the guest login set them.
        HttpUtil.post("upgradeAccount", params, HttpUtil.MAP, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                SdkSession session = SdkSession.getInstance();
                session.setUserName(data.get("username"));
                session.setAccountType(data.get("account_type"));
                // A null auto token makes saveUser keep the one already stored for this user id,
                // so auto-login still works after the upgrade.
                saveUser(session, null);
                listener.success(data.get("username"));
            }

            @Override
            public void failed(int code, String msg) {
                listener.failed(code, msg);
            }
        });
    }

    /**
     * 修改密码
     */
    public static void modifyPassword(String oldPassword, String newPassword, IRequestListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        // STRING hands the reply text to the caller as is; neither the session nor the local user
        // list changes, so a saved auto token stays in place.
        HttpUtil.post("modifyPassword", params, HttpUtil.STRING, listener);
    }

    /**
     * 初始化配置: gv_check, light, version_name, version_code, update_url, update_content
     */
    public static void getInitInfo(IRequestListener<Map<String, String>> listener) {
        HttpUtil.post("getInitInfo", new HashMap<String, String>(), HttpUtil.MAP, listener);
    }

    // 保存当前用户到本地, 已有的别名保留; autoToken 为 null 时保留原来的
    private static void saveUser(SdkSession session, String autoToken) {
        // The record is looked up by the session's current user id, so a user logging in again
        // keeps their stored alias and, unless a new one comes, their auto token.
        Context context = session.getAppContext();
        LoginUserInfo user = UserDBHelper.getUser(context, session.getCurrentUserId());
        // First login of a user id: no stored record, so a new one is made holding just that id;
        // alias stays null.
        if (user == null) {
            user = new LoginUserInfo();
            user.userId = session.getCurrentUserId();
        }
        user.userName = session.getUserName();
        user.accountType = session.getAccountType();
        if (autoToken != null) {
            user.autoToken = autoToken;
        }
        // updateUser gets the record in both cases, whether it was found or just made.
        UserDBHelper.updateUser(context, user);
    }

    /**
     * 登录成功先写会话和本地用户, 再回调用户名
     */
    private static class LoginListener implements IRequestListener<Map<String, String>> {
        private final IRequestListener<String> listener;

        LoginListener(IRequestListener<String> listener) {
            this.listener = listener;
        }

        @Override
        public void success(Map<String, String> data) {
            SdkSession session = SdkSession.getInstance();
            // The session is filled before saveUser because saveUser reads user id, name and
            // account type back from it; calling saveUser first would store the previous user's
            // values.
            session.setUserId(data.get("user_id"));
            session.setUserName(data.get("username"));
            session.setToken(data.get("token"));
            session.setAccountType(data.get("account_type"));
            session.setIsBindMobile(data.get("is_bind_mobile"));
            session.setIsBindGift(data.get("is_bind_gift"));
            session.setIsBoundEmail(data.get("is_bind_email"));
            saveUser(session, data.get("auto_token"));
            // The caller gets only the username; the token and flags are read from the session.
            listener.success(data.get("username"));
        }

        @Override
        public void failed(int code, String msg) {
            listener.failed(code, msg);
        }
    }
}
