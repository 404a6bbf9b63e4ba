package sjh.game;

import static org.junit.Assert.assertEquals;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallero.api.InitCallBack;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;
import com.rallero.api.RalleRo;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.login.AllLoginDialog;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.ui.fragment.NewsFragment;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.MuuFloatWindow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import layaair.game.browser.ConchJNI;
import sjh.game.utils.Installation;

/**
 * Base of the tests that play the game and the player: the game starts after a new install, its
 * script calls RuntimeProxy, a guest logs in, the player opens the panel from the float window and
 * taps its rows, its pages and the SDK's dialogs; the views and the server's answers are read back.
 */
public abstract class PanelSupport {
    protected static MainActivity activity;
    protected static RuntimeProxy proxy;

    /** A landscape game's login callback. */
    protected static class Game implements LoginCallBack {
        public boolean loggedIn, loggedOut;

        public void failed(String msg) {
        }

        public void success(String userName, String openId, String extdata, boolean isShow) {
            loggedIn = true;
        }

        public void exit() {
        }

        public void accountLogout() {
            loggedOut = true;
        }
    }

    /** A new install, then the game starts: the launcher creates MainActivity. */
    @Before
    public void newInstall() throws Exception {
        TestSupport.startServer();
        endProcess();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        proxy = activity.getRuntimeProxy();
    }

    /**
     * As after a new install, afterwards too: a new device id (so a new guest), no session or float
     * window, no scripts, no loading dialog, and none of the host panels the pages keep in statics.
     */
    @After
    public void endProcess() throws Exception {
        LogoutRequestApi.exit();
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

    /**
     * The game's script calls init and login through RuntimeProxy (portrait); the player taps guest.
     * Returns what the script's login callback receives.
     */
    protected static TestSupport.Script loginGuest() {
        TestSupport.Script login = new TestSupport.Script();
        proxy.init("{}", new TestSupport.Script());
        proxy.login("{}", login);
        tapGuest();
        waitFor(() -> login.last() != null && login.last().has("openId"));
        return login;
    }

    /** A landscape game calls RalleRo.init with LANDSCAPE and RalleRo.login; the player taps guest. */
    protected static Game landscapeGuestLogin() {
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

    protected static void tapGuest() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllLoginDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(view(ShadowDialog.getLatestDialog(), R.id.guest_login_btn));
    }

    /** The script reports the role entering the game (sendGameStatics "EnterGame"). */
    protected static void enterGame(String serverId, String roleId) {
        proxy.sendGameStatics("{\"serverId\":\"" + serverId + "\",\"serverName\":\"Server " + serverId
                + "\",\"roleId\":\"" + roleId + "\",\"roleName\":\"Hero " + roleId + "\",\"roleLevel\":5,\"callType\":\"EnterGame\"}",
                new TestSupport.Script());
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

    /** Taps the float window (a touch down and up); the panel of the given type shows its first page. */
    protected static <T extends DialogFragment> T openPanel(Class<T> type) {
        long now = SystemClock.uptimeMillis();
        floatWindow().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floatWindow().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return panel(type);
    }

    /** Waits until the panel of the given type shows a page. */
    protected static <T extends DialogFragment> T panel(Class<T> type) {
        until(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.getDialog() != null && f.getDialog().isShowing() && f.getChildFragmentManager().findFragmentById(R.id.fragment_content) != null;
        });
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Waits until the panel shows a page of the given type with its requests answered. */
    protected static <T extends Fragment> T page(DialogFragment panel, Class<T> type) {
        until(() -> type.isInstance(panel.getChildFragmentManager().findFragmentById(R.id.fragment_content))
                && panel.getChildFragmentManager().findFragmentById(R.id.fragment_content).getView() != null && !loading());
        // the SDK's short timers (the gift page opens its tab after 100 ms)
        settle();
        return type.cast(panel.getChildFragmentManager().findFragmentById(R.id.fragment_content));
    }

    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Waits until a dialog of the class shows and returns the latest one. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A view by id in a panel or a page (fragments), a dialog or a view. */
    protected static <V extends View> V view(Object where, int id) {
        View root = where instanceof Fragment ? ((Fragment) where).getView()
                : where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView() : (View) where;
        return root.findViewById(id);
    }

    protected static String text(Object where, int id) {
        return ((TextView) view(where, id)).getText().toString();
    }

    protected static void type(Object where, int id, String text) {
        ((TextView) view(where, id)).setText(text);
    }

    /** A row of a list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> !list.isLayoutRequested() && list.getAdapter().getItemCount() > position);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
        }
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A player's tap, well after the one before (ViewUtil.isFastClick ignores taps within 500 ms). */
    protected static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        settle();
    }

    /**
     * Once the page's requests are answered (the news page asks for its banners 400 ms after it
     * opens), taps one view and at once another, whose tap ViewUtil.isFastClick takes for a repeat.
     */
    protected static void tapAndAtOnce(View first, View second) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> !loading());
        tap(first);
        second.performClick();
        settle();
    }

    /** Taps a button that sends a request and waits for the answer (the loading dialog closes). */
    protected static void send(View button) {
        tap(button);
        until(() -> !loading());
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

    /** What the browser shows for an ACTION_VIEW intent: the server's page. */
    protected static String browse(Intent intent) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        try (Scanner scanner = new Scanner(new URL(intent.getDataString()).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Sends a request as the pages do and returns its data; a failure fails the test. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static Object answer(Consumer<IRequestListener> request) {
        Object[] answer = {null};
        request.accept(new IRequestListener() {
            public void success(Object data) {
                answer[0] = data;
            }

            public void failed(int code, String msg) {
                answer[0] = new AssertionError(code + " " + msg);
            }
        });
        until(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }

    /** What the server replacement has printed on its console so far. */
    protected static String serverLog() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last code the server printed for an address ("[mail] code for ..." / "[sms] code for ..."), or null. */
    protected static String printedCode(String address) {
        Matcher m = Pattern.compile("code for (\\+\\d+ )?" + Pattern.quote(address) + ": (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(2);
        }
        return code;
    }
}
