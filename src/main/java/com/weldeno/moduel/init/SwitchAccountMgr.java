package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.Application;

import com.weldeno.local.SdkSession;

/**
 * Function:切换账号. Runs after LogoutRequestApi.exit() has cleared the session: the new session
 * gets the context and the game's settings again, so the next login can start at once.
 */
public class SwitchAccountMgr {

    public static void doSwitch(Activity activity, Application application, Runnable runnable) {
        // Only the context: the orientation is kept and the lifecycle observer is already registered
        SdkSession.init(activity);
        InitMgr.readSettings(application);
        runnable.run();
    }
}
