/*
 * Application class for the game. It installs MultiDex when the base context attaches, then
 * installs the crash handler and starts RalleRo during onCreate.
 */
package sjh.game;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.weldeno.utils.CrashHandler;
import com.gzpublic.app.sdk.application.PoolSDKApplication;
import com.rallero.api.RalleRo;

/**
 * 游戏中的Application继承于PoolSDKApplication
 */

public class APP extends PoolSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("weldeno", "APP onCreate start");
        CrashHandler.getInstance().init(getApplicationContext());
        RalleRo.appStartUp(this);
        Log.d("weldeno", "APP onCreate end");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes can be loaded by then.
        MultiDex.install(this);
    }
}
