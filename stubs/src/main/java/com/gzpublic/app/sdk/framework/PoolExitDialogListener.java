/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK (not served by a public registry): the answer of
 * the channel's exit dialog, code 1 when the player confirmed the exit, 0 when not.
 */
package com.gzpublic.app.sdk.framework;

public interface PoolExitDialogListener {
    void onDialogResult(int code, String msg);
}
