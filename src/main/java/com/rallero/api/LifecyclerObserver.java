/*
 * Offers the in-app review prompt when the app comes back to the foreground, using the same
 * once-per-day record as RalleRo.handleBackAction. ON_STOP clears the session's launch flag, so a
 * later ON_START counts as a return from background rather than the first launch. On that return,
 * the stored record is read and reset if its date is not today. A one-in-five draw then may launch
 * the review flow and save the record as shown.
 */
package com.rallero.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.google.GoogleCoreMgr;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;

import java.util.Random;

public class LifecyclerObserver implements LifecycleObserver {
    private static final String TAG =LifecyclerObserver.class.getSimpleName();
    /**
     * Used both for preference access and to launch the review flow; this class never clears it.
     */
    public Activity mActivity;

    public LifecyclerObserver(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtil.debugLog(TAG, "ON_STOP_______into background___:");
        SdkSession.getInstance().setLaunchApp(false);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        boolean isLaunchApp=SdkSession.getInstance().isLaunchApp();
        LogUtil.debugLog(TAG, "ON_START______into foreground___:"+isLaunchApp);
        if (!isLaunchApp){
            // The record is one string holding count, date and shown flag, joined by
            // MuuConsts.SPLIT_STRING, in the order TimeUtils.saveCoreInfo writes them.
            String coreInfo = SpUtil.getString(mActivity, MuuConsts.CORE_INFO, MuuConsts.DEFAULT_STRING);
            String[] coreArray = coreInfo.split(MuuConsts.SPLIT_STRING);
            if (coreArray != null && coreArray.length > 0) {
                String times = coreArray[0];
                String date = coreArray[1];
                String isShow = coreArray[2];
                String nowDate = TimeUtils.getTimeString();
                LogUtil.debugLog("onAppForeground__:" + times + "_" + date + "_" + isShow + "__nowTime:" + nowDate);
                // A record from an earlier day becomes count 0, today and "false", and the locals
                // change too, so the draw below can run on this same start.
                if (!TextUtils.equals(date, nowDate)) {
                    isShow = "false";
                    times = "0";
                    date = TimeUtils.getTimeString();
                    String saveCoreInfo = TimeUtils.saveCoreInfo(times, date, isShow);
                    SpUtil.putString(mActivity, MuuConsts.CORE_INFO, saveCoreInfo);
                }
                int randomNum = new Random().nextInt(5);
                LogUtil.debugLog("__Random_:" + randomNum);
                // The record is saved as shown before the flow starts, so later returns on the
                // same day skip the prompt.
                if (TextUtils.equals(isShow, "false") && randomNum == 0) {
                    //p=1/5
                    String saveCoreInfo = TimeUtils.saveCoreInfo(times, date, "true");
                    SpUtil.putString(mActivity, MuuConsts.CORE_INFO, saveCoreInfo);
                    GoogleCoreMgr.getInstance().launchReviewFlow(mActivity);
                }

            }
        }


    }

}
