/*
 * Robolectric tests of the back action and of the return to the foreground. Both read and rewrite
 * the daily rating record under MuuConsts.CORE_INFO, which holds a count, a date and a shown flag.
 * Each test starts the test server, clears the session and builds a fresh MainActivity, then seeds
 * the record through SpUtil before acting.
 */
package com.rallero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sjh.game.TestSupport.waitFor;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.logout.LogoutDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sjh.game.MainActivity;
import sjh.game.TestSupport;

/**
 * Back from the game (the script's SDK_BACK_ACTION, or a game calling RalleRo.handleBackAction) and
 * the return to the foreground, both resting on the daily review record MuuConsts.CORE_INFO.
 */
@RunWith(RobolectricTestRunner.class)
public class BackActionTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        SdkSession.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void backWithReviewShownTodayOpensExitDialogWhoseConfirmClosesTheGame() {
        // A record dated today whose shown flag is "true" takes the back action straight to the
        // exit dialog. The script path then checks cancel, and the game path checks confirm.
        SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo("1", TimeUtils.getTimeString(), "true"));
        activity.getRuntimeProxy().sendMessageToPlatform("{\"type\":\"SDK_BACK_ACTION\"}", null);
        Dialog fromScript = exitDialog();
        fromScript.findViewById(ViewUtil.getIdRs(activity, "logout_cancel_tv")).performClick();
        assertFalse(fromScript.isShowing());

        boolean[] closed = {false};
        // A one-element array lets the lambda set a flag the test can read. Confirm must run the
        // game's close callback and also dismiss the dialog.
        RalleRo.handleBackAction(activity, () -> closed[0] = true);
        Dialog fromGame = exitDialog();
        fromGame.findViewById(ViewUtil.getIdRs(activity, "logout_sure_tv")).performClick();
        assertTrue(closed[0]);
        assertFalse(fromGame.isShowing());
    }

    @Test
    public void backResetsADailyRecordFromAnotherDay() {
        // Count 3 under a past date: the back action must restart the count at 0 with today's
        // date.
        SpUtil.putString(activity, MuuConsts.CORE_INFO, TimeUtils.saveCoreInfo("3", "2000-01-01", "true"));
        RalleRo.handleBackAction(activity, null);
        waitFor(() -> true);

        String[] record = SpUtil.getString(activity, MuuConsts.CORE_INFO, "").split(MuuConsts.SPLIT_STRING);
        assertEquals("0", record[0]);
        assertEquals(TimeUtils.getTimeString(), record[1]);
        // the draw either asked Play for the review (saved as shown) or opened the exit dialog
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either outcome passes as long as it agrees with the record. A saved shown flag of true
        // must mean no exit dialog is showing, and false must mean one is.
        assertEquals("true".equals(record[2]), !(latest instanceof LogoutDialog && latest.isShowing()));
    }

    @Test
    public void returnToForegroundResetsADailyRecordFromAnotherDay() {
        String old = TimeUtils.saveCoreInfo("3", "2000-01-01", "true");
        SpUtil.putString(activity, MuuConsts.CORE_INFO, old);
        // Marks the app as just launched, so that the first ON_START leaves the record untouched.
        SdkSession.getInstance().setLaunchApp(true);
        // The owner lambda reads the registry from an array. This is needed because the registry
        // takes its owner when it is built, and the lambda cannot refer to a local variable that
        // is not yet assigned.
        LifecycleRegistry[] process = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> process[0];
        process[0] = new LifecycleRegistry(owner);
        process[0].addObserver(new LifecyclerObserver(activity));
        // the launch itself is no return to the foreground
        process[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(old, SpUtil.getString(activity, MuuConsts.CORE_INFO, ""));

        // A stop followed by a start is the return to the foreground that must reset the old
        // record.
        process[0].handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process[0].handleLifecycleEvent(Lifecycle.Event.ON_START);

        String[] record = SpUtil.getString(activity, MuuConsts.CORE_INFO, "").split(MuuConsts.SPLIT_STRING);
        assertEquals("0", record[0]);
        assertEquals(TimeUtils.getTimeString(), record[1]);
    }

    private static Dialog exitDialog() {
        // Returns only once the newest dialog is a LogoutDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
