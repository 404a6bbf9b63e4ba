package com.weldeno.http;

import com.weldeno.base.MuuConsts;

/**
 * Function:服务器地址, all taken from the manifest's Muu_Server_Url at init
 */
public class HttpConsts {
    // true: the recharge pages follow the server's gv_check switch (Service_Type "1")
    public static boolean HOST_RECHARGE_ONLINE = true;
    // the SDK server, ends with "/"
    public static String HOST = "";
    // recharge pages
    public static String HOST_RECHARGE = "";

    public static void setHost(String url) {
        HOST = url.endsWith("/") ? url : url + "/";
        HOST_RECHARGE = HOST;
        MuuConsts.HOST_RECHARGE_GV_CHECK_0 = HOST;
        MuuConsts.HOST_RECHARGE_GV_CHECK_1 = HOST + "gv/";
    }
}
