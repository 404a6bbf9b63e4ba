/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK's entry class (not served by a public registry).
 * The channel has its own exit dialog: a confirmation over the activity in front, which answers
 * the game with code 1 on confirm and 0 on cancel. The game registers one logout listener, which
 * hears when the player logs out through the channel (logout()).
 */
package com.gzpublic.app.sdk.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gzpublic.app.sdk.application.PoolSDKApplication;

public class PoolSdkHelper {
    private static PoolLogoutListener logoutListener;

    public static boolean hasExitDialog() {
        return true;
    }

    public static void showExitDialog(final PoolExitDialogListener listener) {
        PoolSdkLog.logInfo("showExitDialog");
        new AlertDialog.Builder(PoolSDKApplication.getTopActivity())
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult(1, "exit");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult(0, "cancel");
                    }
                })
                .show();
    }

    // a later call replaces the earlier listener
    public static void setLogoutCallback(PoolLogoutListener listener) {
        logoutListener = listener;
    }

    // the channel's own account page logs the player out here
    public static void logout() {
        PoolSdkLog.logInfo("logout");
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }
}
