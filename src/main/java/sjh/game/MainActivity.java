package sjh.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import com.lanvarel.muuadsdk.MuuAdSDK;
import com.vn.zentatix.gp.BuildConfig;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.init.SourceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:游戏主界面, hosts the LayaAir runtime: makes the RuntimeProxy the game's script talks
 * to, starts the rewarded ads, passes activity results, new intents and permission results on to
 * the proxy, and does the platform jobs the proxy hands back (store page, update check, keyboard)
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private RuntimeProxy runtimeProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runtimeProxy = new RuntimeProxy(this);

        // 广告: AppLovin first, then Mobile Ads and the proxy's video listener
        MuuAdSDK.appStartUp(getApplication());
        runtimeProxy.adInit();
    }

    public RuntimeProxy getRuntimeProxy() {
        return runtimeProxy;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        runtimeProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        runtimeProxy.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPass = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isPass = false;
            }
        }
        runtimeProxy.onPermissionsStatus(isPass);
    }

    /**
     * 跳转应用商店: the store page of appPkg, in the marketPkg app when one is named
     */
    public void jumpMarketShop(String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        startActivity(intent);
    }

    /**
     * 检查更新: answers with the installed version and, once init has brought the configuration,
     * the newest version it names; isUpdate is 1 when that one is newer
     */
    public void checkUpdate(JSONObject params, ValueCallback<JSONObject> callback) {
        SourceInfo sourceInfo = SdkSession.getInstance().getSourceInfoEntry();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionName", BuildConfig.VERSION_NAME);
            jsonObject.put("versionCode", BuildConfig.VERSION_CODE);
            if (sourceInfo == null) {
                jsonObject.put("isUpdate", 0);
            } else {
                jsonObject.put("isUpdate", sourceInfo.versionCode > BuildConfig.VERSION_CODE ? 1 : 0);
                jsonObject.put("newVersionName", sourceInfo.versionName);
                jsonObject.put("newVersionCode", sourceInfo.versionCode);
                jsonObject.put("updateUrl", sourceInfo.updateUrl);
                jsonObject.put("updateContent", sourceInfo.updateContent);
            }
        } catch (JSONException e) {
            Log.e(TAG, "checkUpdate", e);
        }
        callback.onReceiveValue(jsonObject);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
