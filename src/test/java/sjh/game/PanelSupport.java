package sjh.game;

import static org.robolectric.Shadows.shadowOf;
import static sjh.game.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.login.AllLoginDialog;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.MuuFloatWindow;
import com.weldeno.utils.ViewUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sjh.game.utils.Installation;

/**
 * A guest player in the game (MainActivity, the script's init and login, the guest tap) and the
 * player's taps on the floating button, the account panel and the SDK's dialogs.
 */
public final class PanelSupport {
    private PanelSupport() {
    }

    /** Starts the game and logs a fresh guest in; the script's login callback gets the answer. */
    public static MainActivity loginGuest() throws Exception {
        TestSupport.startServer();
        LogoutRequestApi.exit();
        // a new installation, so a new guest: the id is kept in a static once read
        Field installation = Installation.class.getDeclaredField("sID");
        installation.setAccessible(true);
        installation.set(null, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.Script login = new TestSupport.Script();
        activity.getRuntimeProxy().init("{}", new TestSupport.Script());
        activity.getRuntimeProxy().login("{}", login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllLoginDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(ViewUtil.getIdRs(activity, "guest_login_btn")));
        waitFor(() -> login.last() != null && login.last().has("openId"));
        return activity;
    }

    /** The script reports the role entering the game (sendGameStatics "EnterGame"). */
    public static void enterGame(MainActivity activity, String serverId, String roleId) {
        activity.getRuntimeProxy().sendGameStatics("{\"serverId\":\"" + serverId + "\",\"serverName\":\"Server " + serverId
                + "\",\"roleId\":\"" + roleId + "\",\"roleName\":\"Hero " + roleId + "\",\"roleLevel\":5,\"callType\":\"EnterGame\"}",
                new TestSupport.Script());
    }

    /** Taps the floating button; the portrait panel opens on its news page. */
    public static CustomerPorSdkDialog openPanel(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MuuFloatWindow) {
                tap(content.getChildAt(i));
            }
        }
        return waitForPanel(activity);
    }

    public static CustomerPorSdkDialog waitForPanel(Activity activity) {
        Fragment[] panel = new Fragment[1];
        waitFor(() -> (panel[0] = activity.getFragmentManager().findFragmentByTag("CustomerPorSdkDialog")) != null
                && ((CustomerPorSdkDialog) panel[0]).getDialog() != null);
        return (CustomerPorSdkDialog) panel[0];
    }

    /** Waits until the panel shows a page of the class and returns that page. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(CustomerPorSdkDialog panel, Class<T> type) {
        int content = ViewUtil.getIdRs(panel.getActivity(), "fragment_content");
        waitFor(() -> type.isInstance(panel.getChildFragmentManager().findFragmentById(content))
                && panel.getChildFragmentManager().findFragmentById(content).getView() != null);
        idle();
        return (T) panel.getChildFragmentManager().findFragmentById(content);
    }

    /** Lets the SDK's short timers (the gift page opens its tab after 100 ms) run. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until a dialog of the class shows and returns the latest one. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** A view by id name in the panel, in a page or in a dialog. */
    public static <V extends View> V view(Object where, String idName) {
        View root = where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView()
                : where instanceof CustomerPorSdkDialog ? ((CustomerPorSdkDialog) where).getDialog().getWindow().getDecorView()
                : where instanceof Fragment ? ((Fragment) where).getView() : (View) where;
        return root.findViewById(ViewUtil.getIdRs(root.getContext(), idName));
    }

    /** A row of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> !list.isLayoutRequested() && list.getAdapter().getItemCount() > position);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
        }
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A player's tap: the SDK ignores taps within 500 ms of the last one. */
    public static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    /** The code the server's SMS gateway printed for the mobile number (target/server.log). */
    public static String smsCode(String mobile) {
        Pattern pattern = Pattern.compile("\\[sms\\] code for \\+\\d+ " + mobile + ": (\\d+)");
        String[] code = new String[1];
        waitFor(() -> {
            try {
                Matcher matcher = pattern.matcher(new String(Files.readAllBytes(Paths.get("target/server.log")), "UTF-8"));
                while (matcher.find()) {
                    code[0] = matcher.group(1);
                }
            } catch (Exception e) {
                return false;
            }
            return code[0] != null;
        });
        return code[0];
    }
}
