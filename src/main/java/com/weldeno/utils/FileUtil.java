/*
 * Appends one timestamped line per call to a log file in the app's files directory, opening and
 * closing the file each time. When the write fails, the error goes to logcat and is not passed to
 * the caller.
 */
package com.weldeno.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Function:日志保存到本地, one line per call in muu_sdk_log.txt in the app's files dir
 */
public class FileUtil {
    private static final String LOG_FILE = "muu_sdk_log.txt";

    /**
     * Locking on the class keeps two calls from writing their lines into each other.
     */
    public static synchronized void saveLogToDevice(Context context, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        File file = new File(context.getFilesDir(), LOG_FILE);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((time + " " + msg + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.errorLog("saveLogToDevice: " + e.getMessage());
        }
    }
}
