/*
 * Runs each request on a shared cached thread pool and passes the result back through a
 * main-looper Handler, so listeners always run on the UI thread. post builds the body and URL on
 * the calling thread, request does the blocking form POST, and a Parser constant turns the JSON
 * answer into the listener's type. toMap flattens a JSON object into string values.
 */
package com.weldeno.http;

import android.os.Handler;
import android.os.Looper;

import com.weldeno.utils.LogUtil;
import com.weldeno.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Function:向服务器发送请求. The form is POSTed to HOST + "api/" + name off the main thread, together
 * with the common fields of NetworkUtils.getBodyParameter; the answer {"code":0,"msg":"..","data":..}
 * comes back on the main thread: code 0 gives success(data read by the parser), anything else
 * failed(code, msg). A network failure is failed(-1, its message).
 */
public class HttpUtil {
    /**
     * Converts the whole answer object and may throw; post reports a throw as failed(-1).
     */
    public interface Parser<T> {
        T parse(JSONObject answer) throws Exception;
    }

    /**
     * A missing or non-object data field reaches toMap as null and gives an empty map.
     */
    public static final Parser<Map<String, String>> MAP = answer -> toMap(answer.optJSONObject("data"));
    /**
     * Missing or non-array data gives an empty array instead of null, so success never receives
     * null.
     */
    public static final Parser<JSONArray> JSON_ARRAY = answer -> {
        JSONArray array = answer.optJSONArray("data");
        return array == null ? new JSONArray() : array;
    };
    public static final Parser<JSONObject> JSON_OBJECT = answer -> {
        JSONObject object = answer.optJSONObject("data");
        return object == null ? new JSONObject() : object;
    };
    /**
     * Missing data gives empty text; an object or array comes back as its JSON text.
     */
    public static final Parser<String> STRING = answer -> answer.optString("data");

    /**
     * Idle threads are reused and a new one starts when all are busy, so parallel requests do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(String name, Map<String, String> params, Parser<T> parser, IRequestListener<T> listener) {
        // A null params map is replaced by an empty one before the common fields are added.
        Map<String, String> body = NetworkUtils.getBodyParameter(params == null ? new HashMap<String, String>() : params);
        // The URL is fixed here, on the calling thread, so a later setHost does not redirect a
        // request already posted.
        String url = HttpConsts.HOST + "api/" + name;
        EXECUTOR.execute(() -> {
            int code;
            String msg;
            T data = null;
            try {
                JSONObject answer = new JSONObject(request(url, body));
                // An answer without a code counts as -1, which is a failure.
                code = answer.optInt("code", -1);
                msg = answer.optString("msg");
                // Data is parsed only for code 0; failures pass null data.
                if (code == 0) {
                    data = parser.parse(answer);
                }
            } catch (Exception e) {
                // Connect and read errors, non-JSON bodies and parser throws all land here and
                // become -1 with the same fixed message.
                LogUtil.errorLog("request " + name + " failed: " + e);
                code = -1;
                msg = "Network error";
            }
            // Effectively final copies, needed for capture by the lambda below.
            int finalCode = code;
            String finalMsg = msg;
            T finalData = data;
            MAIN.post(() -> {
                // A null listener makes the call fire-and-forget; the request still runs in full.
                if (listener == null) {
                    return;
                }
                if (finalCode == 0) {
                    listener.success(finalData);
                } else {
                    listener.failed(finalCode, finalMsg);
                }
            });
        });
    }

    private static String request(String url, Map<String, String> body) throws Exception {
        // Builds key=value pairs joined by '&', each part URL-encoded as UTF-8 and a null value
        // sent as empty; e.g. {a: "x y"} becomes "a=x+y". Pair order follows the map's iteration
        // order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each to connect and to read; a timeout throws and ends in failed(-1).
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream finishes the body before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // getInputStream throws for HTTP status 400 and above, so those answers end in post's
        // catch.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read signals the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * Every value goes through optString, so numbers and nested objects become text; e.g. {"n":5}
     * gives "n" to "5". A null object gives an empty map, never null.
     */
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
