/*
 * A Robolectric test of when LoginHelper.doLogin logs in without the login dialog. After init
 * against the test server, a guest login leaves a user with an accepted token. The test then saves
 * other users as the newest and checks each case: no token shows AllLoginDialog, a refused token
 * shows the server's message and then the dialog, and with auto-login off even the guest with a
 * good token gets the dialog.
 */
package com.weldeno.moduel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;

import com.rallero.api.InitCallBack;
import com.rallero.api.LoginCallBack;
import com.rallero.api.RalleRo;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.moduel.logout.LogoutRequestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sjh.game.MainActivity;
import sjh.game.TestSupport;

/**
 * The auto-login rule of LoginHelper.doLogin (as RalleRo.login calls it): only the newest saved
 * user, and only with its token, logs in without the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void autoLoginOnlyForNewestSavedUserWithAcceptedToken() throws Exception {
        TestSupport.startServer();
        LogoutRequestApi.exit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every callback appends here. The final check expects only "init true" and "guest", so
        // any login or failure report fails the test.
        List<String> events = new ArrayList<>();
        RalleRo.init(activity, activity.getApplication(), RalleRo.PORTRAIT, false, new InitCallBack() {
            @Override
            public void initFinished(boolean success) {
                events.add("init " + success);
            }

            @Override
            public void updateDialogClosed() {
            }
        });
        waitFor(() -> events.contains("init true"));
        // an older user with a good token
        LoginRequestApi.loginGuest(new IRequestListener<String>() {
            @Override
            public void success(String data) {
                events.add("guest");
            }

            @Override
            public void failed(int code, String msg) {
                events.add("failed " + msg);
            }
        });
        waitFor(() -> events.contains("guest"));
        // Keeps the guest's saved record so that it can be made the newest again later.
        LoginUserInfo guest = UserDBHelper.getUser(activity, SdkSession.getInstance().getCurrentUserId());
        LoginCallBack callBack = new LoginCallBack() {
            @Override
            public void failed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void success(String userName, String openId, String extdata, boolean isShow) {
                events.add("login " + openId);
            }

            @Override
            public void exit() {
            }

            @Override
            public void accountLogout() {
            }
        };

        // the newest user has no token: the dialog, whatever older users have
        LoginUserInfo newest = new LoginUserInfo();
        newest.userId = "900001";
        newest.userName = "newest";
        newest.accountType = "1";
        // Sleeping a few milliseconds before each save keeps the saves apart in time, so the user
        // just saved is the newest.
        Thread.sleep(5);
        UserDBHelper.updateUser(activity, newest);
        LoginHelper.doLogin(activity, callBack, true);
        // The dialog is checked without waiting, because with no token it opens during doLogin
        // itself.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AllLoginDialog);
        // Dismissing it means the next check can only see a dialog opened by the next call.
        ShadowDialog.getLatestDialog().dismiss();

        // its token is refused by the server: the server's message, then the dialog
        newest.autoToken = "expired";
        Thread.sleep(5);
        UserDBHelper.updateUser(activity, newest);
        LoginHelper.doLogin(activity, callBack, true);
        // This time the dialog appears only after the server answers, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllLoginDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // the guest with a good token is newest again, but auto-login is off
        Thread.sleep(5);
        UserDBHelper.updateUser(activity, guest);
        LoginHelper.doLogin(activity, callBack, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllLoginDialog && dialog.isShowing());
        // no login was made and none reported
        assertEquals(2, events.size());
    }
}
