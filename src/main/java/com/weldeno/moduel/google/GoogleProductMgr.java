/*
 * Drives Google Play in-app purchases through a singleton that owns one BillingClient and the
 * listener of the latest purchase. getProductInfo connects the client when it is not ready and
 * looks up one in-app product. launchGoogleFlow then opens the purchase with the order number
 * attached. Play reports back to onPurchasesUpdated, where each bought purchase is verified by the
 * server and consumed before paySuccess is called. launchGoogleFlow relies on the client connected
 * by getProductInfo.
 */
package com.weldeno.moduel.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Function:谷歌支付, Play billing: product query, then the purchase flow for an order made on the
 * server (orderInfo is the server's order number). A bought product is verified with the server
 * and then consumed before paySuccess; every billing failure answers with billing's code and
 * message.
 */
public class GoogleProductMgr implements PurchasesUpdatedListener {
    private static final String TAG = GoogleProductMgr.class.getSimpleName();
    private static GoogleProductMgr instance;
    private BillingClient billingClient;
    /**
     * Set by launchGoogleFlow and read by every later result, so only the most recent caller hears
     * the outcome.
     */
    private PayListener payListener;

    public static GoogleProductMgr getInstance() {
        if (instance == null) {
            instance = new GoogleProductMgr();
        }
        return instance;
    }

    private GoogleProductMgr() {
    }

    /**
     * 查询商品信息
     */
    public void getProductInfo(final String productId, final QueryProductCallBack callBack) {
        // a connected client is reused; otherwise a new one connects first
        if (billingClient != null && billingClient.isReady()) {
            querySkuDetails(productId, callBack);
            return;
        }
        // A client that exists but is not ready is ended first, so only one client is attached to
        // this listener.
        destoryClient();
        // Uses the application context, and this object as the purchase listener, so results reach
        // onPurchasesUpdated. The billing library refuses to build a client unless pending
        // purchases are enabled.
        billingClient = BillingClient.newBuilder(SdkSession.getInstance().getAppContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.debugLog(TAG, "onBillingSetupFinished:" + billingResult.getResponseCode() + "_" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callBack.failed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                querySkuDetails(productId, callBack);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. The client stays set, so the next getProductInfo finds it not ready
                // and builds a new one.
                LogUtil.debugLog(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void querySkuDetails(final String productId, final QueryProductCallBack callBack) {
        // Asks for exactly one id, as a one-time in-app product rather than a subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callBack.failed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                } else if (list == null || list.isEmpty()) {
                    // Play does not sell this product id
                    callBack.failed(MuuConsts.SKU_NULL_ERROR, "sku not found: " + productId);
                } else {
                    callBack.success(list.get(0));
                }
            }
        });
    }

    /**
     * 拉起谷歌支付
     */
    public void launchGoogleFlow(Activity activity, String orderInfo, SkuDetails skuDetails, PayListener listener) {
        payListener = listener;
        // the order number goes with the purchase as its profile id, so the purchase names its order
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()))
                .setObfuscatedProfileId(orderInfo)
                .build();
        // A sheet that fails to open is reported through payFail at once. The result of a sheet
        // that did open arrives later in onPurchasesUpdated. The account id sent with it is the
        // MD5 of the current user id.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            payFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtil.debugLog(TAG, "onPurchasesUpdated:" + billingResult.getResponseCode() + "_" + billingResult.getDebugMessage());
        // A null list with an OK code is treated like an error, so payFail receives the OK code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            // USER_CANCELED included
            payFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        // Each purchase is handled on its own, so one update can trigger several verifications and
        // callbacks.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                verifyPurchase(purchase);
            } else {
                // pending: Play has not been paid yet
                payFail(purchase.getPurchaseState(), "Purchase pending");
            }
        }
    }

    /**
     * 服务器验单, then consume so the product can be bought again
     */
    private void verifyPurchase(final Purchase purchase) {
        // The order number comes back as the profile id set in launchGoogleFlow, so no saved state
        // is needed.
        final String orderNo = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        UserRequestApi.verifyPurchase(orderNo, purchase.getSkus().get(0), purchase.getPurchaseToken(), new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                // Consumption waits for the server's success, so a purchase the server rejects is
                // not consumed here.
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            payFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            return;
                        }
                        // The loading dialog is stopped only on this path, after consumption
                        // succeeds.
                        LoadingDialog.stop();
                        if (payListener != null) {
                            payListener.paySuccess(orderNo);
                        }
                    }
                });
            }

            @Override
            public void failed(int code, String msg) {
                // A server rejection reaches the listener with the server's code and message
                // rather than billing's.
                payFail(code, msg);
            }
        });
    }

    /**
     * Every failure path goes through here; with no listener set, failures are dropped.
     */
    private void payFail(int code, String msg) {
        if (payListener != null) {
            payListener.payFail(code, msg);
        }
    }

    /**
     * 断开谷歌支付连接
     */
    public void destoryClient() {
        // Clearing the field makes the next getProductInfo build a fresh client, and
        // launchGoogleFlow must come after that call.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
