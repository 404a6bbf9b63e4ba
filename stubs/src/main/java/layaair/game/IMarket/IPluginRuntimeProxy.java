/*
 * Stand-in for the LayaAir native runtime's plugin interface (shipped only inside a LayaNative
 * Android project, not served by a public registry): the runtime calls the market plugin through
 * these methods. Only the methods sjh.game.RuntimeProxy implements are declared.
 */
package layaair.game.IMarket;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

public interface IPluginRuntimeProxy {
    // values the runtime asks the plugin for ("CacheDir", "ExpansionMainPath", "ExpansionPatchPath")
    Object laya_get_value(String key);

    boolean laya_set_value(String key, Object value);

    Object laya_invoke_Method(String funcName, Bundle param);

    void laya_stop_game_engine();

    // the host activity's events, passed on by the runtime
    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();

    void onPermissionsStatus(boolean isPass);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
