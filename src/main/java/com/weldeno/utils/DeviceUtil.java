/*
 * Gives the current Unix time as text in whole seconds, with the milliseconds cut off by integer
 * division.
 */
package com.weldeno.utils;

/**
 * Function:设备相关工具
 */
public class DeviceUtil {

    /**
     * 当前时间戳, in seconds
     */
    public static String getUnixTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
