/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK's payment description (not served by a public
 * registry): made from the game's payment JSON text, which verboseInfo gives back for logging.
 */
package com.gzpublic.app.sdk.framework;

public class PoolPayInfo {
    private final String info;

    public PoolPayInfo(String info) {
        this.info = info;
    }

    public String verboseInfo() {
        return "PoolPayInfo" + info;
    }
}
