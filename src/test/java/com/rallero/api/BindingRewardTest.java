/*
 * Robolectric tests, built on PanelSupport, of claiming the binding reward from the script. A
 * guest with no bound mobile gets GetBindingRewardDialog, binds a fresh number with its SMS code
 * and receives code 1; a later claim is refused with code 0 and opens no new dialog. A user who
 * bound the mobile in the user centre gets code 1 at once and sees no dialog. Each claim sends
 * SDK_BINDING_REWARD through the RuntimeProxy and records the script's answers.
 */
package com.rallero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import sjh.game.PanelSupport;
import sjh.game.TestSupport;

/** The script's SDK_BINDING_REWARD, which RuntimeProxy passes to RalleRo.getBindingReward. */
@RunWith(RobolectricTestRunner.class)
public class BindingRewardTest extends PanelSupport {

    @Test
    public void withoutBoundMobileDialogBindsAndClaimsThenSecondClaimIsRefused() throws Exception {
        loginGuest();
        TestSupport.Script script = claim();
        GetBindingRewardDialog dialog = dialog(GetBindingRewardDialog.class);
        bind(dialog, R.id.bind_reward_mobile_edit, R.id.bind_reward_send_verify_tv, R.id.bind_reward_verify_edit, R.id.bind_reward_confirm_tv);
        waitFor(() -> script.last() != null);
        // Code 1 is the success answer to the script, and the dialog must close after it.
        assertEquals(1, script.last().getInt("code"));
        assertFalse(dialog.isShowing());

        TestSupport.Script again = claim();
        waitFor(() -> again.last() != null);
        JSONObject refused = again.last();
        assertEquals(0, refused.getInt("code"));
        assertEquals("The binding reward has already been received", refused.getString("errorMsg"));
        // Only one reward dialog was ever shown, so the refused claim did not open another.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GetBindingRewardDialog).count());
    }

    @Test
    public void withMobileBoundInUserCentreRewardIsClaimedAtOnce() throws Exception {
        loginGuest();
        CustomerPorSdkDialog panel = openPanel(CustomerPorSdkDialog.class);
        tap(view(panel, R.id.linear_layout_bind_phone));
        RecyclerView tiles = view(page(panel, UserModelFragment.class), R.id.user_model_recycler_view);
        // The sixth tile of the user centre grid leads to BindPhoneFragment.
        tap(row(tiles, 5));
        BindPhoneFragment bindPhone = page(panel, BindPhoneFragment.class);
        bind(bindPhone, R.id.mobile_need_input_edit, R.id.send_verify_btn_tv, R.id.verify_need_input_edit, R.id.confirm_btn_tv);
        // The claim is sent only after the session reports the mobile as bound.
        waitFor(() -> SdkSession.getInstance().IsBindMobile());

        TestSupport.Script script = claim();
        waitFor(() -> script.last() != null);
        assertEquals(1, script.last().getInt("code"));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GetBindingRewardDialog).count());
    }

    private static TestSupport.Script claim() {
        TestSupport.Script script = new TestSupport.Script();
        activity.getRuntimeProxy().sendMessageToPlatform("{\"type\":\"SDK_BINDING_REWARD\",\"playerId\":\"r1\",\"serverId\":\"s1\"}", script);
        return script;
    }

    /** Types a new mobile number, asks for the SMS code and confirms with it. */
    private static void bind(Object where, int mobileEdit, int send, int codeEdit, int confirm) {
        // A "9" followed by the first nine digits of nanoTime gives ten digits, which is within
        // the 8 to 11 digits that VerifyFormatUtil's mobile pattern accepts, and differs from run
        // to run.
        String mobile = "9" + String.valueOf(System.nanoTime()).substring(0, 9);
        ((EditText) view(where, mobileEdit)).setText(mobile);
        tap(view(where, send));
        waitFor(() -> printedCode(mobile) != null);
        ((EditText) view(where, codeEdit)).setText(printedCode(mobile));
        tap(view(where, confirm));
    }
}
