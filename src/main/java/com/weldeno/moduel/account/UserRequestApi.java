/*
 * Wraps each user-center endpoint in a static method that builds the form fields and calls
 * HttpUtil.post with the endpoint name and a parser matching the shape of the answer's data: MAP
 * for objects, JSON_ARRAY for lists, and the local STRING_LIST for the order call. The methods
 * hold no state; callers pass a listener and later receive success or failed on the main thread.
 * Numbers are sent as decimal strings, and enterGame and levelUp take their role fields from one
 * helper, so both reports send the same keys.
 */
package com.weldeno.moduel.account;

import com.android.billingclient.api.SkuDetails;
import com.weldeno.http.HttpUtil;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.game.GameInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:用户中心请求: user info, sign-in, gifts, coupons, tasks, banners, records, point mall,
 * roles, orders and the small reports; every answer comes back through the listener on the main thread
 */
public class UserRequestApi {

    // data array -> its elements as text
    private static final HttpUtil.Parser<List<String>> STRING_LIST = answer -> {
        // Each element is read with optString, so numbers and objects become text; e.g. ["A1",5]
        // yields "A1" and "5". Missing data gives an empty list, never null.
        List<String> list = new ArrayList<>();
        JSONArray array = answer.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    };

    /**
     * 获取用户信息
     */
    public static void getUserInfo(IRequestListener<Map<String, String>> listener) {
        // An empty map rather than null; HttpUtil still adds the common fields to it.
        HttpUtil.post("getUserInfo", new HashMap<String, String>(), HttpUtil.MAP, listener);
    }

    /**
     * 签到
     */
    public static void userSignIn(IRequestListener<Map<String, String>> listener) {
        HttpUtil.post("userSignIn", new HashMap<String, String>(), HttpUtil.MAP, listener);
    }

    /**
     * 礼包列表
     */
    public static void getAllGiftInfo(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getAllGiftInfo", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 领取礼包
     */
    public static void collectGift(String giftId, IRequestListener<Map<String, String>> listener) {
        Map<String, String> params = new HashMap<>();
        // A null giftId is posted as an empty value, because request encodes null values as empty
        // text.
        params.put("gift_id", giftId);
        HttpUtil.post("collectGift", params, HttpUtil.MAP, listener);
    }

    /**
     * 我的礼包
     */
    public static void getMyGiftInfo(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getMyGiftInfo", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 优惠券列表, type 2: 可领取, 3: 我的优惠券
     */
    public static void getCouponList(int type, IRequestListener<JSONArray> listener) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf sends type 2 as the text "2".
        params.put("type", String.valueOf(type));
        HttpUtil.post("getCouponList", params, HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 领取优惠券
     */
    public static void receiveCoupon(String couponId, IRequestListener<JSONArray> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        // The answer's data is read as an array even though a single coupon is claimed.
        HttpUtil.post("receiveCoupon", params, HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 客服信息
     */
    public static void getServiceInfo(IRequestListener<Map<String, String>> listener) {
        HttpUtil.post("getServiceInfo", new HashMap<String, String>(), HttpUtil.MAP, listener);
    }

    /**
     * 任务列表
     */
    public static void taskList(IRequestListener<JSONArray> listener) {
        HttpUtil.post("taskList", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 轮播图
     */
    public static void getBannerInfo(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getBannerInfo", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 平台币记录
     */
    public static void platformCoinRecordList(IRequestListener<JSONArray> listener) {
        HttpUtil.post("platformCoinRecordList", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 充值记录
     */
    public static void getRechargeRecord(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getRechargeRecord", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 积分商城分类
     */
    public static void getMallType(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getMallType", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 积分商城分类下的物品
     */
    public static void getGoodsTypeList(int typeId, IRequestListener<JSONArray> listener) {
        Map<String, String> params = new HashMap<>();
        // typeId goes under the key "type", the same key getCouponList uses.
        params.put("type", String.valueOf(typeId));
        HttpUtil.post("getGoodsTypeList", params, HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 用户上报过的区服和角色
     */
    public static void getUserRoleInfo(IRequestListener<JSONArray> listener) {
        HttpUtil.post("getUserRoleInfo", new HashMap<String, String>(), HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 下单, data 的第一项是服务器订单号, 交给谷歌支付
     */
    public static void getPayOrder(String gameOrderNo, int amount, String extra, String productName, SkuDetails skuDetails, IRequestListener<List<String>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("game_order_no", gameOrderNo);
        params.put("amount", String.valueOf(amount));
        params.put("extra", extra);
        params.put("product_name", productName);
        // Product id, price text and currency come from the billing SkuDetails; a null skuDetails
        // throws here, on the calling thread, before any request starts.
        params.put("product_id", skuDetails.getSku());
        // getPrice is the store's formatted price text, with its currency sign, not a plain
        // number.
        params.put("price", skuDetails.getPrice());
        params.put("currency", skuDetails.getPriceCurrencyCode());
        // An answer without a data array still reaches success, with an empty list, so element 0
        // may be absent.
        HttpUtil.post("getPayOrder", params, STRING_LIST, listener);
    }

    /**
     * 谷歌支付完成后校验订单
     */
    public static void verifyPurchase(String orderNo, String productId, String purchaseToken, IRequestListener<Map<String, String>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("product_id", productId);
        // The purchase token from the store travels with the order number and product id in one
        // form.
        params.put("purchase_token", purchaseToken);
        HttpUtil.post("verifyPurchase", params, HttpUtil.MAP, listener);
    }

    /**
     * 新手引导完成
     */
    public static void tutorialComplete(IRequestListener<Map<String, String>> listener) {
        HttpUtil.post("tutorialComplete", new HashMap<String, String>(), HttpUtil.MAP, listener);
    }

    /**
     * 领取绑定手机奖励
     */
    public static void getBindReward(String roleId, String serverNo, IRequestListener<JSONArray> listener) {
        Map<String, String> params = new HashMap<>();
        // Role first, then server: the reverse argument order of receiveVipGift, though the keys
        // sent are the same.
        params.put("role_id", roleId);
        params.put("server_no", serverNo);
        HttpUtil.post("getBindReward", params, HttpUtil.JSON_ARRAY, listener);
    }

    /**
     * 激励视频观看上报
     */
    public static void upVideoInfo(String adKey, IRequestListener<Map<String, String>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_key", adKey);
        HttpUtil.post("upVideoInfo", params, HttpUtil.MAP, listener);
    }

    /**
     * 进入游戏, 上报区服和角色
     */
    public static void enterGame(GameInfo info, IRequestListener<Map<String, String>> listener) {
        // enterGame and levelUp send identical fields and differ only in the endpoint name.
        HttpUtil.post("enterGame", roleParams(info), HttpUtil.MAP, listener);
    }

    /**
     * 角色升级上报
     */
    public static void levelUp(GameInfo info, IRequestListener<Map<String, String>> listener) {
        HttpUtil.post("levelUp", roleParams(info), HttpUtil.MAP, listener);
    }

    /**
     * 领取VIP礼包
     */
    public static void receiveVipGift(String serverNo, String roleId, IRequestListener<Map<String, String>> listener) {
        // Takes serverNo before roleId, unlike getBindReward; since the keys match, swapped
        // arguments at a call site would send each value under the other key.
        Map<String, String> params = new HashMap<>();
        params.put("server_no", serverNo);
        params.put("role_id", roleId);
        HttpUtil.post("receiveVipGift", params, HttpUtil.MAP, listener);
    }

    /**
     * Copies the five GameInfo fields into form keys; a null field is sent as empty text, and a
     * null info throws before anything is posted.
     */
    private static Map<String, String> roleParams(GameInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("server_no", info.serverNo);
        params.put("server_name", info.serverName);
        params.put("role_id", info.roleId);
        params.put("role_name", info.roleName);
        params.put("role_level", info.roleLevel);
        return params;
    }
}
