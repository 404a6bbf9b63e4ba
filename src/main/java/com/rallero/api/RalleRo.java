/*
 * Static entry points that a game calls for start-up, init, login and logout, role reporting,
 * purchases, back-key handling, analytics events and locale-aware configuration. Each method hands
 * off to SDK managers, with SdkSession as the shared state for login status, role info and user
 * and device identifiers. The expected order is appStartUp with the Application, then init, then
 * login. After that come enterGame, updateLevel and onlinePay, which read session data stored by
 * the earlier steps. The SDK_TYPE manifest key decides whether a purchase opens a web page or uses
 * Google Play billing.
 */
package com.rallero.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnBindGiftListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.GetBindingRewardDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.moduel.game.GameHelper;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.google.GoogleCoreMgr;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.google.PayListener;
import com.weldeno.moduel.google.QueryProductCallBack;
import com.weldeno.moduel.init.InitMgr;
import com.weldeno.moduel.init.SwitchAccountMgr;
import com.weldeno.moduel.login.FbLogic;
import com.weldeno.moduel.login.LoginHelper;
import com.weldeno.moduel.logout.LogoutDialog;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CrashHandler;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.DeviceUtil;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.NetworkUtils;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RalleRo {

    public static final String TAG = RalleRo.class.getSimpleName();
    private static boolean isClientConnect = false;
    private static boolean ISFIRST = true;
    private static Context mContext;
    private static BillingClient mBillingClient;
    private static float goodsPrice;
    private static Locale locale;
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    /**
     * 不允许实例化
     */
    private RalleRo() {
        throw new RalleRoException();
    }

    /**
     * Takes the Application rather than an Activity, so it can run before any screen exists.
     * Firebase is initialised before FirebaseMgr is given the application, and the event calls in
     * this class go through that manager.
     */
    public static void appStartUp(final Application application) {

        //系统崩溃监听
        CrashHandler.getInstance().init(application);
        //数据收集初始化
        LogUtil.debugLog(TAG, "__appStartUp__");

        FirebaseApp.initializeApp(application);
        FirebaseMgr.getInstance().setContext(application);
        AdjustMgr.getInstance().init(application);
    }

    /**
     * 初始化成功后才可进行登陆，支付等操作
     */
    public static void init(final Activity activity, Application application, int orientation, boolean showSplash, InitCallBack initListener) {
        ScreenUtil.saveMetrics(application, activity);
        LogUtil.debugLog("__SDK__Version:" + SdkSession.getInstance().getSdkVersion());

        if (activity == null) {
            throw new RalleRoException("Argument 'activity' in Methed 'RalleRo.init' can't be null !!!");
        }
        boolean networkConnected = NetworkUtils.isNetworkConnected(activity);
        // With no network this only shows a toast; initialisation still goes on to InitMgr, which
        // receives initListener.
        if (!networkConnected) {
            CHToast.show(activity, "Network unavailable");
        }
        InitMgr.init(application, activity, orientation, showSplash, initListener);
    }

    /**
     * 登陆功能
     */
    private static void login(final Activity activity, LoginCallBack callBack, boolean autoLogin, boolean loginByPart) {
        SdkSession.setContextIfNull(activity);
        LoginHelper.doLogin(activity, callBack, autoLogin);
    }

    /**
     * 登陆功能
     */
    public static void login(final Activity activity, final LoginCallBack callBack, final boolean autoLogin) {
        // Density is adjusted for the saved screen metrics before the login flow starts.
        ScreenUtil.modifyDensity(activity.getApplication(), activity);
        boolean logined = SdkSession.getInstance().isLogin();
        // An already logged-in session is logged out first. The new login starts only from
        // LogoutSuccess, after the account switch has finished, so it does not run while the old
        // session is still ending.
        if (logined) {
            logoutAccount(activity, new LogoutCallBack() {
                @Override
                public void LogoutSuccess() {
                    login(activity, callBack, autoLogin, true);
                }
            });
        } else {
            login(activity, callBack, autoLogin, true);
        }
    }

    /**
     * 返回键处理：随机弹出评分或退出弹窗
     */
    public static void handleBackAction(final Activity activity, final Runnable realBackAction) {
        // Reads the same daily record as LifecyclerObserver: count, date and shown flag joined by
        // MuuConsts.SPLIT_STRING, with MuuConsts.DEFAULT_STRING when nothing is stored yet.
        String coreInfo = SpUtil.getString(activity, MuuConsts.CORE_INFO, MuuConsts.DEFAULT_STRING);
        String[] array = coreInfo.split(MuuConsts.SPLIT_STRING);
        if (array != null && array.length > 0) {
            String times = array[0];
            String date = array[1];
            String isShow = array[2];
            String nowDate = TimeUtils.getTimeString();
            LogUtil.debugLog("handleBackAction__:" + isShow + "__" + times + "__" + date + "__" + nowDate);
            // Example: a record dated yesterday with flag "true" is rewritten as "0", today,
            // "false". The locals are reset as well, so this same press can reach the draw.
            if (!TextUtils.equals(date, nowDate)) {
                times = "0";
                date = TimeUtils.getTimeString();
                isShow = "false";
                String saveCoreInfo = TimeUtils.saveCoreInfo(times, date, isShow);
                SpUtil.putString(activity, MuuConsts.CORE_INFO, saveCoreInfo);
            }
            // Once the review has been shown today, every back press goes straight to the exit
            // dialog in the else branch.
            if (TextUtils.equals(isShow, "false")) {
                //P=1/5
                /**
                 *  0  --true
                 *  1-4--false
                 */
                int randomNum = new Random().nextInt(5);
                LogUtil.debugLog(TAG, "_Random_:" + randomNum);
                if (randomNum == 0) {
                    String saveCoreInfo = TimeUtils.saveCoreInfo(times, date, "true");
                    SpUtil.putString(activity, MuuConsts.CORE_INFO, saveCoreInfo);
                    // realBackAction does not run on this path; it runs only from the exit
                    // dialog's callbacks.
                    GoogleCoreMgr.getInstance().launchReviewFlow(activity);
                } else {
                    // show the logOut dialog
                    LogoutDialog logout = new LogoutDialog(activity, new IRequestListener<String>() {
                        @Override
                        public void success(String data) {
                            exit();
                        }

                        @Override
                        public void failed(int code, String error) {
                            exit();

                        }

                        private void exit() {

                            LogoutRequestApi.exit();
                            GoogleProductMgr.getInstance().destoryClient();
                            if (realBackAction != null) {
                                realBackAction.run();
                            }
                        }
                    });
                    logout.show();
                }
            } else {
                // show the logOut dialog
                LogoutDialog logout = new LogoutDialog(activity, new IRequestListener<String>() {
                    @Override
                    public void success(String data) {
                        exit();
                    }

                    @Override
                    public void failed(int code, String error) {
                        exit();

                    }

                    private void exit() {

                        LogoutRequestApi.exit();
                        GoogleProductMgr.getInstance().destoryClient();
                        if (realBackAction != null) {
                            realBackAction.run();
                        }
                    }
                });
                logout.show();
            }

        }

    }

    /**
     * 检查角色信息
     */
    public static void enterGame(Activity activity, String serverNo, String serverName, String roleId, String roleName, int roleLevel, EnterGameCallBack listener) {
        LogUtil.debugLog("___Muu_EnterGame");

        // An existing GameInfo is updated in place, so fields not set here keep their earlier
        // values; a new one is made only when the session holds none.
        GameInfo savedGameInfo = SdkSession.getInstance().getGameInfo();

        if (savedGameInfo == null) {
            savedGameInfo = new GameInfo();
        }

        savedGameInfo.serverNo = serverNo;
        savedGameInfo.serverName = serverName;
        savedGameInfo.roleId = roleId;
        savedGameInfo.roleName = roleName;
        savedGameInfo.roleLevel = String.valueOf(roleLevel);

        SdkSession.getInstance().setGameInfo(savedGameInfo);
        // GameHelper gets only the listener, not the role data, so the session must hold the role
        // before this call.
        GameHelper.enterGame(activity, listener, false);

    }

    /**
     * 上报角色等级
     */
    public static void updateLevel(String roleName, int roleLevel, final GameCallBack listener) {
        GameInfo savedGameInfo = SdkSession.getInstance().getGameInfo();

        // Only name and level change here; server and role id stay as enterGame stored them, so
        // enterGame should come first for a complete record.
        if (savedGameInfo == null) {
            savedGameInfo = new GameInfo();
        }

        savedGameInfo.roleName = roleName;
        savedGameInfo.roleLevel = String.valueOf(roleLevel);

        SdkSession.getInstance().setGameInfo(savedGameInfo);
        GameHelper.levelUp(listener);
    }

    /**
     * 回调函数，必须在onActivityResult中调用
     */
    public static void handleActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        SdkSession.setContextIfNull(activity);
        // Results reach FbLogic only after it has been initialised, and every request code is
        // passed on without filtering.
        if (FbLogic.hasInited()) {
            FbLogic.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 在线下单支付
     *
     * @param gameOrderNo  游戏方单号
     * @param productId    商品id
     * @param gameNumber   商品售价
     * @param gameName     商品名称
     * @param payCallBack  支付回调
     * @param gameExtraStr 附加信息
     */
    public static void onlinePay(final Activity activity, final String gameOrderNo, String productId,
                                 final int gameNumber, final String gameName,
                                 final String gameExtraStr,String gameProductDesc, final PayCallBack payCallBack) {
        // Runs before the empty-product check, so even a call rejected below still records its
        // order number.
        checkSameOrder(activity, gameOrderNo);

        FileUtil.saveLogToDevice(activity, "-----------------onlinePay:" + gameOrderNo + "-----------------");

        // payCallBack is called here without a null check, so callers must supply one.
        if (TextUtils.isEmpty(productId)) {
            LogUtil.debugLog("skuid is empty:" + productId);
            payCallBack.failed(MuuConsts.SKU_NULL_ERROR, "sku is empty");
            return;
        }

        // Calls that ViewUtil.isFastClick flags as repeated taps end here without further action.
        if (!ViewUtil.isFastClick()) {
            LogUtil.debugLog("onlinePay:" + gameOrderNo + "_" + productId + "_" + gameNumber + "_" + gameName + "_" + gameExtraStr + "_" + gameProductDesc);

            // WebView充值入口
            String launch_type = MetaDataUtil.getKey(activity, "SDK_TYPE");
            String purchasePath="";
            if (TextUtils.equals(launch_type, "3")) {
                //第三方sdk 充值
                SdkSession sdkSession = SdkSession.getInstance();
                GameInfo gameInfo = sdkSession.getGameInfo();
                Map<String, String> payParams = new HashMap<>();
                payParams.put("orderNo", gameOrderNo);
                payParams.put("game_id", String.valueOf(sdkSession.getAppId()));
                // gameInfo is read without a null check, so enterGame must have stored role info
                // before a web purchase.
                payParams.put("playerId", gameInfo.roleId);
                payParams.put("userId", sdkSession.getCurrentUserId());
                payParams.put("timestamp", DeviceUtil.getUnixTimestamp());
                payParams.put("productId", productId);

                // Fields are then added to the map that NetworkUtils returns, and the whole map is
                // turned into JSON and Base64-encoded into the data query parameter.
                Map<String, String> map = NetworkUtils.getBodyParameter(payParams);

                payParams.put("deviceId", sdkSession.getAdid());
                map.put("deviceNo", sdkSession.getDeviceNo());
                map.put("postAmount", String.valueOf(gameNumber));
                map.put("serverId", gameInfo.serverNo);
                map.put("productDesc", gameProductDesc);
                map.put("productName", gameName);
                map.put("extra", gameExtraStr);
                map.put("packageId", launch_type);

                JSONObject jsonObject = new JSONObject(map);
                String jsonString = jsonObject.toString();
                LogUtil.debugLog(TAG, "post:add_key_params_" + jsonString);
                String jsonEncode = CryptionUtil.enBase64(jsonString);
                //充值地址
                String mPath;

                // The host is chosen the same way in the "4" branch. If HOST_RECHARGE_ONLINE is on
                // and the Service_Type meta-data is "1", the stored SP_GV_CHECK value "0" or "1"
                // picks one of two MuuConsts hosts. Otherwise HttpConsts.HOST_RECHARGE is used;
                // for example, Service_Type "2" gives HOST_RECHARGE.
                if (HttpConsts.HOST_RECHARGE_ONLINE) {
                    String str = SpUtil.getString(activity, MuuConsts.SP_GV_CHECK, "0");
                    if (TextUtils.equals("1", MetaDataUtil.getKey(activity, "Service_Type"))) {
                        if (TextUtils.equals("0", str)) {
                            mPath = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                        } else if (TextUtils.equals("1", str)) {
                            mPath = MuuConsts.HOST_RECHARGE_GV_CHECK_1;
                        } else {
                            mPath = "";
                        }
                    } else {

                        mPath = HttpConsts.HOST_RECHARGE;
                    }
                } else {

                    mPath = HttpConsts.HOST_RECHARGE;
                }

                String path = mPath + "purchase/index?data=" + jsonEncode;
                WebviewUtils.isOpenByBrowser(activity, false, path);
            } else if (TextUtils.equals(launch_type, "4")) {

                if (HttpConsts.HOST_RECHARGE_ONLINE) {
                    String str = SpUtil.getString(activity, MuuConsts.SP_GV_CHECK, "0");
                    if (TextUtils.equals("1", MetaDataUtil.getKey(activity, "Service_Type"))) {
                        if (TextUtils.equals("0", str)) {
                            purchasePath = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                        } else if (TextUtils.equals("1", str)) {
                            purchasePath = MuuConsts.HOST_RECHARGE_GV_CHECK_1;
                        } else {
                            purchasePath = "";
                        }
                    } else {

                        purchasePath = HttpConsts.HOST_RECHARGE;
                    }
                } else {

                    purchasePath = HttpConsts.HOST_RECHARGE;
                }
                SdkSession sessions = SdkSession.getInstance();
                // The auto-login URL carries the app id, an MD5 of the current user id, the Base64
                // token and launch_type as package_id.
                purchasePath += "login/autoLogin?game_id=" + sessions.getAppId()
                        + "&userid=" + CryptionUtil.encodeMd5(sessions.getCurrentUserId())
                        + "&token=" + CryptionUtil.enBase64(sessions.getToken()) + "&package_id=" + launch_type;
                WebviewUtils.isOpenByBrowser(activity, false, purchasePath);
            } else {
                //谷歌方式支付
                //获取商品信息
                LoadingDialog.start(activity);
                GoogleProductMgr.getInstance().getProductInfo(productId, new QueryProductCallBack() {
                    @Override
                    public void success(SkuDetails skuDetailsInfo) {
                        LogUtil.debugLog(TAG, "get product success:" + skuDetailsInfo.getOriginalJson());
                        FileUtil.saveLogToDevice(activity, "|  GetProductInfo success__:" + gameOrderNo);
                        // Chain: product details first, then a server order through payToOnline,
                        // then the Google Play flow; failures at any stage reach payCallBack.
                        payToOnline(activity, gameOrderNo, gameNumber, gameExtraStr, gameName, skuDetailsInfo, new PayListener() {
                            @Override
                            public void paySuccess(String orderNum) {
                                if (payCallBack != null) {
                                    payCallBack.success(orderNum);
                                }
                            }

                            @Override
                            public void payFail(int code, String withdrawMsg) {
                                LoadingDialog.stop();
                                if (payCallBack != null) {
                                    payCallBack.failed(code, withdrawMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(int code, String withdrawMsg) {
                        FileUtil.saveLogToDevice(activity, "|  GetProductInfo failed__:" + code + "__" + withdrawMsg);
                        LoadingDialog.stop();
                        if (payCallBack != null) {
                            payCallBack.failed(code, withdrawMsg);
                        }
                    }
                });
            }


        }

    }

    /**
     * All order numbers passed here are kept in one preference string joined by
     * MuuConsts.SPLIT_STRING, and this class only adds to it. A repeat sends only a Firebase event
     * and is not stored again, and the payment still goes ahead. Example: an empty store plus
     * order A gives SPLIT_STRING + "A"; a second A is then found and reported.
     */
    private static void checkSameOrder(Context context, String orderNum) {
        String orderList = SpUtil.getString(context, MuuConsts.SP_ORDER_LIST, "");
        LogUtil.debugLog("checkSameOrder:" + orderList);
        String[] orderArray = orderList.split(MuuConsts.SPLIT_STRING);
        boolean contains = Arrays.asList(orderArray).contains(orderNum);
        if (contains) {
            customBuryingPoint(null, "相同订单");
        } else {
            SpUtil.putString(context, MuuConsts.SP_ORDER_LIST, orderList + MuuConsts.SPLIT_STRING + orderNum);
        }
    }

    /**
     * 请求订单号充值
     */
    private static void payToOnline(final Activity activity, String gameOrderNo, int gameNumber, String gameExtraStr, String gameName, final SkuDetails skuDetailsInfo, final PayListener payListener) {
        // When offline, payFail gets code 30004 at once and no order is requested. That payFail
        // also stops the loading dialog in onlinePay's listener. The toast is posted to the UI
        // thread because this method is reached from a callback.
        boolean networkConnected = NetworkUtils.isNetworkConnected(activity);
        if (!networkConnected) {
            payListener.payFail(30004, "Network unavailable");
            FileUtil.saveLogToDevice(activity, "|  Network unavailable");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CHToast.show(activity, "Network unavailable");
                }
            });
            return;
        }
        FileUtil.saveLogToDevice(activity, "|  Send request OrderInfo");
        UserRequestApi.getPayOrder(gameOrderNo, gameNumber, gameExtraStr, gameName, skuDetailsInfo, new IRequestListener<List<String>>() {
            @Override
            public void success(List<String> data) {
                // Only the first list entry is used, as the order info handed to the Google flow
                // together with the product details.
                String orderInfo = data.get(0);
                FileUtil.saveLogToDevice(activity, "|  GetOrderInfo_Success:" + orderInfo);

                GoogleProductMgr.getInstance().launchGoogleFlow(activity, orderInfo, skuDetailsInfo, payListener);
            }

            @Override
            public void failed(int code, String withdrawMsg) {
                FileUtil.saveLogToDevice(activity, "|  GetOrderInfo_failed" + code + "_" + withdrawMsg);
                LoadingDialog.stop();
                CHToast.show(activity, withdrawMsg);
                if (payListener != null) {
                    payListener.payFail(code, withdrawMsg);
                }
            }
        });
    }

    /**
     * 完成新手引导
     */
    public static void tutorialComplete(Context context, String playerId, int level) {
        // Sends the tutorial event to Adjust, Firebase and the server; both server callbacks are
        // empty, so the reply has no effect.
        AdjustMgr.getInstance().tutorialComplete();
        FirebaseMgr.getInstance().tutorialCompleteEvent();
        UserRequestApi.tutorialComplete(new IRequestListener<Map<String, String>>() {
            @Override
            public void failed(int code, String error) {
            }

            @Override
            public void success(Map<String, String> data) {
            }
        });
    }

    /**
     * 退出登陆账户
     */
    public static void logoutAccount(final Activity activity, final LogoutCallBack logoutCallBack) {
        // Logs out with no listener and ends the session, then switches account. logoutCallBack
        // fires only from SwitchAccountMgr's completion Runnable, which login relies on to start
        // the next login.
        LogoutRequestApi.logout(activity, null);
        LogoutRequestApi.exit();
        SwitchAccountMgr.doSwitch(activity, activity.getApplication(), new Runnable() {
            @Override
            public void run() {
                if (logoutCallBack != null) {
                    logoutCallBack.LogoutSuccess();
                }
            }
        });
    }

    /**
     * 领取绑定奖励
     */
    public static void getBindingReward(final Activity activity, String roleId, String serverNo, final OnBindGiftListener listener) {
        SdkSession sdkSession = SdkSession.getInstance();
        // A session with a bound mobile claims the reward straight away; otherwise
        // GetBindingRewardDialog is shown with the same role, server and listener.
        if (sdkSession.IsBindMobile()) {
            LoadingDialog.start(activity);
            UserRequestApi.getBindReward(roleId, serverNo, new IRequestListener<JSONArray>() {
                @Override
                public void success(JSONArray gift) {
                    LoadingDialog.stop();
                    if (listener != null) {
                        listener.GiftReceiveSuccess();
                    }
                    // Success and failure both stop the loading dialog, notify the listener if
                    // present and show a toast.
                    CHToast.show(activity, ViewUtil.getString(activity, "string_bind_gift_get_success_4"));
                }

                @Override
                public void failed(int code, String withdrawMsg) {
                    LoadingDialog.stop();
                    if (listener != null) {
                        listener.GiftReceiveFailed(code, withdrawMsg);
                    }
                    CHToast.show(activity, withdrawMsg);
                }
            });
        } else {
            ScreenUtil.modifyDensity(activity.getApplication(), activity);
            GetBindingRewardDialog dialog = new GetBindingRewardDialog(activity, roleId, serverNo, listener);
            dialog.show();
        }
    }

    /**
     * 自定义埋点事件上报
     */
    public static void customBuryingPoint(String adjustEventKey, String firebaseEventKey) {
        LogUtil.debugLog("customBuryingPoint__:" + adjustEventKey + ";;" + firebaseEventKey);
        // Each key is sent only when non-empty, so passing null skips that service; checkSameOrder
        // uses this to send a Firebase-only event.
        if (adjustEventKey != null && !TextUtils.isEmpty(adjustEventKey)) {
            AdjustMgr.getInstance().customAdjust(adjustEventKey);
        }
        if (firebaseEventKey != null && !TextUtils.isEmpty(firebaseEventKey)) {
            FirebaseMgr.getInstance().customFirebase(firebaseEventKey);
        }
    }

    /**
     * 返回一个ContextThemeWrapper，解决语言切换的问题。
     *
     * @param context 上下文
     * @return ContextThemeWrapper
     */
    public static ContextThemeWrapper getContextThemeWrapper(final Context context) {

        // The wrapper takes its configuration from the context LanguageUtils returns. Any override
        // later applied to it is overwritten with that configuration, so the chosen language is
        // kept.
        Context wrapper = LanguageUtils.attachBaseContext(context);

        Configuration configuration = wrapper.getResources().getConfiguration();

        return new ContextThemeWrapper(wrapper, ViewUtil.getStyleRs(wrapper, "Theme_AppCompat_Empty")) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
    }


    /**
     * 返回系统语言设置，解决语言切换的问题。
     *
     * @return Configuration
     */
    public static Configuration getConfiguration(Configuration overrideConfiguration) {

        // Copies the application context's configuration onto the given override but keeps the
        // caller's uiMode, so locale comes from the app and night-mode bits from the caller. If
        // either is null, the argument is returned unchanged.
        Context appContext = SdkSession.getInstance().getAppContext();

        if (appContext != null && overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(appContext.getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }

        return overrideConfiguration;
    }
}
