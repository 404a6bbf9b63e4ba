package com.weldeno.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallero.api.R;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.fragment.AccountUpgradeFragment;
import com.weldeno.ui.fragment.AllRecordFragment;
import com.weldeno.ui.fragment.BindEmailFragment;
import com.weldeno.ui.fragment.CouponFragment;
import com.weldeno.ui.fragment.ForgetPwdFragment;
import com.weldeno.ui.fragment.NewsFragment;
import com.weldeno.ui.fragment.PointMallFragment;
import com.weldeno.ui.fragment.UserModelFragment;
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
        loginGuest();
        MuuFloatWindow window = floatWindow();
        assertEquals(View.VISIBLE, window.getVisibility());

        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        assertEquals(View.GONE, window.getVisibility());
        page(panel, NewsFragment.class);
        checkMenu(panel, R.id.linear_layout_bind_phone);

        panel.dismiss();
        settle();
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGameGetsLandscapePanelWithPlayerHeader() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        assertEquals(View.GONE, floatWindow().getVisibility());
        assertEquals("M" + SdkSession.getInstance().getCurrentUserId(), text(panel, R.id.user_name_tv));
        until(() -> view(panel, R.id.user_qiandao_img).isEnabled());
        assertEquals("LV0", text(panel, R.id.user_level_tv));
        // the news page's own (portrait) header stays hidden
        assertEquals(View.GONE, page(panel, NewsFragment.class).getView().findViewById(R.id.news_fragment_top_cons_layout).getVisibility());
        checkMenu(panel, R.id.linear_layout_bind_mobile);
    }

    /** Each row opens its page and is the only one drawn highlighted. */
    private static void checkMenu(DialogFragment panel, int userCentreRow) throws Exception {
        int[] rows = {R.id.linear_layout_recharge_record, R.id.linear_layout_account_upgrade, R.id.linear_layout_bind_email,
                R.id.linear_layout_modify_pwd, userCentreRow, R.id.linear_layout_point_mall, R.id.linear_layout_news_banner};
        Class<?>[] pages = {AllRecordFragment.class, AccountUpgradeFragment.class, BindEmailFragment.class,
                ForgetPwdFragment.class, UserModelFragment.class, PointMallFragment.class, NewsFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(view(panel, rows[i]));
            page(panel, pages[i].asSubclass(android.app.Fragment.class));
            for (int j = 0; j < rows.length; j++) {
                TextView label = (TextView) ((LinearLayout) view(panel, rows[j])).getChildAt(1);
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
        send(signIn);
        assertEquals("+3", text(panel, R.id.qiandao_success_tv));
        assertFalse(signIn.isEnabled());

        panel.dismiss();
        settle();
        CustomerSdkDialog again = openPanel(CustomerSdkDialog.class);
        until(() -> "3".equals(SpUtil.getString(activity, MuuConsts.SP_POINT_KEY, "")));
        assertFalse(view(again, R.id.user_qiandao_img).isEnabled());
    }

    @Test
    @Config(qualifiers = "land")
    public void badgeHiddenOnceItsEntryWasTapped() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        until(() -> view(panel, R.id.view_coupon_tips).getVisibility() == View.VISIBLE
                && view(panel, R.id.view_gift_tips).getVisibility() == View.VISIBLE);
        tap(view(panel, R.id.main_linearlayout_customer));
        page(panel, CouponFragment.class);
        assertEquals(View.GONE, view(panel, R.id.view_coupon_tips).getVisibility());

        panel.dismiss();
        settle();
        CustomerSdkDialog again = openPanel(CustomerSdkDialog.class);
        until(() -> view(again, R.id.view_gift_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(again, R.id.view_coupon_tips).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void rechargeEntryOpensAutoLoginPageAndHidesWhileLightIsOff() throws Exception {
        landscapeGuestLogin();
        CustomerSdkDialog panel = openPanel(CustomerSdkDialog.class);
        tap(view(panel, R.id.main_linearlayout_recharge));
        assertTrue(browse(shadowOf(activity).getNextStartedActivity()).contains("Player: M" + SdkSession.getInstance().getCurrentUserId()));

        SpUtil.putString(activity, "muu_sdk_light", "0");
        panel.dismiss();
        settle();
        assertEquals(View.GONE, view(openPanel(CustomerSdkDialog.class), R.id.main_linearlayout_recharge).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void logoutEntryEndsSessionAndTellsGame() throws Exception {
        Game game = landscapeGuestLogin();
        tap(view(openPanel(CustomerSdkDialog.class), R.id.main_linearlayout_logout));
        assertTrue(game.loggedOut);
        assertFalse(SdkSession.getInstance().isLogin());
        assertNull(floatWindow());
    }
}
