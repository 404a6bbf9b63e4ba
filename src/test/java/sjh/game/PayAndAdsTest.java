/*
 * Drives RuntimeProxy's pay, watchAD, sendMessageToPlatform and laya_get_value calls as the game's
 * script would, with TestSupport.Script collecting each callback reply and waitFor running the
 * main looper until asynchronous answers arrive. Effects on the server are read back through
 * UserRequestApi (recharge records, role info, video count) or the server log. Stub SDK classes
 * expose what they recorded (Adjust events, MediationTestSuite launches), so tests compare them
 * before and after a call. setSdkType rewrites the application meta-data, so the same pay call
 * opens a web page instead of billing.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.TestSupport.waitFor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The game's script pays, watches rewarded ads, reports its role and tutorial and sends the
 * platform messages through RuntimeProxy, with the server replacement behind the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAndAdsTest extends PanelSupport {

    @Test
    public void playPurchaseEndsUnpaidWithBillingCodeAndNoOrder() throws Exception {
        loginGuest();
        // Counts the existing records first so the final check compares against this baseline,
        // whatever earlier runs left on the server.
        int orders = ((JSONArray) answer(UserRequestApi::getRechargeRecord)).length();
        TestSupport.Script pay = new TestSupport.Script();
        Thread.sleep(600);
        proxy.pay(payJson("G" + System.nanoTime(), "gold60"), pay);
        waitFor(() -> pay.last() != null);

        assertEquals("0", pay.last().getString("result"));
        // Billing is unavailable in this environment, so the reply carries result "0" (unpaid),
        // that billing code and a non-empty message.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, pay.last().getInt("code"));
        assertFalse(pay.last().getString("msg").isEmpty());
        // The loading dialog must have been shown at some point, yet none may still be showing
        // once the failure is answered.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        // An unpaid purchase must leave the recharge record count unchanged.
        assertEquals(orders, ((JSONArray) answer(UserRequestApi::getRechargeRecord)).length());
    }

    @Test
    public void webPurchaseAndShopOpenPagesTheServerAccepts() throws Exception {
        loginGuest();
        enterGame("S1", "R1");
        String order = "G" + System.nanoTime();

        // With SDK_TYPE "3" the pay call opens a purchase page in WebActivity rather than billing.
        setSdkType("3");
        Thread.sleep(600);
        proxy.pay(payJson(order, "gold60"), new TestSupport.Script());
        String purchase = openedUrl();
        assertTrue(purchase, purchase.contains("purchase/index?data="));
        // The data parameter is URL-safe Base64 of UTF-8 JSON; decoding it shows orderNo taken
        // from the custom field and playerId from the role passed to enterGame.
        JSONObject data = new JSONObject(new String(Base64.decode(Uri.parse(purchase).getQueryParameter("data"), Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals(order, data.getString("orderNo"));
        assertEquals("R1", data.getString("playerId"));
        // Requests the page from the server replacement; 200 means the URL is one it serves.
        assertEquals(200, status(purchase));

        setSdkType("4");
        Thread.sleep(600);
        // A suffixed order number keeps this call from repeating the first order.
        proxy.pay(payJson(order + "b", "gold60"), new TestSupport.Script());
        String shop = openedUrl();
        assertTrue(shop, shop.contains("login/autoLogin?"));
        assertEquals(200, status(shop));
    }

    @Test
    public void emptyProductAnswersSkuNullAndRepeatedOrderIsStoredOnce() throws Exception {
        String order = "G" + System.nanoTime();
        TestSupport.Script pay = new TestSupport.Script();
        // No login and an empty channelRechargeId; the same order is sent twice.
        proxy.pay(payJson(order, ""), pay);
        proxy.pay(payJson(order, ""), pay);

        assertEquals(2, pay.replies.size());
        assertEquals("0", pay.last().getString("result"));
        assertEquals(MuuConsts.SKU_NULL_ERROR, pay.last().getInt("code"));
        // The stored order list holds SPLIT_STRING before each order; one prefix plus the order,
        // for example SPLIT_STRING + "G123", shows the repeat was not appended again.
        assertEquals(MuuConsts.SPLIT_STRING + order, SpUtil.getString(activity, MuuConsts.SP_ORDER_LIST, ""));
    }

    @Test
    public void watchAdAnswersBeforeLoadBeforeLoginAndRewardsAfterLogin() throws Exception {
        TestSupport.Script ad = new TestSupport.Script();
        // Before the ad has loaded, the reply reports it not ready and unsuccessful.
        proxy.watchAD("{}", ad);
        assertEquals(0, ad.last().getInt("isAdReady"));
        assertEquals(0, ad.last().getInt("success"));

        // Idling the main looper for a second lets the ad load, so the next watch is ready but
        // still fails before login.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        proxy.watchAD("{}", ad);
        assertEquals(1, ad.last().getInt("isAdReady"));
        assertEquals(0, ad.last().getInt("success"));
        assertTrue(ad.last().getString("msg").startsWith("-1003"));

        loginGuest();
        // Server-side count before the rewarded watch.
        int videos = Integer.parseInt(videoCount());
        proxy.watchAD("{}", ad);
        // The rewarded answer is the third reply in the same Script.
        waitFor(() -> ad.replies.size() == 3);
        assertEquals(1, ad.last().getInt("success"));
        assertEquals("1_reward", ad.last().getString("msg"));
        Thread.sleep(300);
        // The pause lets the report reach the server; the count rises by two for this one watch.
        assertEquals(String.valueOf(videos + 2), videoCount());
    }

    @Test
    public void enterGameStoresTheRoleOnTheServer() throws Exception {
        loginGuest();
        // A fresh server id keeps the lookup from matching roles stored by earlier runs.
        String server = "S" + System.nanoTime();
        enterGame(server, "R7");
        waitFor(() -> SdkSession.getInstance().isIntoGame());

        JSONArray servers = (JSONArray) answer(UserRequestApi::getUserRoleInfo);
        String rolesOnServer = "";
        for (int i = 0; i < servers.length(); i++) {
            if (servers.getJSONObject(i).getString("id").equals(server)) {
                rolesOnServer = servers.getJSONObject(i).getString("value") + " " + servers.getJSONObject(i).getJSONArray("childs");
            }
        }
        // The server names the entry "Server <id>" and lists the role as "Hero <id>".
        assertEquals("Server " + server + " [{\"id\":\"R7\",\"value\":\"Hero R7\"}]", rolesOnServer);
    }

    @Test
    public void tutorialCompletionReachesAdjustAndServer() throws Exception {
        loginGuest();
        // Only log text written after this length is searched, so older tutorial lines cannot
        // satisfy the wait.
        int logged = serverLog().length();
        proxy.sendMessageToPlatform("{\"type\":\"TUTORIAL_COMPLETION\",\"playerName\":\"p\",\"playerLevel\":3}", null);
        // The Adjust stub records the token at once, while the server call needs waitFor.
        assertTrue(Adjust.getTrackedEvents().contains("tut001"));
        waitFor(() -> serverLog().substring(logged).contains("[api] tutorialComplete -> 0"));
    }

    @Test
    public void platformMessagesAnswerFromTheDevice() throws Exception {
        TestSupport.Script script = new TestSupport.Script();
        proxy.sendMessageToPlatform("{\"type\":\"checkIsExit\"}", script);
        assertEquals(0, script.last().getInt("isExit"));
        // The checkIsExit answer holds no key but isExit.
        assertEquals(1, script.last().length());

        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        proxy.sendMessageToPlatform("{\"type\":\"checkUpdate\"}", script);
        assertEquals(installed.versionName, script.last().getString("versionName"));
        assertEquals(installed.versionCode, script.last().getInt("versionCode"));

        // JUMP_SHOP builds a market details URL from appPkg and limits the intent to marketPkg.
        proxy.sendMessageToPlatform("{\"type\":\"JUMP_SHOP\",\"appPkg\":\"com.a.game\",\"marketPkg\":\"com.android.vending\"}", script);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.a.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        int launches = MediationTestSuite.getLaunchCount();
        proxy.sendMessageToPlatform("{\"type\":\"AdTestLaunch\",\"deviceId\":\"dev-1\"}", script);
        assertEquals(launches + 1, MediationTestSuite.getLaunchCount());
        // The deviceId becomes the first test device id in the ads request configuration.
        assertEquals("dev-1", MobileAds.getRequestConfiguration().getTestDeviceIds().get(0));

        // CacheDir answers the parent of the cache directory with a trailing slash.
        assertEquals(activity.getCacheDir().getParent() + "/", proxy.laya_get_value("CacheDir"));
    }

    private String videoCount() {
        // The "count" request answers a map whose video_count is compared as a string.
        return ((Map<?, ?>) answer(l -> UserRequestApi.upVideoInfo("count", l))).get("video_count").toString();
    }

    private static String payJson(String order, String product) {
        // custom carries the order number and channelRechargeId the product; an empty product
        // yields SKU_NULL_ERROR.
        return "{\"custom\":\"" + order + "\",\"channelRechargeId\":\"" + product
                + "\",\"amount\":60,\"productName\":\"60 gold\",\"productDesc\":\"a bag of gold\"}";
    }

    // SDK_TYPE as MetaDataUtil reads it: the application's meta-data from the package manager
    private void setSdkType(String type) {
        // Changing the installed package info in place makes later meta-data reads see the new
        // type.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("SDK_TYPE", type);
    }

    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the last started activity is WebActivity; its url extra is returned.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static int status(String url) throws Exception {
        // Only the response code is read; the connection is disconnected in finally even if that
        // request throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
