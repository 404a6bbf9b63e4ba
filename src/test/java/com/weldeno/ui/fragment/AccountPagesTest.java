/*
 * Drives the portrait account panel for a logged-in guest against live server replies: each test
 * logs in, opens CustomerPorSdkDialog, and then taps, types and sends as a player would. Before
 * reading views, a step usually confirms the page showing with page() and waits on server data
 * with until(). enabledTiles and tapTile reach the user centre afresh each time, so the tiles
 * drawn follow whatever SdkSession values were set just before. Addresses, phone numbers and
 * account names are built from System.nanoTime(), so each run asks the server for new ones.
 */
package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.rallero.api.R;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.AccountUpdaSuccessDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.WebviewDialog;
import com.weldeno.moduel.account.adapter.TaskAdapter;
import com.weldeno.moduel.account.bean.TaskBean;
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import layaair.game.browser.ConchJNI;
import sjh.game.PanelSupport;

/**
 * The account pages of the portrait panel for a logged-in guest, with the data the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends PanelSupport {
    /**
     * Set by openCentre or by a test that opens the panel itself; each test's helpers read views
     * through it.
     */
    private CustomerPorSdkDialog panel;

    /**
     * Logs in a guest, opens the panel and requires the news page to be the one first shown.
     */
    private void openCentre() throws Exception {
        loginGuest();
        panel = openPanel(CustomerPorSdkDialog.class);
        page(panel, NewsFragment.class);
    }

    @Test
    public void newsShowsPlayerBannersAndTasksOfServer() throws Exception {
        openCentre();
        assertEquals("M" + SdkSession.getInstance().getCurrentUserId(), text(panel, R.id.user_name_tv));
        RecyclerView tasks = view(panel, R.id.task_recycler_view);
        // Both the item count of 2 and at least one drawn row are needed, so that the title lookup
        // below finds a bound row and not an empty list.
        until(() -> tasks.getAdapter().getItemCount() == 2 && tasks.getChildCount() > 0);
        assertEquals("First top-up", text(panel, R.id.task_title_tv));

        // banner 1 shows its content, banner 2 (a swipe on) opens its link
        BGABanner banner = view(panel, R.id.news_banner);
        // Retried until the banner has its images and a click on banner 1 brings up a
        // WebviewDialog with its content.
        until(() -> banner.performClick() && ShadowDialog.getLatestDialog() instanceof WebviewDialog);
        long now = SystemClock.uptimeMillis();
        // Touch down at x=200 and up at x=20 is a 180 px leftward swipe, moving the banner on to
        // banner 2 before the click.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 10, 0));
        banner.performClick();
        assertFacebookPageOpened();

        // a task's button opens the recharge site, logged in
        tap(tasks.getChildAt(0).findViewById(R.id.task_go_to_tv));
        // The started activity's page is loaded, and its HTML must hold the recharge heading.
        assertTrue(browse(shadowOf(activity).getNextStartedActivity()).contains("<h2>Recharge</h2>"));
    }

    /**
     * Shared with the customer service page, which opens the same WebActivity and url extra.
     */
    private static void assertFacebookPageOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.facebook.com/zentatix.example", intent.getStringExtra("url"));
    }

    @Test
    public void newsSignInAddsServerPointsAndDisablesButton() throws Exception {
        openCentre();
        View signIn = view(panel, R.id.user_qiandao_img);
        until(signIn::isEnabled);
        // Full alpha goes with an enabled button; after sign-in the button drops to 0.5 alpha.
        assertEquals(1f, signIn.getAlpha(), 0f);
        // a sign-in tap right after the recharge shortcut is dropped and leaves nothing loading
        tapAndAtOnce(view(panel, R.id.main_linearlayout_recharge), signIn);
        assertFalse(loading());
        send(signIn);
        // The points gained are drawn as "+3" next to the button.
        assertEquals("+3", text(panel, R.id.qiandao_success_tv));
        assertFalse(signIn.isEnabled());
        assertEquals(0.5f, signIn.getAlpha(), 0f);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void taskRowBoundAgainForATaskWithoutBonusDropsTheEarlierReward() {
        // Type "1" with a give-coin value is the coupon row that shows a recharge bonus; type "2"
        // has no bonus text.
        TaskBean bonus = new TaskBean();
        bonus.setCouponInfo(new TaskBean.CouponInfo());
        bonus.getCouponInfo().setType("1");
        bonus.getCouponInfo().setGiveCoin("10");
        TaskBean other = new TaskBean();
        other.setCouponInfo(new TaskBean.CouponInfo());
        other.getCouponInfo().setType("2");
        RecyclerView.Adapter tasks = new TaskAdapter(activity, Arrays.asList(bonus, other));
        // One holder, created with a FrameLayout parent and view type 0, is bound twice to model
        // RecyclerView reuse.
        RecyclerView.ViewHolder row = tasks.createViewHolder(new FrameLayout(activity), 0);
        tasks.bindViewHolder(row, 0);
        assertEquals("Recharge bonus: 10", text(row.itemView, R.id.task_content));
        tasks.bindViewHolder(row, 1);
        // Binding the same holder to the type "2" row must clear the text left by the bonus row,
        // so a reused row shows an empty string.
        assertEquals("", text(row.itemView, R.id.task_content));
    }

    @Test
    public void newsRechargeShortcutHiddenWhileLightIsOff() throws Exception {
        openCentre();
        assertEquals(View.VISIBLE, view(panel, R.id.main_linearlayout_recharge).getVisibility());
        // A "0" under "muu_sdk_light" hides the shortcut, but the open panel keeps its layout, so
        // it is dismissed and a new panel is opened to read the flag.
        SpUtil.putString(activity, "muu_sdk_light", "0");
        panel.dismiss();
        settle();
        assertEquals(View.GONE, view(openPanel(CustomerPorSdkDialog.class), R.id.main_linearlayout_recharge).getVisibility());
    }

    @Test
    public void newsLogoutShortcutEndsSessionAndTellsScript() throws Exception {
        openCentre();
        tap(view(panel, R.id.main_linearlayout_logout));
        // Logging out must reach the game script through this exact callback, with false as its
        // argument.
        assertTrue(ConchJNI.getScripts().contains("window && window.onNativeSendLogoutCallback && window.onNativeSendLogoutCallback(false)"));
        assertFalse(SdkSession.getInstance().isLogin());
        // No float window is left after the session ends.
        assertNull(floatWindow());
    }

    @Test
    public void tilesFollowAccountTypeAndBindFlags() throws Exception {
        openCentre();
        // A fresh guest sees Upgrade account and Bind phone as its only account actions.
        assertEquals("Membership benefits, My info, Upgrade account, Bind phone, Customer service", enabledTiles());
        SdkSession session = SdkSession.getInstance();
        // Account type "3" swaps Upgrade account for Bind email; enabledTiles reopens the centre
        // so the new type is drawn.
        session.setAccountType("3");
        assertEquals("Membership benefits, My info, Bind email, Bind phone, Customer service", enabledTiles());
        // With email and mobile both bound, neither bind tile stays clickable.
        session.setIsBoundEmail("1");
        session.setIsBindMobile("1");
        assertEquals("Membership benefits, My info, Customer service", enabledTiles());
        // Type "1" is the type an upgraded guest gets (see upgradedGuestChangesPassword), and it
        // enables Change password.
        session.setAccountType("1");
        assertEquals("Membership benefits, My info, Change password, Customer service", enabledTiles());
    }

    @Test
    public void tilesOpenTheirPagesWithServerData() throws Exception {
        openCentre();
        // Called here only to land on the user centre.
        enabledTiles();
        UserModelFragment centre = page(panel, UserModelFragment.class);
        // Change password is not enabled for a guest, so tapping it must leave the same
        // UserModelFragment instance in place.
        tapTile("Change password");
        assertSame(centre, page(panel, UserModelFragment.class));

        tapTile("My info");
        page(panel, MyFragment.class);
        assertEquals("M" + SdkSession.getInstance().getCurrentUserId(), text(panel, R.id.user_account_tv));
        // A new guest starts with zero points.
        assertEquals("0", text(panel, R.id.user_points_tv));
        tap(view(panel, R.id.my_linear_layout_back));

        page(panel, UserModelFragment.class);
        tapTile("Customer service");
        page(panel, CustomerServiceFragment.class);
        assertEquals("support@zentatix.example", text(panel, R.id.customer_email));
        tap(view(panel, R.id.customer_facebook_constrain_layout));
        assertFacebookPageOpened();
        tap(view(panel, R.id.customer_server_linear_layout_back));

        page(panel, UserModelFragment.class);
        tapTile("Membership benefits");
        page(panel, UserLevelFragment.class);
    }

    @Test
    public void bindEmailOnlyWithMailedCode() throws Exception {
        openCentre();
        tap(view(panel, R.id.linear_layout_bind_email));
        page(panel, BindEmailFragment.class);
        // The second address in bind is this one; nanoTime keeps it unused on the server.
        String email = "p" + System.nanoTime() + "@mail.example";
        // the server would take the first address, the page does not
        bind(R.id.email_need_input_edit, "p" + System.nanoTime() + "@mail.x", email);
        assertTrue(SdkSession.getInstance().isBoundEmail());
        tapTile("My info");
        page(panel, MyFragment.class);
        assertEquals(email, text(panel, R.id.user_email_tv));
    }

    @Test
    public void bindPhoneOnlyWithTextedCode() throws Exception {
        openCentre();
        enabledTiles();
        tapTile("Bind phone");
        page(panel, BindPhoneFragment.class);
        // For a non-negative nanoTime the result lies from 1000000000 to 9999999999, always ten
        // digits; e.g. 12345678901234 % 9000000000 = 6678901234, plus 1000000000 gives 7678901234,
        // whose first seven digits "7678901" are the refused input.
        String mobile = String.valueOf(System.nanoTime() % 9000000000L + 1000000000L);
        // seven digits: the server would take them, the page does not
        bind(R.id.mobile_need_input_edit, mobile.substring(0, 7), mobile);
        assertTrue(SdkSession.getInstance().IsBindMobile());
        // Once the phone is bound, only the Bind phone tile drops out of the guest's list.
        assertEquals("Membership benefits, My info, Upgrade account, Customer service", enabledTiles());
        tapTile("My info");
        page(panel, MyFragment.class);
        assertEquals(mobile, text(panel, R.id.user_mobile_tv));
    }

    /**
     * On a bind page: the bad address is refused before any request; a wrong code is refused;
     * the printed code binds and the page returns to the user centre.
     */
    private void bind(int addressEdit, String bad, String good) throws Exception {
        View sendCode = view(panel, R.id.send_verify_btn_tv);
        type(panel, addressEdit, bad);
        send(sendCode);
        // The format check runs before any request, and no code is printed for the refused
        // address.
        assertEquals("Please enter it in the correct format", ShadowToast.getTextOfLatestToast());
        assertNull(printedCode(bad));

        type(panel, addressEdit, good);
        send(sendCode);
        // After a code is sent, the send button stays disabled.
        assertFalse(sendCode.isEnabled());
        // printedCode reads the code the server issued for this address; the test needs it to type
        // the right one.
        String code = printedCode(good);
        assertNotNull(code);
        // Picks a six-digit code that differs from the issued one: "111111" when the code happens
        // to be "000000", otherwise "000000".
        type(panel, R.id.verify_need_input_edit, code.equals("000000") ? "111111" : "000000");
        send(view(panel, R.id.confirm_btn_tv));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the bind page open instead of returning to the user centre.
        assertFalse(panel.getChildFragmentManager().findFragmentById(R.id.fragment_content) instanceof UserModelFragment);

        type(panel, R.id.verify_need_input_edit, code);
        send(view(panel, R.id.confirm_btn_tv));
        page(panel, UserModelFragment.class);
    }

    @Test
    public void upgradedGuestChangesPassword() throws Exception {
        openCentre();
        enabledTiles();
        tapTile("Upgrade account");
        page(panel, AccountUpgradeFragment.class);
        String account = "up" + System.nanoTime();
        type(panel, R.id.upgrade_account_edit, account);
        type(panel, R.id.upgrade_pwd_edit, "secret1");
        send(view(panel, R.id.upgrade_confirm_tv));
        // The upgrade turns the guest into account type "1" and shows AccountUpdaSuccessDialog.
        assertEquals("1", SdkSession.getInstance().getAccountType());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountUpdaSuccessDialog);

        page(panel, UserModelFragment.class);
        tapTile("Change password");
        page(panel, ForgetPwdFragment.class);
        // "secret0" is not the password set in the upgrade, so the change must be refused.
        type(panel, R.id.old_pwd_edit, "secret0");
        type(panel, R.id.new_pwd_edit, "secret2");
        send(view(panel, R.id.modify_pwd_confirm_tv));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        type(panel, R.id.old_pwd_edit, "secret1");
        send(view(panel, R.id.modify_pwd_confirm_tv));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        page(panel, UserModelFragment.class);
        // Logging in with the new password answers with the account name, proving the change
        // reached the server.
        assertEquals(account, answer(l -> LoginRequestApi.loginAccount(account, "secret2", l)));
    }

    @Test
    public void recordsListPlayersOrdersAndCoins() throws Exception {
        loginGuest();
        // The Play product is made from JSON, since Google Play is not present in the test.
        SkuDetails sku = new SkuDetails("{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\"}");
        // The order reply is a list whose first element is the order number.
        String orderNo = ((List<?>) answer(l -> UserRequestApi.getPayOrder("game" + System.nanoTime(), 100, "", "Gems", sku, l))).get(0).toString();
        // Verifying the purchase with the server marks the order paid, so the records list has one
        // paid order.
        answer(l -> UserRequestApi.verifyPurchase(orderNo, "gem_100", "purchase-token", l));

        // Opened only after the purchase, so the records page loads with the paid order.
        panel = openPanel(CustomerPorSdkDialog.class);
        tap(view(panel, R.id.linear_layout_recharge_record));
        // The list view is null until the records page is showing, so both conditions are checked.
        until(() -> view(panel, R.id.recharge_record_recyclerview) != null
                && ((RecyclerView) view(panel, R.id.recharge_record_recyclerview)).getChildCount() == 1);
        assertEquals(orderNo, text(panel, R.id.recharge_order_no_tv));
        assertEquals("100", text(panel, R.id.recharge_order_money_tv));
        assertEquals("Paid", text(panel, R.id.recharge_order_status_tv));

        // The platform coin tab loads its own list, which holds the 100 coins from the purchase.
        tap(view(panel, R.id.platform_coin_tab_tv));
        until(() -> view(panel, R.id.platform_coin_recyclerview) != null
                && ((RecyclerView) view(panel, R.id.platform_coin_recyclerview)).getChildCount() == 1);
        assertEquals("100", text(panel, R.id.platform_coin_number_tv));
        assertEquals("Google Play", text(panel, R.id.platform_coin_channel_tv));
    }

    /** Opens the user centre afresh (through the news row) and names the tiles drawn clickable. */
    private String enabledTiles() throws Exception {
        tap(view(panel, R.id.linear_layout_news_banner));
        page(panel, NewsFragment.class);
        // On the news page this row leads to the user centre, which tiles() then requires.
        tap(view(panel, R.id.linear_layout_bind_phone));
        RecyclerView grid = tiles();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.user_model_name);
            if (name.getCurrentTextColor() == activity.getResources().getColor(R.color.ch_white)) {
                names.append(names.length() > 0 ? ", " : "").append(name.getText());
            }
        }
        return names.toString();
    }

    private RecyclerView tiles() {
        page(panel, UserModelFragment.class);
        RecyclerView grid = view(panel, R.id.user_model_recycler_view);
        // The grid always draws seven tiles, clickable or not; waiting for all seven keeps a
        // partly drawn grid from being read.
        until(() -> grid.getChildCount() == 7);
        return grid;
    }

    /**
     * Finds the first tile whose name matches exactly and taps it whether it is clickable or not;
     * a missing name fails the test.
     */
    private void tapTile(String name) throws Exception {
        RecyclerView grid = tiles();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.user_model_name)).getText())) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }
}
