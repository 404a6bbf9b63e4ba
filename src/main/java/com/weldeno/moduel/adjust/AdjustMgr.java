/*
 * Sends the app's Adjust events through a lazily created singleton. init starts Adjust with the
 * app token in the production environment. Each event method then passes a single token to
 * trackEvent, which logs it and hands Adjust a new event.
 */
package com.weldeno.moduel.adjust;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.weldeno.utils.LogUtil;

/**
 * Function:Adjust数据统计, the app's Adjust events; a custom event key is its Adjust event token
 */
public class AdjustMgr {
    private static final String TAG = AdjustMgr.class.getSimpleName();
    // tokens made for this app in the Adjust dashboard
    private static final String APP_TOKEN = "zentatixgp01";
    private static final String LOGIN_EVENT_TOKEN = "lgn001";
    private static final String TUTORIAL_EVENT_TOKEN = "tut001";
    private static AdjustMgr instance;

    public static AdjustMgr getInstance() {
        if (instance == null) {
            instance = new AdjustMgr();
        }
        return instance;
    }

    private AdjustMgr() {
    }

    public void init(Application application) {
        // The production environment sends events to live statistics rather than the sandbox.
        AdjustConfig config = new AdjustConfig(application, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
    }

    /**
     * 登录事件
     */
    public void loginEvent() {
        trackEvent(LOGIN_EVENT_TOKEN);
    }

    /**
     * 完成新手引导
     */
    public void tutorialComplete() {
        trackEvent(TUTORIAL_EVENT_TOKEN);
    }

    /**
     * 自定义事件
     */
    public void customAdjust(String eventKey) {
        // The key is used unchanged as the event token, so it must be a token defined for this app
        // in Adjust.
        trackEvent(eventKey);
    }

    private void trackEvent(String eventToken) {
        LogUtil.debugLog(TAG, "trackEvent:" + eventToken);
        // Each call builds a fresh event that carries only the token, with no revenue and no
        // parameters.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }
}
