package com.rallero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sjh.game.PanelSupport.page;
import static sjh.game.PanelSupport.row;
import static sjh.game.PanelSupport.tap;
import static sjh.game.PanelSupport.view;
import static sjh.game.TestSupport.waitFor;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.GetBindingRewardDialog;
import com.weldeno.ui.fragment.BindPhoneFragment;
import com.weldeno.ui.fragment.UserModelFragment;
import com.weldeno.ui.widget.CustomerPorSdkDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sjh.game.MainActivity;
import sjh.game.PanelSupport;
import sjh.game.TestSupport;

/** The script's SDK_BINDING_REWARD, which RuntimeProxy passes to RalleRo.getBindingReward. */
@RunWith(RobolectricTestRunner.class)
public class BindingRewardTest {

    @Test
    public void withoutBoundMobileDialogBindsAndClaimsThenSecondClaimIsRefused() throws Exception {
        MainActivity activity = PanelSupport.loginGuest();
        TestSupport.Script script = claim(activity);
        GetBindingRewardDialog dialog = PanelSupport.dialog(GetBindingRewardDialog.class);
        bind(dialog, "bind_reward_mobile_edit", "bind_reward_send_verify_tv", "bind_reward_verify_edit", "bind_reward_confirm_tv");
        waitFor(() -> script.last() != null);
        assertEquals(1, script.last().getInt("code"));
        assertFalse(dialog.isShowing());

        TestSupport.Script again = claim(activity);
        waitFor(() -> again.last() != null);
        JSONObject refused = again.last();
        assertEquals(0, refused.getInt("code"));
        assertEquals("The binding reward has already been received", refused.getString("errorMsg"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GetBindingRewardDialog).count());
    }

    @Test
    public void withMobileBoundInUserCentreRewardIsClaimedAtOnce() throws Exception {
        MainActivity activity = PanelSupport.loginGuest();
        CustomerPorSdkDialog panel = PanelSupport.openPanel(activity);
        tap(view(panel, "linear_layout_bind_phone"));
        RecyclerView tiles = view(page(panel, UserModelFragment.class), "user_model_recycler_view");
        tap(row(tiles, 5));
        BindPhoneFragment bindPhone = page(panel, BindPhoneFragment.class);
        bind(bindPhone, "mobile_need_input_edit", "send_verify_btn_tv", "verify_need_input_edit", "confirm_btn_tv");
        waitFor(() -> SdkSession.getInstance().IsBindMobile());

        TestSupport.Script script = claim(activity);
        waitFor(() -> script.last() != null);
        assertEquals(1, script.last().getInt("code"));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GetBindingRewardDialog).count());
    }

    private static TestSupport.Script claim(MainActivity activity) {
        TestSupport.Script script = new TestSupport.Script();
        activity.getRuntimeProxy().sendMessageToPlatform("{\"type\":\"SDK_BINDING_REWARD\",\"playerId\":\"r1\",\"serverId\":\"s1\"}", script);
        return script;
    }

    /** Types a new mobile number, asks for the SMS code and confirms with it. */
    private static void bind(Object where, String mobileEdit, String send, String codeEdit, String confirm) {
        String mobile = "9" + String.valueOf(System.nanoTime()).substring(0, 9);
        ((EditText) view(where, mobileEdit)).setText(mobile);
        tap(view(where, send));
        ((EditText) view(where, codeEdit)).setText(PanelSupport.smsCode(mobile));
        tap(view(where, confirm));
    }
}
