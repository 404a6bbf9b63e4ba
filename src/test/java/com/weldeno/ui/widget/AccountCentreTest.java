/*
 * Robolectric tests that log a guest in with the PanelSupport helpers, tap the float window to
 * open a panel, and check what the panel and its pages show. Tests without a qualifier open the
 * portrait CustomerPorSdkDialog, and tests under the "land" qualifier open the landscape
 * CustomerSdkDialog. PanelSupport's @Before and @After reset the install, so no session, float
 * window or page static carries from one test to the next. Waits go through until and page, which
 * idle the main looper in 100 ms steps until a condition holds and no loading dialog shows. tap
 * sleeps 600 ms first so ViewUtil.isFastClick keeps each tap.
 */
package com.weldeno.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallero.api.R;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.fragment.AccountUpgradeFragment;
import com.weldeno.ui.fragment.AllRecordFragment;
import com.weldeno.ui.fragment.BindEmailFragment;
import com.weldeno.ui.fragment.BindPhoneFragment;
import com.weldeno.ui.fragment.CheckInPointsFragment;
import com.weldeno.ui.fragment.CouponFragment;
import com.weldeno.ui.fragment.CustomerServiceFragment;
import com.weldeno.ui.fragment.EncounterWelfareFragment;
import com.weldeno.ui.fragment.ForgetPwdFragment;
import com.weldeno.ui.fragment.GiftFragment;
import com.weldeno.ui.fragment.MisoperationRecoveryFragment;
import com.weldeno.ui.fragment.MyFragment;
import com.weldeno.ui.fragment.NewsFragment;
import com.weldeno.ui.fragment.PointMallFragment;
import com.weldeno.ui.fragment.StolenRecoveryFragment;
import com.weldeno.ui.fragment.UserLevelFragment;
import com.weldeno.ui.fragment.UserModelFragment;
import com.weldeno.ui.fragment.VipCouponFragment;
import com.weldeno.ui.fragment.VipGiftFragment;
import com.weldeno.ui.fragment.VipRechargeFragment;
import com.weldeno.ui.fragment.VipRuleFragment;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sjh.game.PanelSupport;

/**
 * The float window and both panels after a guest login: how they open, their menus, and the
 * landscape header's sign-in, badges, recharge and logout entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest extends PanelSupport {
    @Test
    public void guestLoginShowsFloatWindowThatOpensPortraitPanel() throws Exception {
        // Logs in through RuntimeProxy, the script's path, which this portrait-panel test uses.
        loginGuest();
        MuuFloatWindow window = floatWindow();
        assertEquals(View.VISIBLE, window.getVisibility());

        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        // Opening the panel is expected to hide the float window until the panel closes.
        assertEquals(View.GONE, window.getVisibility());
        page(panel, NewsFragment.class);
        // The portrait panel's user-centre row is linear_layout_bind_phone; the landscape test
        // passes linear_layout_bind_mobile for the same slot.
        checkMenu(panel, R.id.linear_layout_bind_phone);

        panel.dismiss();
        // The dismissal runs on the main looper, so the float window shows again only after it is
        // idled.
        settle();
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGameGetsLandscapePanelWithPlayerHeader() throws Exception {
        // Logs in through RalleRo.init with LANDSCAPE, so the float window opens the landscape
        // panel.
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        assertEquals(View.GONE, floatWindow().getVisibility());
        // The header name is expected to read "M" followed by the current user id.
        assertEquals("M" + SdkSession.getInstance().getCurrentUserId(), text(panel, R.id.user_name_tv));
        // The header fills in after the panel opens, so the level is read only once the sign-in
        // image is enabled.
        until(() -> view(panel, R.id.user_qiandao_img).isEnabled());
        assertEquals("LV0", text(panel, R.id.user_level_tv));
        // the news page's own (portrait) header stays hidden
        assertEquals(View.GONE, page(panel, NewsFragment.class).getView().findViewById(R.id.news_fragment_top_cons_layout).getVisibility());
        checkMenu(panel, R.id.linear_layout_bind_mobile);
    }

    /** Each row opens its page and is the only one drawn highlighted. */
    private static void checkMenu(DialogFragment panel, int userCentreRow) throws Exception {
        // rows and pages are parallel arrays: rows[i] must open pages[i]. For example, index 4 is
        // the caller's user-centre row and must open UserModelFragment. A new row needs its page
        // added at the same index.
        int[] rows = {R.id.linear_layout_recharge_record, R.id.linear_layout_account_upgrade, R.id.linear_layout_bind_email,
                R.id.linear_layout_modify_pwd, userCentreRow, R.id.linear_layout_point_mall, R.id.linear_layout_news_banner};
        Class<?>[] pages = {AllRecordFragment.class, AccountUpgradeFragment.class, BindEmailFragment.class,
                ForgetPwdFragment.class, UserModelFragment.class, PointMallFragment.class, NewsFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(view(panel, rows[i]));
            // asSubclass is needed because pages is a Class<?> array. An entry that is not a
            // Fragment would throw ClassCastException here.
            page(panel, pages[i].asSubclass(android.app.Fragment.class));
            for (int j = 0; j < rows.length; j++) {
                // Each row's label is taken as the LinearLayout's child at index 1, so a row laid
                // out differently fails this cast or checks the wrong child.
                TextView label = (TextView) ((LinearLayout) view(panel, rows[j])).getChildAt(1);
                // The label text is the assertion message. After row i is tapped, only label j ==
                // i may have the click colour and every other label must be white. For example,
                // after the third tap (i = 2, bind email), only j = 2 is expected in
                // muu_color_tv_click.
                assertEquals(label.getText().toString(), activity.getResources().getColor(i == j ? R.color.muu_color_tv_click : R.color.ch_white),
                        label.getCurrentTextColor());
            }
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void headerSignInAddsServerPointsOnceADay() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        View signIn = view(panel, R.id.user_qiandao_img);
        until(signIn::isEnabled);
        // a sign-in tap right after a tap on the avatar is dropped and leaves nothing loading
        tapAndAtOnce(view(panel, R.id.main_user_head_img), signIn);
        // The dropped tap must have started no request, so no loading dialog is showing.
        assertFalse(loading());
        // send waits for the loading dialog to close, so the sign-in answer is in before the
        // result label is read.
        send(signIn);
        // The sign-in is expected to show "+3" and then disable its image.
        assertEquals("+3", text(panel, R.id.qiandao_success_tv));
        assertFalse(signIn.isEnabled());

        panel.dismiss();
        settle();
        CustomerSdkDialog again = openPanel(CustomerSdkDialog.class);
        // In the reopened panel, the stored points under SP_POINT_KEY must become "3", the three
        // points just added.
        until(() -> "3".equals(SpUtil.getString(activity, MuuConsts.SP_POINT_KEY, "")));
        // The new panel instance must also show sign-in as already used.
        assertFalse(view(again, R.id.user_qiandao_img).isEnabled());
    }

    @Test
    @Config(qualifiers = "land")
    public void badgeHiddenOnceItsEntryWasTapped() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        // Both badges must be showing before the coupon entry is tapped, otherwise the later GONE
        // checks would prove nothing.
        until(() -> view(panel, R.id.view_coupon_tips).getVisibility() == View.VISIBLE
                && view(panel, R.id.view_gift_tips).getVisibility() == View.VISIBLE);
        // The customer row opens CouponFragment, which hides the coupon badge.
        tap(view(panel, R.id.main_linearlayout_customer));
        page(panel, CouponFragment.class);
        assertEquals(View.GONE, view(panel, R.id.view_coupon_tips).getVisibility());

        panel.dismiss();
        settle();
        CustomerSdkDialog again = openPanel(CustomerSdkDialog.class);
        // Waiting for the gift badge shows the reopened panel has loaded its badges, so the coupon
        // badge's GONE is its settled state and not the state before loading.
        until(() -> view(again, R.id.view_gift_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(again, R.id.view_coupon_tips).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void rechargeEntryOpensAutoLoginPageAndHidesWhileLightIsOff() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        tap(view(panel, R.id.main_linearlayout_recharge));
        // The recharge row starts an ACTION_VIEW intent. browse fetches the page at its URL, which
        // must name the logged-in player.
        assertTrue(browse(shadowOf(activity).getNextStartedActivity()).contains("Player: M" + SdkSession.getInstance().getCurrentUserId()));

        // With "0" stored under "muu_sdk_light", the next panel opened is expected to hide the
        // recharge row.
        SpUtil.putString(activity, "muu_sdk_light", "0");
        panel.dismiss();
        settle();
        assertEquals(View.GONE, view(openPanel(CustomerSdkDialog.class), R.id.main_linearlayout_recharge).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void logoutEntryEndsSessionAndTellsGame() throws Exception {
        // The Game callback is kept so its loggedOut flag can be checked after the logout tap.
        Game game = landscapeGuestLogin();
        tap(view(openPanel(CustomerSdkDialog.class), R.id.main_linearlayout_logout));
        assertTrue(game.loggedOut);
        assertFalse(SdkSession.getInstance().isLogin());
        // floatWindow returns null when no MuuFloatWindow is left in the content view, so the
        // float window must be removed.
        assertNull(floatWindow());
    }

    /**
     * The player went through every page of the portrait panel and closed it; the game, now in
     * landscape, logs in again. Each page's back and the account tiles lead on in the landscape
     * panel alone, not in the closed one.
     */
    @Test
    @Config(qualifiers = "land")
    public void pagesLeadOnInTheOpenPanelNotInAClosedOneOfTheOtherType() throws Exception {
        loginGuest();
        CustomerPorSdkDialog closed = openPanel(CustomerPorSdkDialog.class);
        // Shows every page index from 0 to 20 while the portrait panel is the host. The pages keep
        // their host panel in statics, and these are not cleared before the second login.
        for (int page = 0; page <= 20; page++) {
            closed.replaceFragment(page);
            settle();
        }
        // After the loop the panel is expected to show PointMallFragment.
        page(closed, PointMallFragment.class);
        closed.dismiss();
        settle();

        // The second login runs in the same test, so the statics set by the closed panel are still
        // in place.
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        // Each row holds the index passed to replaceFragment, the page it must show, the id of
        // that page's back view, and the page that back must lead to. For example, {11,
        // VipRechargeFragment, level back, UserLevelFragment} shows VipRechargeFragment and
        // expects UserLevelFragment after back.
        Object[][] backs = {
                {1, MyFragment.class, R.id.my_linear_layout_back, UserModelFragment.class},
                {4, BindEmailFragment.class, R.id.bind_email_linear_layout_back, UserModelFragment.class},
                {5, BindPhoneFragment.class, R.id.bind_mobile_linear_layout_back, UserModelFragment.class},
                {6, CustomerServiceFragment.class, R.id.customer_server_linear_layout_back, UserModelFragment.class},
                {9, GiftFragment.class, R.id.gift_linear_layout_back, NewsFragment.class},
                {13, UserLevelFragment.class, R.id.level_linear_layout_back, UserModelFragment.class},
                {11, VipRechargeFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {12, VipRuleFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {14, VipGiftFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {15, VipCouponFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {16, CheckInPointsFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {17, EncounterWelfareFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {18, StolenRecoveryFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
                {19, MisoperationRecoveryFragment.class, R.id.level_linear_layout_back, UserLevelFragment.class},
        };
        for (Object[] back : backs) {
            panel.replaceFragment((Integer) back[0]);
            Fragment shown = page(panel, (Class<? extends Fragment>) back[1]);
            // The back view is looked up in the shown page's own view, since several pages share
            // level_linear_layout_back.
            tap(view(shown, (Integer) back[2]));
            // The target page must appear in the landscape panel's content, so a back that leads
            // into the closed panel fails this wait.
            page(panel, (Class<? extends Fragment>) back[3]);
        }
        tap(view(panel, R.id.main_linearlayout_customer));
        tap(view(page(panel, CouponFragment.class), R.id.coupon_linear_layout_back));
        page(panel, NewsFragment.class);

        panel.replaceFragment(0);
        // Tapping the first tile of the user-model list must open UserLevelFragment in the open
        // panel.
        tap(row(view(page(panel, UserModelFragment.class), R.id.user_model_recycler_view), 0));
        page(panel, UserLevelFragment.class);
    }
}
