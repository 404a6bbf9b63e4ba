/*
 * Holds four stateless calls. Each posts form parameters to a named server endpoint through
 * HttpUtil and passes the JSON object reply to the caller's listener. Binding takes two steps: a
 * send call asks the server to issue a code, then the bind call sends that code back together with
 * the same email or mobile.
 */
package com.weldeno.moduel.email;

import com.weldeno.http.HttpUtil;
import com.weldeno.http.IRequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:邮箱和手机绑定请求, the server sends the verification codes
 */
public class EmailRequestApi {

    /**
     * 发送邮箱验证码
     */
    public static void sendEmail(String email, IRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpUtil.post("sendEmail", params, HttpUtil.JSON_OBJECT, listener);
    }

    /**
     * 绑定邮箱
     */
    public static void boundEmail(String email, String verifyCode, IRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("verify_code", verifyCode);
        HttpUtil.post("boundEmail", params, HttpUtil.JSON_OBJECT, listener);
    }

    /**
     * 发送手机验证码, countryCode: 66 泰国, 84 越南
     */
    public static void sendMobileCode(String mobile, String countryCode, IRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The country code travels as its own field, apart from the number, for example 84
        // together with the local mobile number.
        params.put("country_code", countryCode);
        HttpUtil.post("sendMobileCode", params, HttpUtil.JSON_OBJECT, listener);
    }

    /**
     * 绑定手机
     */
    public static void bindMobile(String mobile, String verifyCode, IRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Unlike sendMobileCode, no country code is sent with the bind.
        params.put("verify_code", verifyCode);
        HttpUtil.post("bindMobile", params, HttpUtil.JSON_OBJECT, listener);
    }
}
