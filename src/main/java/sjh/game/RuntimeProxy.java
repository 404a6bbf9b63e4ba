/*
 * Connects the LayaAir runtime to the RalleRo login, payment and statistics calls, the MuuAdSDK
 * rewarded-video calls and the PoolSdkHelper exit and logout hooks, and answers each script
 * request with a JSONObject through a ValueCallback. Requests that finish later keep their
 * callback in a field (login, pay, ad), so a newer request of the same kind replaces the older
 * callback. Login is ordered after SDK initialisation by the isInitSuc and hasCallLogin flags: a
 * login that arrives early is stored and replayed from the init callback. Every logout, account
 * switch and close path goes through clearUserDataExit, which either ends the process or tells the
 * script through a JavaScript call.
 */
package sjh.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.weldeno.listener.OnBindGiftListener;
import com.gzpublic.app.sdk.framework.PoolExitDialogListener;
import com.gzpublic.app.sdk.framework.PoolLogoutListener;
import com.gzpublic.app.sdk.framework.PoolPayInfo;
import com.gzpublic.app.sdk.framework.PoolSdkHelper;
import com.gzpublic.app.sdk.framework.PoolSdkLog;
import com.rallero.api.EnterGameCallBack;
import com.rallero.api.GameCallBack;
import com.rallero.api.InitCallBack;
import com.rallero.api.LoginCallBack;
import com.rallero.api.LogoutCallBack;
import com.rallero.api.RalleRo;
import com.rallero.api.PayCallBack;
import com.lanvarel.muuadsdk.MuuAdSDK;
import com.lanvarel.muuadsdk.MuuVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import sjh.game.utils.DeviceInfo;
import sjh.game.utils.DeviceUtil;
import sjh.game.utils.Installation;

public class RuntimeProxy implements IPluginRuntimeProxy
{
    /**
     * Log tag shared by every log line in this class.
     */
    private String TAG = "RuntimeProxy" ;
    private Activity mActivity;
    /**
     * Starts true, so init runs at once unless onPermissionsStatus(false) arrives first.
     */
    private boolean isPassPermission = true;

    /**
     * Kept only while permission is denied, so that onPermissionsStatus(true) can replay init with
     * it.
     */
    private ValueCallback<JSONObject> initCallback = null;
    private ValueCallback<JSONObject> loginCallback = null;
    private ValueCallback<JSONObject> payCallback = null;
    private ValueCallback<JSONObject> adCallback = null;
    /**
     * Set only by the video load listener, and read by watchAD to decide whether to play or to
     * refuse at once.
     */
    private boolean isAdReady = false;
    /**
     * Set by the RalleRo init callback whatever its boolean result, which releases a deferred login.
     */
    private boolean isInitSuc = false;
    private boolean hasCallLogin = false;
    /**
     * The login argument saved while init has not finished, passed to login again from
     * initFinished.
     */
    private String loginParam = null;
    /**
     * Loaded from SharedPreferences in init and passed to RalleRo.login to choose silent or
     * interactive login.
     */
    private boolean autoLogin = true;

    public RuntimeProxy(Activity activity){
        mActivity = activity;


    }


    /**
     * Keys are matched case-insensitively; any other key returns null, and the two expansion keys
     * always return an empty string.
     */
    public Object laya_get_value(String key){

        Log.d(TAG,"laya_get_value key="+key );

        if(key.equalsIgnoreCase("CacheDir")){
            return getCacheDir();

        }else if(key.equalsIgnoreCase("ExpansionMainPath") ) {
            return getExpansionMainPath();
        }else if(key.equalsIgnoreCase("ExpansionPatchPath") ) {
            return getExpansionPatchPath();
        }
        return null;
    }
    /**
     * No values are accepted; always reports false.
     */
    public boolean laya_set_value(String key,Object value){
        return false;
    }
    public Object laya_invoke_Method(String funcName, Bundle param){
        return null;
    }



    public void laya_stop_game_engine(){
        Log.d(TAG,"Login laya_stop_game_engine.");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * A denial ends the process and logs out of the SDK through clearUserDataExit(true, true). A
     * grant replays a deferred init with "{}" instead of the original argument, and only if a
     * callback was stored.
     */
    @Override
    public void onPermissionsStatus(boolean isPass){
        isPassPermission = isPass;
        if(!isPass){
            clearUserDataExit(true, true);
        }
        if(isPass){
            if(initCallback != null){
                init("{}", initCallback);
            }
        }
    }

    public String getExpansionMainPath(){
        return "";
    }



    public String getExpansionPatchPath(){
        return "";
    }

    /**
     * The callback is stored only on the deferred path; when permission is already granted, init
     * reads the auto-login flag and starts the SDK without replying to the script.
     */
    public void init(String param, ValueCallback<JSONObject> callback)
    {
        PoolSdkLog.setIsShowLog(true);
        if(!isPassPermission){
            this.initCallback = callback;
            return;
        }

        // Must run before any login, because sdkLogin passes autoLogin to RalleRo.
        readAutoLoginFlag();

        sdkInit(param);

    }

    /**
     * The listener only records readiness and shows toasts; only a failed show or an earned reward
     * is reported to the game through onAdCallBack, while a close or a successful show sends
     * nothing.
     */
    public void adInit(){
        MuuAdSDK.init(mActivity);
        MuuAdSDK.SetAdVideoListener(new MuuVideoListener() {
            @Override
            public void videoLoadSuccess() {
                isAdReady = true;
                makeText("videoLoadSuccess");
            }

            @Override
            public void videoLoadFailed(int errorCode, String errorMsg) {
                isAdReady = false;
                makeText("videoLoadFailed:"+errorCode+":"+errorMsg);
            }

            @Override
            public void videoShowed() {
                makeText("videoShowed");
            }

            @Override
            public void videoShowFailed(int errorCode, String errorMsg) {
                makeText("videoShowFailed:"+errorCode+"__"+errorMsg);
                onAdCallBack(true, false, errorCode+"__"+errorMsg);
            }

            @Override
            public void videoEarnedReward(int rewardAmount, String rewardType) {
                makeText("videoEarnedReward："+rewardAmount+"_"+rewardType);
                onAdCallBack(true, true, rewardAmount+"_"+rewardType);
            }

            @Override
            public void videoClosed() {
                makeText("videoClosed");
            }
        });
    }

    /**
     * The isAdReady parameter is what gets reported, not the field of the same name. It is encoded
     * as 1 or 0, as is success. With no stored adCallback the event is dropped with a warning.
     */
    public void onAdCallBack(boolean isAdReady, boolean isSuc, String msg){
        if(adCallback == null){
            Log.w(TAG, "adCallback为null");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("isAdReady", isAdReady?1:0);
            jsonObject.put("success", isSuc?1:0);
            jsonObject.put("msg", msg);

            adCallback.onReceiveValue(jsonObject);
        }catch (Exception e){
            Log.e(TAG, "onAdCallBack执行出错，", e);
        }
    }

    /**
     * The RalleRo init callback marks the SDK as ready and, if the script already asked to log in,
     * replays login with the stored parameter and callback.
     */
    public void sdkInit(String param){

        RalleRo.init(mActivity, mActivity.getApplication(), RalleRo.PORTRAIT, true, new InitCallBack() {
            @Override
            public void initFinished(boolean success) {
                isInitSuc = true;
                if(hasCallLogin){
                    login(loginParam, loginCallback);
                }

            }

            @Override
            public void updateDialogClosed() {

            }
        });
    }

    /**
     * The callback and hasCallLogin are recorded before the init check, so a call made before
     * initFinished is not lost. A null parameter becomes "{}". Any parameter containing the text
     * "reconnect" is answered at once with {"reconnect":"1"} and no SDK login takes place.
     */
    public void login(String param, ValueCallback<JSONObject> callback)
    {
        Log.i(TAG, "Login info = "+param);
        loginCallback = callback;
        hasCallLogin = true;
        if(!isInitSuc){
            loginParam = param;
            return;
        }
        if(param == null ){
            param = "{}";
        }

        if(param.contains("reconnect")){
            JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("reconnect", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
            callback.onReceiveValue(jsonObject);
            return;
        }

        sdkLogin();

    }


    /**
     * Replies go to the loginCallback field, not to a parameter, so they reach whichever callback
     * the latest login call stored.
     */
    public void sdkLogin(){

        RalleRo.login(mActivity, new LoginCallBack() {
            @Override
            public void failed(String msg) {
                hideSoftInput();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only the exact string "Canceled" maps to result -2; every other failure
                    // message maps to -3, and the message itself is passed on as resultMsg.
                    if("Canceled".equals(msg)){
                        jsonObject.put("result", -2);
                    }else{
                        jsonObject.put("result", -3);
                    }
                    jsonObject.put("resultMsg",msg);
                    loginCallback.onReceiveValue(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(String userName, String openId, String extdata, boolean isShow) {
                hideSoftInput();
                // A successful login re-enables silent login for the next start.
                setAutoLoginFlag(true);
                onSdkLoginSuccess(openId, extdata, isShow);
            }

            @Override
            public void exit() {

                // Closes the game without logging out of the SDK.
                clearUserDataExit(true, false);
            }

            @Override
            public void accountLogout() {
                // Turns off silent login before logging out, so the next sdkLogin shows the login
                // UI. The game keeps running and the script is told through
                // onNativeSendLogoutCallback(false).
                setAutoLoginFlag(false);
                clearUserDataExit(false, true);
            }
        }, this.autoLogin);

    }

    /**
     * Reads the "auto_login" key from the "INSTALLATION" preferences in private mode, defaulting
     * to true. Any failure also falls back to true.
     */
    public void readAutoLoginFlag(){
        try {
            autoLogin =  mActivity.getSharedPreferences("INSTALLATION",0).getBoolean("auto_login", true);
        }
        catch (Exception e)
        {
            autoLogin = true;
        }
    }

    /**
     * The field is updated first, so the new value holds even if the preferences write fails.
     * apply() writes asynchronously.
     */
    public  void setAutoLoginFlag(boolean autoLoginFlag){
        try {
            this.autoLogin = autoLoginFlag;
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("INSTALLATION",0);
            sharedPreferences.edit().putBoolean("auto_login", autoLoginFlag).apply();
        }
        catch (Exception e)
        {

        }
    }

    public void sdkLogout(){

        RalleRo.logoutAccount(mActivity, new LogoutCallBack() {
            @Override
            public void LogoutSuccess() {
            }
        });


    }

    /**
     * Most fields are sent as empty strings. The SDK's extdata value is sent both as extInfo and
     * as token, and isShowBindIcon is a boolean rather than a string.
     */
    public void onSdkLoginSuccess(String openId, String extData, boolean isShowIcon){
        try {
            String devicesId = Installation.reportDeviceId(mActivity);
            String netType = DeviceInfo.getNetWorkInfo();
            String phoneType = DeviceInfo.getDeviceModel();

            String imei = DeviceUtil.getIMEI(mActivity);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userType", "");
            jsonObject.put("timestamp", "");
            jsonObject.put("serverSign", "");
            jsonObject.put("openId", openId);
            jsonObject.put("other", "");
            jsonObject.put("userId", "");
            jsonObject.put("channelId", "");
            jsonObject.put("appChannelId", "");
            jsonObject.put("channelName", "");
            jsonObject.put("deviceId", devicesId);
            jsonObject.put("netType", netType);//String
            jsonObject.put("phoneType", phoneType);//String
            jsonObject.put("limei", imei);
            jsonObject.put("ip", "");
            jsonObject.put("extInfo", extData);

            jsonObject.put("token", extData);
            jsonObject.put("isShowBindIcon", isShowIcon);

            // 不在日志中输出登录令牌
            Log.i(TAG,  String.format("登录成功 %s", openId));

            // loginCallback can be null only if the SDK reports success without an earlier login
            // call.
            if(loginCallback != null){
                loginCallback.onReceiveValue(jsonObject);
            }else{
                Log.e(TAG, "登陆loginCallback为null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed key is read with getString or getInt, so a missing key throws before the switch
     * and is only logged. Only "EnterGame" reaches RalleRo. The callback is never invoked.
     */
    public void sendGameStatics(String param, ValueCallback<JSONObject> callback)
    {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String playerId = jsonObject.getString("roleId");
            String playerName = jsonObject.getString("roleName");
            int level = jsonObject.getInt("roleLevel");
            String eventType = jsonObject.getString("callType");

            switch (eventType){

                case "CreateRole":

                    break;
                case "EnterGame":
                    RalleRo.enterGame(mActivity, serverId, serverName, playerId, playerName, level,
                            new EnterGameCallBack() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void exit() {

                        }
                    });
                    break;
                case "SelectRole":

                    break;
            }
        }catch (Exception e){
            Log.e(TAG, String.format("上报角色数据出错，参数=%s", param));
            e.printStackTrace();
        }

    }

    /**
     * A parameter that is not valid JSON keeps the defaults, exitGame true and exitSdk false, so
     * the process ends. The reply is sent only when exitGame is false, because otherwise
     * System.exit has already ended the process. The reply carries the raw parameter string under
     * "type".
     */
    public void logout(String param, ValueCallback<JSONObject> callback)
    {
        boolean exitGame = true;
        boolean exitSdk = false;
        try{
            JSONObject jsonObject = new JSONObject(param);
            exitGame = jsonObject.optBoolean("exitGame", true);
            exitSdk = jsonObject.optBoolean("exitSdk", false);
        }catch (JSONException e){

        }

        clearUserDataExit(exitGame, exitSdk);

        JSONObject reply = new JSONObject();
        try {
            reply.put("type", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(reply);
    }

    /**
     * The "custom" value is passed to RalleRo in both order positions and is returned to the game as
     * gameOrderId. A missing productName or productDesc throws JSONException, which is logged, and
     * the callback is never called.
     */
    public void pay(String info, ValueCallback<JSONObject> callback)
    {
        payCallback = callback;
        PoolPayInfo payInfo = new PoolPayInfo( info );
        Log.i(TAG,"充值数据:" + payInfo.verboseInfo());

        try {
            final JSONObject jsonObject = new JSONObject(info);
            String productId;
            // useProductId picks "productId" as the id; otherwise "channelRechargeId" is used.
            // Either one becomes an empty string when absent.
            if(jsonObject.optBoolean("useProductId", false)){
                productId = jsonObject.optString("productId");
            }else{
                productId = jsonObject.optString("channelRechargeId");
            }

            // For example, with joinPrefix true, an empty joinChar, package com.example.game and
            // productId "gold60", the id becomes "com.example.game.gold60". An id that already
            // starts with the prefix is left unchanged.
            if(jsonObject.optBoolean("joinPrefix", false)){

                String joinChar = jsonObject.optString("joinChar");
                if(TextUtils.isEmpty(joinChar)){
                    joinChar = mActivity.getPackageName()+".";
                }

                if(!productId.startsWith(joinChar)){
                    productId = joinChar+productId;
                }
            }

            // Missing amount becomes 0 through optInt.
            int amount = jsonObject.optInt("amount");
            final String custom = jsonObject.optString("custom");
            RalleRo.onlinePay(mActivity, custom, productId, amount, jsonObject.getString("productName"), custom,
                    jsonObject.getString("productDesc"), new PayCallBack() {
                        @Override
                        public void failed(int state, String message) {
                            //支付失败
                            Log.e(TAG, "支付失败code:"+state+";Msg"+message);

                            // The callback parameter is used here, not the payCallback field, so
                            // each payment answers the callback of its own call.
                            gameOrderCallBack(callback, custom, "", state, message, false);
                        }

                        @Override
                        public void success(String sdkOrderId) {
                            //支付SDK的订单号
                            Log.i(TAG, "sdk订单号："+sdkOrderId);
                            gameOrderCallBack(callback, custom, sdkOrderId, 0, "", true);

                        }
                    });

        } catch (JSONException e) {
            Log.e(TAG, "layabox Pay =====JSONException===");
            e.printStackTrace();
        }
    }

    /**
     * result is the string "1" or "0", while code stays numeric; on success code is 0 and msg is
     * empty.
     */
    private void gameOrderCallBack(ValueCallback<JSONObject> callback, String gameOrderNo, String sdkOrderId, int code, String msg, boolean isSuccess){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("gameOrderId", gameOrderNo);
            jsonObject.put("sdkOrderId", sdkOrderId);
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("result", isSuccess?"1":"0");
            callback.onReceiveValue(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call replaces the listener registered with PoolSdkHelper. The script receives null, not
     * a JSONObject, when the SDK logs out.
     */
    public void setLogoutCallback(String paramJson, ValueCallback<JSONObject> callback)
    {
        PoolSdkHelper.setLogoutCallback( new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                PoolSdkLog.logInfo("游戏中logoutSuccess");
                callback.onReceiveValue( null);
            }
        } );
    }

    /**
     * With an SDK exit dialog, only result code 1 closes the game and the callback is never
     * called. Without one, null is sent back so the script decides how to exit.
     */
    public void exitGame(String paramJson, ValueCallback<JSONObject> callback)
    {
        if( PoolSdkHelper.hasExitDialog())
        {
            PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {
                @Override
                public void onDialogResult(int code, String msg) {
                    if(code != 1) return;

                    clearUserDataExit(true, false);
                }
            });
        }else
        {
            callback.onReceiveValue( null);
        }
    }
    public void downloadApp(String paramJson, ValueCallback<JSONObject> callback)
    {
        Log.i(TAG,"SDK call downloadApp");
    }
    /**
     * Same path as an SDK account logout: silent login is disabled, the SDK logs out, and the
     * script is told with false. No reply goes to the callback.
     */
    public void switchUser(String paramJson, ValueCallback<JSONObject> callback){
        Log.i(TAG,"SDK call switchUser");
        setAutoLoginFlag(false);
        clearUserDataExit(false, true);
    }
    /**
     * Acknowledges with null immediately; nothing is sent to any SDK.
     */
    public void enterServer(String paramJson, ValueCallback<JSONObject> callback)
    {
        try {
            callback.onReceiveValue( null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Neither exits nor logs out; the script only receives onNativeSendLogoutCallback(true).
     */
    public void exitServer(String paramJson, ValueCallback<JSONObject> callback)
    {
        Log.i(TAG,"SDK call exitServer");
        clearUserDataExit(false, false);
    }

    /**
     * A missing "type", a missing required key in a branch, or an activity that is not a
     * MainActivity throws, and the outer catch only logs it, so the callback may never be
     * answered.
     */
    public void sendMessageToPlatform(String param, ValueCallback<JSONObject> callback){
        Log.i(TAG,"SDK call sendMessageToPlatform");

        try{
            JSONObject jsonObject = new JSONObject(param);

            String type = jsonObject.getString("type");
            jsonObject.optString("config");

            switch (type){
                // Opens a store page through MainActivity with the app and market package names,
                // which become empty strings when absent.
                case "JUMP_SHOP"://跳转商城
                    ((MainActivity) mActivity).jumpMarketShop(jsonObject.optString("appPkg"), jsonObject.optString("marketPkg"));
                    break;
                // Sends the playerName and playerLevel values to RalleRo.tutorialComplete; both
                // keys are required.
                case "TUTORIAL_COMPLETION"://新手引导完成
                    String tutorialPlayerName = jsonObject.getString("playerName");
                    int tutorialPlayerLevel = jsonObject.getInt("playerLevel");

                    RalleRo.tutorialComplete(mActivity, tutorialPlayerName, tutorialPlayerLevel);

                    break;
                // The level comes from the "config" key, not from playerLevel, and is 0 when
                // absent or not numeric.
                case "LEVEL_ACHIEVED"://等级上升至xx级
                    //当前玩家等级
                    String playerName = jsonObject.optString("playerName");
                     int playerLevel = jsonObject.optInt("config");
                    RalleRo.updateLevel(playerName, playerLevel, new GameCallBack() {
						@Override
						public void success() {

						}

						@Override
						public void failed(String msg) {

						}
					});

                    break;

                // Always answers isExit 0.
                case "checkIsExit":
                    try {
                        JSONObject reply = new JSONObject();
                        reply.put("isExit", 0);
                        callback.onReceiveValue(reply);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // The reply is left to MainActivity.checkUpdate, which receives the parsed object
                // and the callback.
                case "checkUpdate":
                    ((MainActivity)mActivity).checkUpdate(jsonObject, callback);
                    break;

                // Sends a one-element device list to MuuAdSDK, using the request's deviceId or the
                // built-in default when absent.
                case "AdTestLaunch":
                    List<String> deviceIdList = new ArrayList<String>();
                    deviceIdList.add(jsonObject.optString("deviceId", "dceda8f8-14ac-4a7b-a085-e692493b37a7"));
                    MuuAdSDK.TestLaunch(mActivity, deviceIdList);
                    break;

                case "HIDE_SOFT_INPUT":
                    hideSoftInput();
                    break;
                // If the SDK handles the back action, its lambda closes the game without logging
                // out.
                case"SDK_BACK_ACTION":
                    RalleRo.handleBackAction(mActivity, () -> clearUserDataExit(true, false));

                    break;
                // playerId and serverId are required. The reply carries code 1 with an empty
                // errorMsg on success, or code 0 with the SDK's message on failure.
                case "SDK_BINDING_REWARD":
                    RalleRo.getBindingReward(mActivity, jsonObject.getString("playerId"), jsonObject.getString("serverId"), new OnBindGiftListener() {

                        @Override
                        public void GiftReceiveSuccess() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", 1);
                                jsonObject.put("errorMsg", "");
                                callback.onReceiveValue(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void GiftReceiveFailed(int failedCode, String msg) {
                            Log.e(TAG, "sdk绑定异常："+msg);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", 0);
                                jsonObject.put("errorMsg", msg);
                                callback.onReceiveValue(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                // Unknown types are logged with the full parameter and never answered.
                default:
                    Log.w(TAG, String.format("存在未处理事件：%s", param));
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "执行sendMessageToPlatform异常");
            e.printStackTrace();
        }
    }

    //广告
    public void watchAD(String paramJson, ValueCallback<JSONObject> callback)
    {
        // The callback is stored before the ready check, so both the immediate refusal and later
        // video events reach this caller.
        Log.i(TAG,"SDK call watchAD");
        try{
            adCallback = callback;
            // When the video is not loaded, the game hears at once with isAdReady 0 and success 0
            // instead of waiting.
            if(isAdReady){
                MuuAdSDK.playAdVideo(mActivity);
            }else{
                onAdCallBack(false, false, "ad no ready");
            }
        }catch (Exception e){
            e.printStackTrace();
            onAdCallBack(false, false, "Exception: "+e.getMessage());
        }

    }

    /**
     * Copies only the top-level keys; nested JSONObject or JSONArray values are stored as they
     * are, and a key whose read throws is skipped.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> retMap = new HashMap<String, Object>();

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            try {
                retMap.put(key, json.get(key));
            }catch (Exception e){

            }

        }

        return retMap;
    }


    /**
     * Every new intent logs out of the SDK and tells the script through
     * onNativeSendLogoutCallback(false), but the process keeps running.
     */
    @Override
    public void onNewIntent(Intent intent) {
        clearUserDataExit(false, true);
    }

    /**
     * Results are forwarded to RalleRo, and its exceptions are only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            RalleRo.handleActivityResult(mActivity, data, requestCode, resultCode);
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }


    /**
     * Used by the ad listener for status toasts.
     */
    private void makeText(String msg){
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Drops the last path segment and keeps a trailing slash. For example,
     * "/data/user/0/pkg/cache" splits into "", "data", "user", "0", "pkg", "cache"; the loop
     * appends all but the last, each followed by "/", giving "/data/user/0/pkg/".
     */
    public String getCacheDir(){
        String[] segments = mActivity.getCacheDir().toString().split("/");
        StringBuilder dir = new StringBuilder();

        for(int i=0;i<segments.length-1;i++){
            dir.append(segments[i]);
            dir.append("/");
        }
        return dir.toString();

    }

    /**
     * Central exit path. isExitSdk first logs out of the SDK. isExitGame then finishes the
     * activity and ends the process with System.exit(0), so nothing after the call runs. Otherwise
     * the script hook receives the inverse of isExitSdk: exitServer passes true, while switchUser
     * and account logout pass false.
     */
    private void clearUserDataExit(boolean isExitGame, boolean isExitSdk){
        Log.d(TAG, String.format("退出逻辑，exitGame=%s, exitSdk=%s", isExitGame, isExitSdk));
        if(isExitSdk){
            sdkLogout();
        }


        if(isExitGame){
            mActivity.finish();
            System.exit(0);
        }else{
            // The window checks make the JavaScript a no-op when the hook is not defined.
            String logoutJs = "window && window.onNativeSendLogoutCallback && window.onNativeSendLogoutCallback("+(isExitSdk?false:true)+")";
            ConchJNI.RunJS(logoutJs);
        }

    }

    /**
     * Depends on the activity being a MainActivity; any other activity raises ClassCastException
     * here.
     */
    public void hideSoftInput(){
        ((MainActivity) mActivity).hideSoftInput();
    }

}
