package com.weldeno.utils;

import android.content.Context;
import android.util.Log;

/**
 * Function:崩溃监听, writes the stack trace to the sdk log file, then hands the crash on to the
 * handler that was there before
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // init may run more than once (APP and RalleRo.appStartUp)
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String stack = Log.getStackTraceString(e);
        LogUtil.errorLog("crash in " + t.getName() + ": " + stack);
        FileUtil.saveLogToDevice(mContext, "| crash in " + t.getName() + ": " + stack);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            e.printStackTrace();
        }
    }
}
