/*
 * Tests the VIP level page, its privilege tiles and VIP gift, and the point mall, for a logged-in
 * guest. The tile test walks all seven privilege pages in tile order, going back to the level page
 * each time. Raising the level needs a verified purchase, so buyOnGooglePlay plays Google Play's
 * part by calling GoogleProductMgr directly, after which the level cards and the VIP gift reflect
 * the new EXP and the role reported on entering the game. The mall test checks category switching,
 * including two quick category taps whose replies must not mix, and the goods details page.
 */
package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.rallero.api.R;
import com.weldeno.moduel.account.AccountGiftRecevieDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.VipGiftDialog;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.moduel.google.GoogleProductMgr;
import com.weldeno.moduel.google.PayListener;
import com.weldeno.ui.widget.CustomerPorSdkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import sjh.game.PanelSupport;
import sjh.game.TestSupport;

/** A guest's VIP level page with its privilege pages and VIP gift, and the point mall. */
@RunWith(RobolectricTestRunner.class)
public class VipAndMallTest extends PanelSupport {

    @Test
    public void privilegeTilesAndRuleLinkOpenTheVipPages() throws Exception {
        loginGuest();
        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        // Ordered as the tiles appear in the privilege grid, so pages[i] is the page tile i opens.
        Class<?>[] pages = {VipRechargeFragment.class, VipGiftFragment.class, VipCouponFragment.class, CheckInPointsFragment.class,
                EncounterWelfareFragment.class, StolenRecoveryFragment.class, MisoperationRecoveryFragment.class};
        UserLevelFragment level = openLevelPage(panel);
        for (int i = 0; i < pages.length; i++) {
            RecyclerView tiles = view(level, R.id.vip_privilege_recyclerview);
            // level 0: only the check-in tile (3) is open
            assertEquals("tile " + i, i == 3 ? View.INVISIBLE : View.VISIBLE, view(row(tiles, i), R.id.vip_module_lock_img).getVisibility());
            tap(view(row(tiles, i), R.id.vip_module));
            @SuppressWarnings("unchecked")
            Fragment vip = page(panel, (Class<? extends Fragment>) pages[i]);
            if (vip instanceof VipGiftFragment) {
                // no VIP gift to claim at level 0
                assertEquals(View.GONE, view(vip, R.id.receive_vip_gift).getVisibility());
            }
            tap(view(vip, R.id.level_linear_layout_back));
            // Reassigned because going back shows the level page again, and the next round reads
            // its tiles from the page now shown.
            level = page(panel, UserLevelFragment.class);
        }
        RecyclerView cards = view(level, R.id.level_recyclerview);
        // The rule link sits on the first level card.
        tap(view(row(cards, 0), R.id.vip_lv_rule));
        page(panel, VipRuleFragment.class);
    }

    @Test
    public void vipGiftDialogListsReportedRoleAndClaimedGiftIsListedInMyGifts() throws Exception {
        loginGuest();
        // Reports server s7 and role r7, which the VIP gift page later offers as its choices.
        enterGame("s7", "r7");
        // 100 gives 100 EXP: level 1 is reached and level 2 needs 300.
        buyOnGooglePlay(100);
        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        UserLevelFragment level = openLevelPage(panel);
        RecyclerView cards = view(level, R.id.level_recyclerview);
        // Eleven level cards in all.
        waitFor(() -> cards.getAdapter().getItemCount() == 11);
        // 100 of 300 EXP is 33.3%, drawn as progress 33.
        assertCard(cards, 1, "EXP:100/300", 33);
        assertCard(cards, 0, "Level reached", 100);
        // The next card needs 300 - 100 = 200 more EXP and shows the same 33 progress.
        assertCard(cards, 2, "Still need 200 EXP", 33);
        RecyclerView tiles = view(level, R.id.vip_privilege_recyclerview);
        // At level 1 the VIP gift tile (1) is unlocked while the recharge tile (0) stays locked.
        assertEquals(View.INVISIBLE, view(row(tiles, 1), R.id.vip_module_lock_img).getVisibility());
        assertEquals(View.VISIBLE, view(row(tiles, 0), R.id.vip_module_lock_img).getVisibility());

        tap(view(row(tiles, 1), R.id.vip_module));
        VipGiftFragment vipGift = page(panel, VipGiftFragment.class);
        Spinner role = view(vipGift, R.id.role_spinner);
        // The role spinner gets its adapter only after the server returns the reported roles.
        waitFor(() -> role.getAdapter() != null);
        assertEquals("Server s7", ((Spinner) view(vipGift, R.id.service_spinner)).getSelectedItem());
        assertEquals("Hero r7", role.getSelectedItem());
        tap(view(vipGift, R.id.receive_vip_gift));
        Dialog confirm = dialog(VipGiftDialog.class);
        assertEquals("Server s7", text(confirm, R.id.vip_gift_service_tv));
        assertEquals("Hero r7", text(confirm, R.id.vip_gift_role_tv));
        tap(view(confirm, R.id.vip_gift_sure_tv));
        String code = text(dialog(AccountGiftRecevieDialog.class), R.id.gift_code_tv);
        // VIP gift codes start with "VPA".
        assertTrue(code, code.startsWith("VPA"));

        // After the claim, the panel shows the gift page with the code under My gifts.
        GiftFragment gifts = page(panel, GiftFragment.class);
        RecyclerView mine = view(gifts, R.id.my_gift_recycler_view);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(code, text(row(mine, 0), R.id.my_gift_code_tv));
    }

    @Test
    public void pointMallSelectsFirstTypeListsGoodsPerTypeAndOpensShop() throws Exception {
        loginGuest();
        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        tap(view(panel, R.id.linear_layout_point_mall));
        PointMallFragment mall = page(panel, PointMallFragment.class);
        RecyclerView types = view(mall, R.id.point_mall_type_recyclerview);
        RecyclerView goods = view(mall, R.id.recyclerview_point_mall);
        // Both lists fill from the server: two categories and the first category's two goods.
        waitFor(() -> types.getAdapter().getItemCount() == 2 && goods.getAdapter().getItemCount() == 2);
        // The underline marks the selected category, the first one by default.
        assertEquals(View.VISIBLE, view(row(types, 0), R.id.type_bottom_line).getVisibility());
        assertEquals(View.INVISIBLE, view(row(types, 1), R.id.type_bottom_line).getVisibility());
        assertEquals("Stamina potion x10", text(row(goods, 0), R.id.goods_name));

        tap(row(types, 1));
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("Phone card 50k", text(row(goods, 0), R.id.goods_name));
        assertEquals(View.VISIBLE, view(row(types, 1), R.id.type_bottom_line).getVisibility());
        assertEquals(View.INVISIBLE, view(row(types, 0), R.id.type_bottom_line).getVisibility());

        // the first category tapped again and the second at once, before either reply: the grid
        // shows the second's goods alone
        int asked = serverLog().split("getGoodsTypeList").length;
        mall.onTypeClick(0);
        mall.onTypeClick(1);
        // Waits for both requests to be logged and the loading state to clear.
        until(() -> serverLog().split("getGoodsTypeList").length == asked + 2 && !loading());
        // Leaves time for a late reply to land, so that a reply for the first category arriving
        // after the second would show in the grid.
        Thread.sleep(500);
        settle();
        assertEquals(1, goods.getAdapter().getItemCount());

        tap(view(row(goods, 0), R.id.point_mall_layout));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // A goods row opens the shop page with the point-shop redirect type at the end of its URL.
        assertTrue(shop.getDataString(), shop.getDataString().endsWith("&redirect_type=go_point_shop"));

        // the details page of the goods a panel is given
        panel.openGoodsFragment(new PointMallBean("3", "", "Phone card 50k", "A 50,000 VND phone top-up card.", 500, 0, 4, 20, 1, 1, 1, 1, 2, "50000"));
        GoodsDetailsFragment details = page(panel, GoodsDetailsFragment.class);
        assertEquals("500 points + 50000 VND", text(details, R.id.goods_details_point_tv));
        assertEquals("Left ：16 / 20", text(details, R.id.goods_details_surplus_tv));
        tap(view(details, R.id.goods_details_back_tv));
        page(panel, PointMallFragment.class);
    }

    /**
     * Taps the level area on the main page and requires UserLevelFragment to open.
     */
    private static UserLevelFragment openLevelPage(CustomerPorSdkDialog panel) {
        tap(view(panel, R.id.user_level_cons_layout));
        return page(panel, UserLevelFragment.class);
    }

    /**
     * The card text only has to contain the expected words, while the progress must match exactly.
     */
    private static void assertCard(RecyclerView cards, int position, String text, int progress) {
        View card = row(cards, position);
        String shown = text(card, R.id.user_level_tv);
        assertTrue(shown, shown.contains(text));
        assertEquals(progress, ((ProgressBar) view(card, R.id.user_level_pb)).getProgress());
    }

    /**
     * Raises the VIP level the only way the server does: a verified purchase. Google Play is not
     * here, so after the script's payment finds it unavailable, the test plays Play's part: Play
     * knows the product, the SDK places the order and starts Play's flow (as RalleRo.payToOnline
     * does; that start fails here, answering the listener twice), and Play reports the purchase,
     * which GoogleProductMgr verifies with the server and then consumes (answering a third time).
     */
    private static void buyOnGooglePlay(int amount) throws Exception {
        TestSupport.Script script = new TestSupport.Script();
        // Waits 600 ms before asking the script side to pay.
        Thread.sleep(600);
        activity.getRuntimeProxy().pay("{\"useProductId\":true,\"productId\":\"gems" + amount + "\",\"amount\":" + amount
                + ",\"productName\":\"Gems\",\"productDesc\":\"Gems\",\"custom\":\"G" + System.nanoTime() + "\"}", script);
        // The script's payment call answers once Google Play is found unavailable.
        waitFor(() -> script.last() != null);
        // Price and currency are the amount in VND, matching the order placed next.
        SkuDetails sku = new SkuDetails("{\"productId\":\"gems" + amount + "\",\"type\":\"inapp\",\"price\":\"" + amount + "\",\"price_currency_code\":\"VND\"}");
        // The order reply is a list whose first element is the order number.
        String order = ((List<?>) answer(l -> UserRequestApi.getPayOrder("G" + System.nanoTime(), amount, "", "Gems", sku, l))).get(0).toString();
        // A one-element array, so the anonymous listener can count answers.
        int[] answers = new int[1];
        GoogleProductMgr.getInstance().launchGoogleFlow(activity, order, sku, new PayListener() {
            @Override
            public void paySuccess(String orderNum) {
                answers[0]++;
            }

            @Override
            public void payFail(int code, String msg) {
                answers[0]++;
            }
        });
        GoogleProductMgr.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"gems" + amount + "\",\"purchaseState\":1,\"purchaseToken\":\"t"
                        + System.nanoTime() + "\",\"obfuscatedProfileId\":\"" + order + "\"}", "signature")));
        // The third answer arrives only after verification and consumption, so the level is raised
        // by the time this returns.
        waitFor(() -> answers[0] == 3);
    }
}
