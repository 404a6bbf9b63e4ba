package sjh.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the SDK server replacement (stubs/server) on the port the manifest
 * names, waits for asynchronous answers while running the main looper, and records what the
 * game's script receives.
 */
public final class TestSupport {
    public static final int PORT = 8090;
    private static Process server;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (isUp()) {
            return;
        }
        server = new ProcessBuilder("node", new File("stubs/server/server.js").getAbsolutePath(), String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        for (int i = 0; i < 200 && !isUp(); i++) {
            Thread.sleep(50);
        }
        if (!isUp()) {
            throw new IllegalStateException("server replacement did not start, see target/server.log");
        }
    }

    private static boolean isUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", PORT), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the game's script receives through a ValueCallback. */
    public static class Script implements ValueCallback<JSONObject> {
        public final List<JSONObject> replies = new ArrayList<>();

        @Override
        public void onReceiveValue(JSONObject value) {
            replies.add(value);
        }

        public JSONObject last() {
            return replies.isEmpty() ? null : replies.get(replies.size() - 1);
        }
    }
}
