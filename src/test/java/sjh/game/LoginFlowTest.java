/*
 * Tests that drive init, login, logout and account switching as a game does, through RuntimeProxy
 * calls or RalleRo, with the player's taps on the SDK dialogs. Each test starts from
 * PanelSupport's fresh install with the local server running. The tests check what reaches the
 * script: Script replies, and the JavaScript strings ConchJNI records. They also check SdkSession,
 * the saved user in UserDBHelper, and which dialogs were shown. Waits idle the main looper until a
 * condition holds, and taps sleep past ViewUtil.isFastClick's 500 ms guard.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static sjh.game.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.rallero.api.InitCallBack;
import com.rallero.api.R;
import com.rallero.api.RalleRo;
import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.account.AccountUpdaSuccessDialog;
import com.weldeno.moduel.account.AccountUpdateDialog;
import com.weldeno.moduel.account.AccountVisitorLoginDialog;
import com.weldeno.moduel.login.AllLoginDialog;
import com.weldeno.moduel.login.FbLogic;
import com.weldeno.moduel.login.LoginUserInfo;
import com.weldeno.moduel.login.NewLoginDialog;
import com.weldeno.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ConchJNI;
import sjh.game.utils.Installation;

/**
 * Init, login, logout and account switch as the game's script drives them through RuntimeProxy
 * (and a game through RalleRo), with the player's taps on the SDK dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends PanelSupport {
    /**
     * Each logout notification is this prefix followed by "true)" or "false)", which the tests
     * compare against ConchJNI's recorded scripts.
     */
    private static final String LOGOUT_JS = "window && window.onNativeSendLogoutCallback && window.onNativeSendLogoutCallback(";

    @Test
    public void initFinishesWithServerConfigurationOrFalseWithoutIt() throws Exception {
        // Collects each initFinished result in order: index 0 is from the init without a server,
        // index 1 from the init with the test server.
        List<Boolean> results = new ArrayList<>();
        InitCallBack callBack = new InitCallBack() {
            @Override
            public void initFinished(boolean success) {
                results.add(success);
            }

            @Override
            public void updateDialogClosed() {
            }
        };
        // no server at the manifest's address: init still finishes, with false
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("Muu_Server_Url", "http://localhost:1/");
        RalleRo.init(activity, activity.getApplication(), RalleRo.LANDSCAPE, false, callBack);
        waitFor(() -> results.size() == 1);
        assertFalse(results.get(0));

        // Points the manifest's server URL at the test server's port before the second init.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("Muu_Server_Url", "http://localhost:" + TestSupport.PORT + "/");
        RalleRo.init(activity, activity.getApplication(), RalleRo.LANDSCAPE, true, callBack);
        // With true as the fourth argument, a dialog is showing right after init is called; it
        // must close once init finishes with true.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1));
        assertFalse(splash.isShowing());
        SdkSession session = SdkSession.getInstance();
        assertEquals(RalleRo.LANDSCAPE, session.getOrientation());
        assertEquals(52, session.getAppId());
        // The session's device number must be the one Installation reports for this install.
        assertEquals(Installation.reportDeviceId(activity), session.getDeviceNo());
        assertEquals(43770, session.getSourceInfoEntry().versionCode);
        assertEquals("0", SpUtil.getString(activity, MuuConsts.SP_GV_CHECK, ""));
        assertEquals("1", SpUtil.getString(activity, "muu_sdk_light", ""));
    }

    @Test
    public void guestLoginIsSavedAndNextLoginIsSilentWithSavedToken() throws Exception {
        TestSupport.Script login = loginGuest();
        String userId = login.last().getString("openId");
        String token = login.last().getString("token");
        // The guest is saved in UserDBHelper with account type "2" and a non-empty auto token.
        LoginUserInfo saved = UserDBHelper.getUser(activity, userId);
        assertEquals("2", saved.accountType);
        assertFalse(saved.autoToken.isEmpty());

        // Dialogs shown so far are counted so that only the ones shown during the second login are
        // checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The same Script is reused, so the silent login's answer is its second reply.
        proxy.login("{}", login);
        waitFor(() -> login.replies.size() == 2);
        assertEquals(userId, login.last().getString("openId"));
        // The silent login must hand out a new token and store a new auto token.
        assertNotEquals(token, login.last().getString("token"));
        assertNotEquals(saved.autoToken, UserDBHelper.getUser(activity, userId).autoToken);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog instanceof AllLoginDialog);
        }
    }

    @Test
    public void secondGuestLoginOffersUpgradeThenAccountLogsInByPassword() throws Exception {
        TestSupport.Script login = loginGuest();
        // The first guest login is not expected to offer the upgrade dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(AccountVisitorLoginDialog.class::isInstance));
        String guestId = login.last().getString("openId");

        // switchUser before login makes the login dialog show again, and this second guest tap
        // leads to AccountVisitorLoginDialog.
        proxy.switchUser("{}", null);
        proxy.login("{}", login);
        tapGuest();
        tap(view(dialog(AccountVisitorLoginDialog.class), R.id.agree_update_tv));
        AccountUpdateDialog update = dialog(AccountUpdateDialog.class);
        // The nanoTime suffix makes the account name new on each run, so it never clashes with one
        // already registered.
        String account = "u" + System.nanoTime();
        type(update, R.id.update_account_et, account);
        type(update, R.id.update_password_et, "secret1");
        type(update, R.id.update_password_confirm_et, "secret1");
        tap(view(update, R.id.update_account_sure_tv));
        Dialog success = dialog(AccountUpdaSuccessDialog.class);
        assertEquals(account, text(success, R.id.muu_account_tv));
        // After the upgrade the account type is expected to be "1".
        assertEquals("1", SdkSession.getInstance().getAccountType());
        tap(view(success, R.id.update_success_sure_tv));

        proxy.switchUser("{}", null);
        proxy.login("{}", login);
        tap(view(dialog(AllLoginDialog.class), R.id.account_login_btn));
        NewLoginDialog form = dialog(NewLoginDialog.class);
        type(form, R.id.new_login_account_et, account);
        type(form, R.id.new_login_password_et, "wrong-secret");
        // The reply count is taken before the tap so each wait can look for exactly one new reply.
        int replies = login.replies.size();
        tap(view(form, R.id.new_login_btn));
        waitFor(() -> login.replies.size() == replies + 1);
        // A wrong password reaches the script as result -3 and is also shown as a toast; the form
        // stays open for another try.
        assertEquals(-3, login.last().getInt("result"));
        assertEquals("Wrong password", login.last().getString("resultMsg"));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        type(form, R.id.new_login_password_et, "secret1");
        tap(view(form, R.id.new_login_btn));
        waitFor(() -> login.replies.size() == replies + 2);
        // Logging in with the upgraded account yields the guest's original openId, so the upgrade
        // keeps the same user.
        assertEquals(guestId, login.last().getString("openId"));
        assertEquals(account, SdkSession.getInstance().getUserName());
        assertEquals("1", SdkSession.getInstance().getAccountType());
        assertFalse(form.isShowing());
    }

    @Test
    public void facebookCancelAnswersMinusTwo() throws Exception {
        TestSupport.Script login = new TestSupport.Script();
        proxy.init("{}", new TestSupport.Script());
        proxy.login("{}", login);
        AllLoginDialog dialog = dialog(AllLoginDialog.class);
        tap(view(dialog, R.id.facebook_login_btn));
        // The Facebook button must start FacebookActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // the Facebook activity comes back cancelled, through MainActivity to RuntimeProxy
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> login.last() != null);
        // A cancelled Facebook login answers the script with -2 and "Canceled". The login dialog
        // stays open and FbLogic stays uninitialised.
        assertEquals(-2, login.last().getInt("result"));
        assertEquals("Canceled", login.last().getString("resultMsg"));
        assertTrue(dialog.isShowing());
        assertFalse(FbLogic.hasInited());
    }

    @Test
    public void logoutAndSwitchTellScriptAndNextLoginShowsDialog() throws Exception {
        TestSupport.Script login = loginGuest();
        List<String> js = ConchJNI.getScripts();
        // Scripts already recorded are skipped by indexing from start.
        int start = js.size();
        TestSupport.Script reply = new TestSupport.Script();
        String param = "{\"exitGame\":false,\"exitSdk\":true}";
        proxy.logout(param, reply);
        assertEquals(LOGOUT_JS + "false)", js.get(start));
        // The logout reply's type field holds the whole parameter string passed in.
        assertEquals(param, reply.last().getString("type"));
        assertFalse(SdkSession.getInstance().isLogin());
        proxy.exitServer("{}", null);
        // exitServer sends the logout notification with true, while logout, onNewIntent and
        // switchUser each send it with false.
        assertEquals(LOGOUT_JS + "true)", js.get(start + 1));
        proxy.onNewIntent(new Intent());
        assertEquals(LOGOUT_JS + "false)", js.get(start + 2));

        int dialogs = ShadowDialog.getShownDialogs().size();
        proxy.switchUser("{}", null);
        assertEquals(LOGOUT_JS + "false)", js.get(start + 3));
        proxy.login("{}", login);
        dialog(AllLoginDialog.class);
        // After switchUser, login must show a new AllLoginDialog, which raises the shown-dialog
        // count.
        assertTrue(ShadowDialog.getShownDialogs().size() > dialogs);
    }

    @Test
    public void loginWaitsForInitAndDeniedPermissionDefersInitUntilGranted() throws Exception {
        // a denial ends the game: finish() and System.exit(0), trapped here
        SecurityManager trap = new SecurityManager() {
            // Allows every other permission, so the finally block can remove this manager again.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns System.exit into an exception, so the denial's exit is caught here instead of
            // ending the test JVM.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(trap);
        try {
            proxy.onPermissionsStatus(false);
            fail("denial did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The denial must also have finished the activity.
        assertTrue(activity.isFinishing());

        TestSupport.Script login = new TestSupport.Script();
        proxy.init("{}", new TestSupport.Script());
        proxy.login("{}", login);
        shadowOf(Looper.getMainLooper()).idle();
        // Before permission is granted, init and login show no dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // the grant replays init, whose end replays the login
        proxy.onPermissionsStatus(true);
        dialog(AllLoginDialog.class);
        // The login dialog is open but the player has not tapped, so the script has no reply yet.
        assertNull(login.last());

        // A reconnect login answers at once with reconnect "1". The total of one reply shows that
        // no ordinary login reply was sent.
        proxy.login("{\"type\":\"reconnect\"}", login);
        assertEquals("1", login.last().getString("reconnect"));
        assertEquals(1, login.replies.size());
    }
}
