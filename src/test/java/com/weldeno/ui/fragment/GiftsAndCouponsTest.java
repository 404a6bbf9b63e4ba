/*
 * Tests a guest's gift centre, coupon pages and the coupon dialog shown on entering the game,
 * mostly end to end through the panel and server. Gift claims go from ReceiveGiftDialog to
 * AccountGiftRecevieDialog and then to the My gifts tab; coupons go from CouponDialog to
 * CouponFragment, where receiving moves a coupon to the guest's own list. The day-long hiding of
 * the coupon dialog is kept in SpUtil under MuuConsts.SP_COUPON_CHECK, so one test writes that
 * value directly. The GiftAdapter test builds its own activity and list and needs no login.
 */
package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.rallero.api.R;
import com.weldeno.base.MuuConsts;
import com.weldeno.moduel.account.AccountGiftRecevieDialog;
import com.weldeno.moduel.account.CouponDialog;
import com.weldeno.moduel.account.ReceiveGiftDialog;
import com.weldeno.moduel.account.adapter.GiftAdapter;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sjh.game.PanelSupport;

/** A guest's gift centre and coupon pages, and the coupon dialog on entering the game. */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndCouponsTest extends PanelSupport {

    @Test
    public void claimingGiftShowsItsCodeAndListsItUnderMyGifts() throws Exception {
        loginGuest();
        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        tap(view(panel, R.id.main_linearlayout_gift));
        GiftFragment gifts = page(panel, GiftFragment.class);
        RecyclerView list = view(gifts, R.id.gift_recycler_view);
        // The gift list fills only after the server replies.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(view(row(list, 0), R.id.gift_receive_btn));
        tap(view(dialog(ReceiveGiftDialog.class), R.id.sure_receive_btn));
        Dialog done = dialog(AccountGiftRecevieDialog.class);
        String code = text(done, R.id.gift_code_tv);
        // Gift codes issued here start with "NEW"; the code is the message if the assertion fails.
        assertTrue(code, code.startsWith("NEW"));
        tap(view(done, R.id.sure_tv));
        // the list reloads: the gift is claimed now
        waitFor(() -> view(row(list, 0), R.id.cons_layout_invalid).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(row(list, 0), R.id.gift_receive_btn).getVisibility());

        tap(view(gifts, R.id.my_gift_tv));
        RecyclerView mine = view(gifts, R.id.my_gift_recycler_view);
        // The claimed gift is the only one under My gifts.
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(code, text(row(mine, 0), R.id.my_gift_code_tv));
        tap(view(row(mine, 0), R.id.copy_btn_tv));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the gift code on the clipboard as the first clip item.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the session ends on the server: the tab's reload fails and leaves no row of the emptied list
        answer(listener -> LogoutRequestApi.logout(activity, listener));
        tap(view(gifts, R.id.my_gift_tv));
        // Waits for the layout pass after the failed reload, so the child count below reflects it.
        until(() -> !mine.isLayoutRequested());
        assertEquals(0, mine.getChildCount());
    }

    @Test
    public void couponPageRecreatedWithTheGameLeavesOnePageInThePanel() throws Exception {
        loginGuest();
        CustomerPorSdkDialog centre = openPanel(CustomerPorSdkDialog.class);
        tap(view(centre, R.id.main_linearlayout_customer));
        page(centre, CouponFragment.class);
        // Recreating the activity restores the panel and its coupon page from saved state.
        activity.recreate();
        settle();
        // The recreated activity is the resumed one; the old instance is no longer in use.
        Activity game = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        DialogFragment restored = (DialogFragment) game.getFragmentManager().findFragmentByTag("CustomerPorSdkDialog");
        until(() -> restored.getView() != null && !loading());
        // Exactly one fragment may sit in fragment_content after restoring, even though the panel
        // builds its pages again.
        assertEquals(1, restored.getChildFragmentManager().getFragments().stream().filter(fragment -> fragment.getId() == R.id.fragment_content).count());
    }

    @Test
    public void couponDialogOnEnteringGameLeadsToCouponsWhereReceivingMovesCouponToMine() throws Exception {
        loginGuest();
        // Entering server "1" with role "r1" is what brings up the coupon dialog.
        enterGame("1", "r1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView offered = view(dialog, R.id.CouponRecycerView);
        // The dialog offers three coupons.
        assertEquals(3, offered.getAdapter().getItemCount());
        tap(view(dialog, R.id.go_to_coupon_btn));

        CustomerPorSdkDialog panel = panel(CustomerPorSdkDialog.class);
        CouponFragment coupons = page(panel, CouponFragment.class);
        RecyclerView claimable = view(coupons, R.id.coupon_list_recycler_view);
        waitFor(() -> claimable.getAdapter().getItemCount() == 3);
        View first = row(claimable, 0);
        String title = text(first, R.id.coupon_title_tv);
        assertEquals("Recharge bonus: 10", text(first, R.id.coupon_value_tv));
        // Receiving a coupon switches the page to the guest's own coupons, which the null check
        // waits for.
        tap(view(first, R.id.coupon_btn_tv));
        waitFor(() -> view(coupons, R.id.my_coupon_recyclerview) != null);
        RecyclerView mine = view(coupons, R.id.my_coupon_recyclerview);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(title, text(row(mine, 0), R.id.coupon_title_tv));
        assertTrue(view(coupons, R.id.can_use_coupon_tv).isSelected());
        tap(view(row(mine, 0), R.id.coupon_btn_tv));
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Using a coupon opens the web page through auto login for game 52.
        assertTrue(web.getDataString(), web.getDataString().contains("login/autoLogin?game_id=52"));

        tap(view(coupons, R.id.available_coupon_tv));
        waitFor(() -> view(coupons, R.id.coupon_list_recycler_view) != null);
        RecyclerView left = view(coupons, R.id.coupon_list_recycler_view);
        // Two of the three coupons remain claimable after one was received.
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 2);
    }

    @Test
    public void couponDialogStaysAwayForTheDayOnceItsBoxIsTicked() throws Exception {
        loginGuest();
        enterGame("1", "r1");
        // couponDialogs counts every CouponDialog shown during the test, so the counts below grow
        // from 1.
        waitFor(() -> couponDialogs() == 1L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the row ticks the box; closing with it ticked hides the dialog for the rest of
        // the day.
        tap(view(dialog, R.id.checkbox_linear_layout));
        assertTrue(((CheckBox) view(dialog, R.id.coupon_check_box)).isChecked());
        tap(view(dialog, R.id.close_img));
        assertFalse(dialog.isShowing());

        enterGame("1", "r1");
        // Waits 1.5 s of wall time to give a second dialog time to appear; none must.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1L, couponDialogs());

        // a tick from another day no longer counts
        SpUtil.putString(activity, MuuConsts.SP_COUPON_CHECK, "1" + MuuConsts.SPLIT_STRING + "2000-01-01");
        enterGame("1", "r1");
        waitFor(() -> couponDialogs() == 2L);
    }

    @Test
    public void giftRowOffersClaimOnlyWhileUnclaimedAndSomeLeft() {
        // An activity of its own, with the list as content, so rows are laid out without the panel
        // or a login.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Status "0" with 35 left is open, "0" with "0" left is all claimed, and status "1" is
        // already claimed.
        list.setAdapter(new GiftAdapter(Arrays.asList(gift("0", "35"), gift("0", "0"), gift("1", "35")), activity));

        View open = row(list, 0);
        assertEquals(View.VISIBLE, view(open, R.id.gift_receive_btn).getVisibility());
        assertEquals(View.GONE, view(open, R.id.cons_layout_invalid).getVisibility());
        assertEquals("Left 35%", text(open, R.id.gift_surplus_quantity));
        // The surplus value 35 sets the progress bar directly and is shown as "Left 35%".
        assertEquals(35, ((ProgressBar) view(open, R.id.gift_surplus_quantity_pb)).getProgress());
        // Status texts for rows 1 and 2, in that order.
        String[] closed = {"All claimed", "Claimed"};
        for (int i = 1; i <= 2; i++) {
            View row = row(list, i);
            assertEquals(View.GONE, view(row, R.id.gift_receive_btn).getVisibility());
            assertEquals(View.VISIBLE, view(row, R.id.cons_layout_invalid).getVisibility());
            assertEquals(closed[i - 1], text(row, R.id.gift_recevie_status_tv));
        }
    }

    /**
     * Builds a gift with only its status and surplus share set.
     */
    private static GiftBean gift(String status, String share) {
        GiftBean gift = new GiftBean();
        gift.setGiftStatus(status);
        gift.setSurplusQuantity(share);
        return gift;
    }

    private static long couponDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CouponDialog).count();
    }
}
