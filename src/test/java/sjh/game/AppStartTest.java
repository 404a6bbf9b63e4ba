/*
 * Starts the app through the Robolectric activity lifecycle and acts as the engine's script and
 * the player. The script calls init and login on RuntimeProxy, the test waits for AllLoginDialog,
 * taps guest login, and checks the reply the script's login callback received against SdkSession.
 * When the screenshot system property is set, the dialog is also drawn to a PNG.
 */
package sjh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.AllLoginDialog;
import com.weldeno.utils.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a player does (APP, MainActivity, RuntimeProxy) and plays the engine's part:
 * the game's script calls init and login, the player taps guest login. With -Dscreenshot=FILE it
 * also saves the login dialog as a PNG (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        // Starts the local test server that the login requests are sent to.
        TestSupport.startServer();
    }

    @Test
    public void scriptInitAndLoginShowDialogThenGuestLoginAnswersScript() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof APP);
        RuntimeProxy proxy = activity.getRuntimeProxy();

        // Only the login Script's replies are checked; init gets its own Script, which is ignored.
        TestSupport.Script login = new TestSupport.Script();
        proxy.init("{}", new TestSupport.Script());
        proxy.login("{}", login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllLoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shot = System.getProperty("screenshot");
        // The screenshot is taken only when the property is set and not empty.
        if (shot != null && !shot.isEmpty()) {
            save(dialog.getWindow().getDecorView(), shot);
        }

        Thread.sleep(600); // past ViewUtil.isFastClick's guard against an earlier test's tap
        // The button id is resolved by resource name through ViewUtil.getIdRs.
        dialog.findViewById(ViewUtil.getIdRs(activity, "guest_login_btn")).performClick();
        waitFor(() -> login.last() != null);
        System.out.println("script received: " + login.replies);

        SdkSession session = SdkSession.getInstance();
        // The reply's openId and token must be the session's values, and the guest account type is
        // expected to be "2".
        assertEquals(session.getCurrentUserId(), login.last().getString("openId"));
        assertEquals(session.getToken(), login.last().getString("token"));
        assertFalse(session.getToken().isEmpty());
        assertEquals("2", session.getAccountType());
        assertFalse(dialog.isShowing());
    }

    private static void save(View view, String file) throws Exception {
        // Measures with AT_MOST 720 by 1280, so the bitmap is the dialog's own size up to that
        // bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills a dark background first so transparent parts of the dialog show up in the PNG.
        canvas.drawColor(0xff202020);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved: " + file);
    }
}
