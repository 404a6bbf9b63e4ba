package com.weldeno.ui.widget;

import static org.junit.Assert.assertEquals;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallero.api.InitCallBack;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;
import com.rallero.api.RalleRo;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.AllLoginDialog;
import com.weldeno.ui.fragment.NewsFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import layaair.game.browser.ConchJNI;
import sjh.game.MainActivity;
import sjh.game.TestSupport;
import sjh.game.utils.Installation;

/**
 * Base of the account-centre tests: a guest logs in as a game does it, the player opens the panel
 * from the float window and taps its rows and buttons; the panel's pages are read back.
 */
public abstract class CentreSupport {
    protected static MainActivity activity;

    /** A landscape game's login callback. */
    protected static class Game implements LoginCallBack {
        public boolean loggedIn, loggedOut;

        public void failed(String msg) {
        }

        public void success(String userId, String openId, String extdata, boolean isShow) {
            loggedIn = true;
        }

        public void exit() {
        }

        public void accountLogout() {
            loggedOut = true;
        }
    }

    @Before
    public void newInstall() throws Exception {
        TestSupport.startServer();
        endProcess();
    }

    /**
     * As after a new install, afterwards too: a new device id (so a new guest), no session, no
     * scripts, no loading dialog, and none of the host panels the pages keep in statics.
     */
    @After
    public void endProcess() throws Exception {
        SdkSession.clear();
        ConchJNI.getScripts().clear();
        clearStatics(Installation.class, String.class);
        clearStatics(LoadingDialog.class, LoadingDialog.class);
        for (String page : new File(NewsFragment.class.getResource("NewsFragment.class").toURI()).getParentFile().list()) {
            clearStatics(Class.forName("com.weldeno.ui.fragment." + page.replace(".class", "")), DialogFragment.class);
        }
    }

    private static void clearStatics(Class<?> owner, Class<?> type) throws Exception {
        for (Field f : owner.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** The game's script calls init and login through RuntimeProxy (portrait); the player taps guest. */
    protected static void guestLogin() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.Script login = new TestSupport.Script();
        activity.getRuntimeProxy().init("{}", new TestSupport.Script());
        activity.getRuntimeProxy().login("{}", login);
        tapGuest();
        waitFor(() -> login.last() != null);
    }

    /** A landscape game calls RalleRo.init with LANDSCAPE and RalleRo.login; the player taps guest. */
    protected static Game landscapeGuestLogin() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] init = {false};
        RalleRo.init(activity, activity.getApplication(), RalleRo.LANDSCAPE, false, new InitCallBack() {
            public void initFinished(boolean success) {
                init[0] = success;
            }

            public void updateDialogClosed() {
            }
        });
        waitFor(() -> init[0]);
        Game game = new Game();
        RalleRo.login(activity, game, false);
        tapGuest();
        waitFor(() -> game.loggedIn);
        return game;
    }

    private static void tapGuest() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllLoginDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.guest_login_btn));
    }

    protected static MuuFloatWindow floatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MuuFloatWindow) {
                return (MuuFloatWindow) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the float window; the panel of the given type shows its first page. */
    protected static <T extends DialogFragment> T openPanel(Class<T> type) throws Exception {
        tap(floatWindow());
        until(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.getDialog() != null && f.getDialog().isShowing() && f.getChildFragmentManager().findFragmentById(R.id.fragment_content) != null;
        });
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** A player's tap, well after the one before (ViewUtil.isFastClick). */
    protected static void tap(View view) throws Exception {
        Thread.sleep(600);
        view.performClick();
        settle();
    }

    /** Runs the main looper, frames (layout) included. */
    protected static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    protected static void until(BooleanSupplier condition) {
        waitFor(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** Waits until the panel shows a page of the given type with its requests answered. */
    protected static <T extends Fragment> T page(DialogFragment panel, Class<T> type) {
        until(() -> type.isInstance(panel.getChildFragmentManager().findFragmentById(R.id.fragment_content)) && !loading());
        return type.cast(panel.getChildFragmentManager().findFragmentById(R.id.fragment_content));
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps a button that sends a request and waits for the answer (the loading dialog closes). */
    protected static void send(View button) throws Exception {
        tap(button);
        until(() -> !loading());
    }

    protected static View find(DialogFragment panel, int id) {
        return panel.getDialog().findViewById(id);
    }

    protected static String text(DialogFragment panel, int id) {
        return ((TextView) find(panel, id)).getText().toString();
    }

    /** What the browser shows for an ACTION_VIEW intent: the server's page. */
    protected static String browse(Intent intent) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        try (Scanner scanner = new Scanner(new URL(intent.getDataString()).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
