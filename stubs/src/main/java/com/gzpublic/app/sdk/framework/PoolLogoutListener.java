/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK (not served by a public registry): told when the
 * player logs out through the channel.
 */
package com.gzpublic.app.sdk.framework;

public interface PoolLogoutListener {
    void onLogoutSuccess();
}
