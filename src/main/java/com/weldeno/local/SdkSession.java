/*
 * Holds SDK-wide state in one lazily created shared instance: the app context, app key and id,
 * device and advertising ids, game configuration and details, and the current user's login data
 * and flags. init is expected to run first with the launching Activity. It stores the application
 * context, records orientation, marks the app as launched and registers a process lifecycle
 * observer. Other code then reads and writes the fields through plain getters and setters with no
 * locking. clear empties the user list, drops the context and discards the instance, so the next
 * getInstance call starts from default fields.
 */
package com.weldeno.local;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.init.SourceInfo;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.utils.LogUtil;
import com.rallero.api.LifecyclerObserver;

import java.util.List;

/**
 * 存储sdk全局数据对象
 */
public class SdkSession {

    /**
     * Static, so it outlives clear(): a new instance still returns the last orientation passed to
     * init.
     */
    private static int orientation; // 横屏还是竖屏
    /**
     * Fixed at 1; no setter changes it.
     */
    private int platformId = 1; // 区分sdk平台

    private String sdkVersion = "41320220520";
    private String appKey; // 平台给游戏分配的平台key
    private String deviceNo; // 用户唯一设备编号
    private int appId; // 游戏id
    private Context ctx;

    // 游戏配置
    private SourceInfo sourceInfoEntry;

    // 用户相关信息
    private String userId; // 用户id
    private String userName; // 用户名
    private String token; // 用户token

    private String adid; // 广告id
    private List<LoginUserInfo> listUsers; // 用户列表
    /**
     * Set to true by the two-argument init; setLaunchApp can change it later.
     */
    private boolean isLaunchApp; // 是否启动app，init的时候启动app

    private boolean isLogin; // 是否登录游戏账号
    private boolean isIntoGame; // 是否进入游戏

    private String mac; // mac地址
    private String accountType; // 账号类型

    private String userLv; // 用户等级
    private String registerTime; // 注册时间
    private String isBindMobile; // 手机号是否绑定成功
    private String isBindGift; // 礼品码绑定手机号是否成功
    private String isBoundEmail; // 是否绑定邮箱; 1:绑定
    private String isAccountSign; // 是否签名提示，为空时默认1

    private GameInfo gameInfo; // 当前游戏详情信息
    private static volatile SdkSession sdkSession;

    private SdkSession() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the first test from each creating an
     * instance.
     */
    public static SdkSession getInstance() {
        if (sdkSession == null) {
            synchronized (SdkSession.class) {
                if (sdkSession == null) {
                    sdkSession = new SdkSession();
                }
            }
        }

        return sdkSession;
    }

    /**
     * 初始化sdk
     */
    public static void init(Activity activity, int orientation) {
        setContext(activity);
        SdkSession.orientation = orientation;
        SdkSession.getInstance().setLaunchApp(true);

        // app启动或回到前台观察者, 在init调用后调用
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(new LifecyclerObserver(activity));
    }

    // 初始化上下文
    public static void init(Activity activity) {
        // Only stores the context; unlike the two-argument init it leaves orientation, the launch
        // flag and the lifecycle observer untouched.
        setContext(activity);
    }

    /**
     * Empties the user list in place, so any caller still holding that list also sees it empty. It
     * then drops the context and nulls the instance, so getInstance builds a new one with default
     * fields.
     */
    public static void clear() {
        // 清除用户列表和上下文
        synchronized (SdkSession.class) {
            if (sdkSession != null) {
                if (sdkSession.getUserList() != null) {
                    sdkSession.getUserList().clear();
                }

                sdkSession.ctx = null;
            }

            sdkSession = null;
        }
    }

    /**
     * Sets the context from the activity only when none is stored, such as after clear(), and
     * keeps an existing one.
     */
    public static void setContextIfNull(Activity activity) {
        if (SdkSession.getInstance().getAppContext() != null) {
            return;
        }

        setContext(activity);
    }

    /**
     * Prefers the application context so the session does not keep the Activity itself; if that is
     * null the Activity is stored instead and an error is logged.
     */
    private static void setContext(Activity activity) {
        SdkSession instance = SdkSession.getInstance();
        Context applicationContext = activity.getApplicationContext();
        if (applicationContext == null) {
            LogUtil.errorLog("init getApplicationContext null!!!");
            instance.ctx = activity;
        } else {
            instance.ctx = applicationContext;
        }
    }

    public Context getAppContext() {
        return ctx;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }


    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * 设置游戏配置参数
     */
    public void setSourceInfoEntry(SourceInfo sourceInfo) {
        this.sourceInfoEntry = sourceInfo;
    }

    public SourceInfo getSourceInfoEntry() {
        return sourceInfoEntry;
    }


    /**
     * 设置当前登录用户信息
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentUserId() {
        return this.userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * 存储用户列表
     */
    public void saveUserList(List<LoginUserInfo> loginUserInfos) {
        // Keeps the caller's list reference, so later changes to that list, and clear(), act on
        // the same list.
        this.listUsers = loginUserInfos;
    }

    /**
     * 返回加载出来的用户
     */
    public List<LoginUserInfo> getUserList() {
        return listUsers;
    }

    /**
     * 判断是否可以自动登录，判断第一个用户是否有自动登录token
     */
    public boolean canAutoLogin() {
        // Only the first user is checked: with two saved users where only the second has an
        // autoToken, the result is false. A null or empty autoToken also gives false.
        if (listUsers == null || listUsers.size() == 0) {
            return false;
        }

        return !TextUtils.isEmpty(listUsers.get(0).autoToken);
    }

    /**
     * 判断本地是否有账号可以登录
     */
    public boolean hasAccount() {
        return listUsers != null && listUsers.size() > 0;
    }

    /**
     * 保存当前游戏信息详情
     */
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setIsBoundEmail(String state) {
        isBoundEmail = state;
    }

    public boolean isBoundEmail() {
        // True only for the exact string "1"; null or any other value gives false.
        return "1".equals(isBoundEmail);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isIntoGame() {
        return isIntoGame;
    }

    public void setIntoGame(boolean isIntoGame) {
        this.isIntoGame = isIntoGame;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean IsBindMobile() {
        // TextUtils.equals accepts null, so an unset flag reads as false.
        return TextUtils.equals("1", isBindMobile);
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public boolean IsBindGift() {
        return TextUtils.equals("1", isBindGift);
    }

    public void setIsBindGift(String isBindGift) {
        this.isBindGift = isBindGift;
    }

    public String getUserLv() {
        // A null or empty level is reported as "0".
        if (TextUtils.isEmpty(userLv)) {
            return "0";
        }

        return userLv;
    }

    public void setUserLv(String userLv) {
        this.userLv = userLv;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getIsAccountSign() {
        // A null or empty value defaults to "1".
        if (TextUtils.isEmpty(isAccountSign)) {
            return "1";
        }

        return isAccountSign;
    }

    public void setIsAccountSign(String isAccountSign) {
        this.isAccountSign = isAccountSign;
    }

    public boolean isLaunchApp() {
        return isLaunchApp;
    }

    public void setLaunchApp(boolean launchApp) {
        isLaunchApp = launchApp;
    }
}
