/*
 * Reports the current role held in SdkSession to the server, at game entry and at level-up, and
 * turns each reply into the game's callback. Neither method takes role data as an argument, so the
 * session's game info must be set before the call. A callback may be null.
 */
package com.weldeno.moduel.game;

import android.app.Activity;

import com.rallero.api.EnterGameCallBack;
import com.rallero.api.GameCallBack;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.CouponDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;

import java.util.Map;

/**
 * Function:角色上报, sends the role held in SdkSession to the server
 */
public class GameHelper {

    /**
     * 进入游戏: on success the game goes on and the coupon dialog may show; a refused report tells
     * the game to exit
     */
    public static void enterGame(final Activity activity, final EnterGameCallBack listener, final boolean showLoading) {
        if (showLoading) {
            LoadingDialog.start(activity);
        }
        UserRequestApi.enterGame(SdkSession.getInstance().getGameInfo(), new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                if (showLoading) {
                    LoadingDialog.stop();
                }
                // The session is marked before the game's callback runs, so code reached from
                // success already sees the player as in the game.
                SdkSession.getInstance().setIntoGame(true);
                if (listener != null) {
                    listener.success();
                }
                // Runs after the game's callback, so the coupon check happens only once the game
                // has been told to carry on.
                CouponDialog.showIfAvailable(activity);
            }

            @Override
            public void failed(int code, String msg) {
                if (showLoading) {
                    LoadingDialog.stop();
                }
                LogUtil.errorLog("enterGame failed:" + code + "_" + msg);
                if (listener != null) {
                    // A failed report calls exit rather than a failure method, so any server error
                    // ends game entry.
                    listener.exit();
                }
            }
        });
    }

    /**
     * 角色升级
     */
    public static void levelUp(final GameCallBack listener) {
        UserRequestApi.levelUp(SdkSession.getInstance().getGameInfo(), new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.errorLog("levelUp failed:" + code + "_" + msg);
                if (listener != null) {
                    // Unlike enterGame, a failure here passes the message on and leaves the game
                    // running.
                    listener.failed(msg);
                }
            }
        });
    }
}
