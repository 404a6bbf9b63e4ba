/*
 * Sends Firebase Analytics events through a lazily created singleton. setContext fetches the
 * analytics instance, and every event method goes through logEvent, which logs the name and
 * forwards it. setContext must run first, because logEvent uses the field that setContext sets.
 */
package com.weldeno.moduel.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldeno.utils.LogUtil;

/**
 * Function:Firebase数据统计, the app's Firebase Analytics events; a custom event key is the event
 * name
 */
public class FirebaseMgr {
    private static final String TAG = FirebaseMgr.class.getSimpleName();
    private static FirebaseMgr instance;
    private FirebaseAnalytics firebaseAnalytics;

    public static FirebaseMgr getInstance() {
        if (instance == null) {
            instance = new FirebaseMgr();
        }
        return instance;
    }

    private FirebaseMgr() {
    }

    public void setContext(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * 登录事件, with the account type as the login method
     */
    public void loginEvent(String accountType) {
        Bundle bundle = new Bundle();
        // The account type string is sent unchanged as the standard method parameter of the login
        // event.
        bundle.putString(FirebaseAnalytics.Param.METHOD, accountType);
        logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    /**
     * 完成新手引导
     */
    public void tutorialCompleteEvent() {
        logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
    }

    /**
     * 自定义事件
     */
    public void customFirebase(String eventKey) {
        // No parameters are attached, and the key becomes the event name exactly as given.
        logEvent(eventKey, null);
    }

    private void logEvent(String name, Bundle params) {
        LogUtil.debugLog(TAG, "logEvent:" + name);
        firebaseAnalytics.logEvent(name, params);
    }
}
