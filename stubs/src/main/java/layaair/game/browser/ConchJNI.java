/*
 * Stand-in for the LayaAir native runtime's JNI bridge (shipped only inside a LayaNative Android
 * project, not served by a public registry). The real RunJS hands the script to the game's
 * JavaScript engine; here there is no engine, so each script is logged and kept in order, and
 * whoever plays the engine's part reads them with getScripts().
 */
package layaair.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConchJNI {
    private static final String TAG = "ConchJNI";
    private static final List<String> scripts = new CopyOnWriteArrayList<String>();

    public static void RunJS(String js) {
        Log.i(TAG, "RunJS: " + js);
        scripts.add(js);
    }

    // the scripts given to RunJS, oldest first
    public static List<String> getScripts() {
        return scripts;
    }
}
