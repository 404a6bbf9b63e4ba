/*
 * Runs a Facebook login and exchanges the Facebook user id and token for an SDK login through
 * LoginRequestApi.loginThird, reporting the outcome to one IRequestListener. A lazily built
 * singleton holds the LoginManager and CallbackManager, and the host must forward activity results
 * through onActivityResult for the Facebook callback to fire. Every outcome ends in destory, so
 * each attempt starts from a freshly built instance. The nested FbNameTracker waits for the
 * Facebook profile name. Once both the name and a successful server login are known, it stores the
 * name as the alias of the current user in the local user database.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FbLogic {
    private final static String FACEBOOK_PAGE_URL = "http://www.facebook.com";

    /**
     * The static fields carry state between the profile callback and setName, which can arrive in
     * either order, and tracker holds the single live instance.
     */
    static class FbNameTracker extends ProfileTracker {
        static String alias;
        static String userName;
        static FbNameTracker tracker;

        @Override
        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            Profile newProfile = Profile.getCurrentProfile();
            if (newProfile == null) {
                return;
            }
            alias = newProfile.getName();
            // A non-empty userName means setName already ran after the server login, so the alias
            // can be saved now instead of waiting.
            if (!TextUtils.isEmpty(userName)) {
                setName(userName);
            }
            // Tracking stops after the first non-null profile, whether or not the alias has been
            // saved yet.
            destroy();
        }

        public static void setName(String userName) {

            // Before an alias exists, the argument is only remembered as a marker that the login
            // succeeded; only the alias is ever written to the database.
            if (TextUtils.isEmpty(alias)) {
                FbNameTracker.userName = userName;
                return;
            }

            Context context = SdkSession.getInstance().getAppContext();
            LoginUserInfo dbUser = UserDBHelper.getUser(context, SdkSession.getInstance().getCurrentUserId());
            if (dbUser != null) {
                dbUser.alias = alias;
                UserDBHelper.updateUser(context, dbUser);
            }
            // Both fields are cleared so a later login cannot reuse this alias or marker.
            alias = FbNameTracker.userName = null;
        }

        public static void register() {
            // Any earlier tracker is stopped first so at most one listens, since constructing a
            // ProfileTracker starts its tracking; an earlier attempt's alias or marker is dropped.
            destroy();
            alias = userName = null;
            tracker = new FbNameTracker();
        }

        public static void destroy() {
            if (tracker != null) {
                LogUtil.errorLog("--------FbNameTracker destroy");
                tracker.stopTracking();
                tracker = null;
            }
        }
    }


    private static FbLogic instance;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private IRequestListener<String> logicListener;

    public static boolean hasInited() {
        return instance != null;
    }

    public static FbLogic getInstance() {
        if (instance == null) {
            instance = new FbLogic();
        }
        return instance;
    }

    /**
     * The fields are nulled before the instance is dropped, so an old reference neither forwards
     * activity results nor reaches the listener.
     */
    public static void destory() {
        if (instance != null) {
            instance.callbackManager = null;
            instance.loginManager = null;
            instance.logicListener=null;
            LogUtil.errorLog("--------FbLogic destroy");
        }
        instance = null;
    }

    private FbLogic() {
        LogUtil.errorLog("--------FbLogic init");
        loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        callbackManager = CallbackManager.Factory.create();
        FbNameTracker.register();
        // The callback is registered once per instance, and because every outcome destroys the
        // instance, the next getInstance builds a new CallbackManager and registers again.
        register();
    }

    private void register() {
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    String fbUserId = accessToken.getUserId();
                    String fbToken = accessToken.getToken();
                    // A token without a user id is handled like a missing token and reported as
                    // failure code 0.
                    if (!TextUtils.isEmpty(fbUserId)) {
                        thirdLogin(fbUserId, fbToken);
                        return;
                    }
                }

                if (logicListener != null) {
                    logicListener.failed(0, "Facebook login error(101)");
                }
                FbNameTracker.destroy();
                FbLogic.destory();
            }

            @Override
            public void onCancel() {
                if (logicListener != null) {
                    logicListener.failed(0, "Canceled");
                }
                FbNameTracker.destroy();
                FbLogic.destory();
            }

            @Override
            public void onError(FacebookException error) {
                if (logicListener != null) {
                    logicListener.failed(0, error.getMessage());
                }
                FbNameTracker.destroy();
                FbLogic.destory();
            }
        });
    }


    /**
     * Does nothing once destory has run, because callbackManager is then null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void click(Activity activity, IRequestListener<String> logicListener) {
        // The listener is replaced on every click, so only the latest caller hears the result.
        this.logicListener = logicListener;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile.getCurrentProfile();

        // An existing Facebook session is logged out first, forcing a fresh login and a new token.
        if (accessToken != null) {
            loginManager.logOut();
        }

        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private void thirdLogin(String fbUserId, String fbToken) {
        // On success the name tracker is left running so it can still deliver the profile name,
        // while on failure both the tracker and FbLogic are torn down.
        LoginRequestApi.loginThird("1", fbUserId, fbToken, new IRequestListener<String>() {
            @Override
            public void success(String res) {
                // The server result serves only as the marker for FbNameTracker, and if the
                // profile name has already arrived it is saved right away.
                FbNameTracker.setName(res);
                if (logicListener != null) {
                    logicListener.success(res);
                }
                // logicListener has already been called at this point, because destory sets it to
                // null.
                FbLogic.destory();
            }

            @Override
            public void failed(int code, String msg) {
                if (logicListener != null) {
                    logicListener.failed(code, msg);
                }
                FbLogic.destory();
                FbNameTracker.destroy();
            }
        });
    }
}
