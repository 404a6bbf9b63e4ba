package com.weldeno.base;

/**
 * Function:sdk常量, preference keys and the recharge hosts
 */
public class MuuConsts {
    // separator of the values joined in one preference string (also used as a regex in split)
    public static final String SPLIT_STRING = "&&";

    // daily in-app review record: times + SPLIT_STRING + date + SPLIT_STRING + "true"/"false"
    public static final String CORE_INFO = "muu_core_info";
    // record before the first review check; its date is never today, so it is reset at once
    public static final String DEFAULT_STRING = "0" + SPLIT_STRING + "1970-01-01" + SPLIT_STRING + "false";

    // coupon dialog check box: "1"/"0" + SPLIT_STRING + date
    public static final String SP_COUPON_CHECK = "muu_coupon_check";
    // last known points balance
    public static final String SP_POINT_KEY = "muu_user_points";
    // server switch "0"/"1", picks HOST_RECHARGE_GV_CHECK_0 or _1
    public static final String SP_GV_CHECK = "muu_gv_check";
    // coupon / gift badge not yet seen
    public static final String SP_ISCLICK_COUPON = "muu_isclick_coupon";
    public static final String SP_ISCLICK_GIFT = "muu_isclick_gift";
    // game order numbers already paid, joined by SPLIT_STRING
    public static final String SP_ORDER_LIST = "muu_order_list";

    // recharge pages, set by HttpConsts.setHost
    public static String HOST_RECHARGE_GV_CHECK_0 = "";
    public static String HOST_RECHARGE_GV_CHECK_1 = "";

    // pay error: empty product id
    public static final int SKU_NULL_ERROR = 30001;
}
