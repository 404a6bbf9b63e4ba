package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.PanelSupport.page;
import static sjh.game.PanelSupport.row;
import static sjh.game.PanelSupport.tap;
import static sjh.game.PanelSupport.view;
import static sjh.game.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.moduel.account.AccountGiftRecevieDialog;
import com.weldeno.moduel.account.CouponDialog;
import com.weldeno.moduel.account.ReceiveGiftDialog;
import com.weldeno.moduel.account.adapter.GiftAdapter;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sjh.game.MainActivity;
import sjh.game.PanelSupport;

/** A guest's gift centre and coupon pages, and the coupon dialog on entering the game. */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndCouponsTest {

    @Test
    public void claimingGiftShowsItsCodeAndListsItUnderMyGifts() throws Exception {
        MainActivity activity = PanelSupport.loginGuest();
        CustomerPorSdkDialog panel = PanelSupport.openPanel(activity);
        tap(view(panel, "main_linearlayout_gift"));
        GiftFragment gifts = page(panel, GiftFragment.class);
        RecyclerView list = view(gifts, "gift_recycler_view");
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(view(row(list, 0), "gift_receive_btn"));
        tap(view(PanelSupport.dialog(ReceiveGiftDialog.class), "sure_receive_btn"));
        Dialog done = PanelSupport.dialog(AccountGiftRecevieDialog.class);
        String code = ((TextView) view(done, "gift_code_tv")).getText().toString();
        assertTrue(code, code.startsWith("NEW"));
        tap(view(done, "sure_tv"));
        // the list reloads: the gift is claimed now
        waitFor(() -> view(row(list, 0), "cons_layout_invalid").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(row(list, 0), "gift_receive_btn").getVisibility());

        tap(view(gifts, "my_gift_tv"));
        RecyclerView mine = view(gifts, "my_gift_recycler_view");
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(code, ((TextView) view(row(mine, 0), "my_gift_code_tv")).getText().toString());
        tap(view(row(mine, 0), "copy_btn_tv"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void couponDialogOnEnteringGameLeadsToCouponsWhereReceivingMovesCouponToMine() throws Exception {
        MainActivity activity = PanelSupport.loginGuest();
        PanelSupport.enterGame(activity, "1", "r1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView offered = view(dialog, "CouponRecycerView");
        assertEquals(3, offered.getAdapter().getItemCount());
        tap(view(dialog, "go_to_coupon_btn"));

        CustomerPorSdkDialog panel = PanelSupport.waitForPanel(activity);
        CouponFragment coupons = page(panel, CouponFragment.class);
        RecyclerView claimable = view(coupons, "coupon_list_recycler_view");
        waitFor(() -> claimable.getAdapter().getItemCount() == 3);
        View first = row(claimable, 0);
        String title = ((TextView) view(first, "coupon_title_tv")).getText().toString();
        tap(view(first, "coupon_btn_tv"));
        waitFor(() -> view(coupons, "my_coupon_recyclerview") != null);
        RecyclerView mine = view(coupons, "my_coupon_recyclerview");
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(title, ((TextView) view(row(mine, 0), "coupon_title_tv")).getText().toString());
        assertTrue(view(coupons, "can_use_coupon_tv").isSelected());
        tap(view(row(mine, 0), "coupon_btn_tv"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getDataString(), web.getDataString().contains("login/autoLogin?game_id=52"));

        tap(view(coupons, "available_coupon_tv"));
        waitFor(() -> view(coupons, "coupon_list_recycler_view") != null);
        RecyclerView left = view(coupons, "coupon_list_recycler_view");
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 2);
    }

    @Test
    public void couponDialogStaysAwayForTheDayOnceItsBoxIsTicked() throws Exception {
        MainActivity activity = PanelSupport.loginGuest();
        PanelSupport.enterGame(activity, "1", "r1");
        waitFor(() -> couponDialogs() == 1L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(view(dialog, "checkbox_linear_layout"));
        assertTrue(((CheckBox) view(dialog, "coupon_check_box")).isChecked());
        tap(view(dialog, "close_img"));
        assertFalse(dialog.isShowing());

        PanelSupport.enterGame(activity, "1", "r1");
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1L, couponDialogs());

        // a tick from another day no longer counts
        SpUtil.putString(activity, MuuConsts.SP_COUPON_CHECK, "1" + MuuConsts.SPLIT_STRING + "2000-01-01");
        PanelSupport.enterGame(activity, "1", "r1");
        waitFor(() -> couponDialogs() == 2L);
    }

    @Test
    public void giftRowOffersClaimOnlyWhileUnclaimedAndSomeLeft() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(new GiftAdapter(Arrays.asList(gift("0", "35"), gift("0", "0"), gift("1", "35")), activity));

        View open = row(list, 0);
        assertEquals(View.VISIBLE, view(open, "gift_receive_btn").getVisibility());
        assertEquals(View.GONE, view(open, "cons_layout_invalid").getVisibility());
        assertEquals("Left 35%", ((TextView) view(open, "gift_surplus_quantity")).getText().toString());
        assertEquals(35, ((ProgressBar) view(open, "gift_surplus_quantity_pb")).getProgress());
        String[] closed = {"All claimed", "Claimed"};
        for (int i = 1; i <= 2; i++) {
            View row = row(list, i);
            assertEquals(View.GONE, view(row, "gift_receive_btn").getVisibility());
            assertEquals(View.VISIBLE, view(row, "cons_layout_invalid").getVisibility());
            assertEquals(closed[i - 1], ((TextView) view(row, "gift_recevie_status_tv")).getText().toString());
        }
    }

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
