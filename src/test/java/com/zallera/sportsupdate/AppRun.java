package com.zallera.sportsupdate;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cricapi.CricketApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joins a Robolectric run of the app to the stubs/ cricket server, as README's start command and
 * the tests use it.
 */
class AppRun {

    /**
     * Starts the server on the data file, points the JVM's HTTPS proxy setting at it and trusts its
     * certificate. The server is left running: a call still under way when a run ends would
     * otherwise fail, and the screens retry a failed call.
     */
    static void serve(File dataFile) throws Exception {
        // Port 0 lets the proxy take any free port, read back through getPort for the proxy
        // setting.
        CricketApiServer server = new CricketApiServer(dataFile, 0);
        // keyStore() returns the same file all run, so every later serve keeps the same trust
        // store and certificate.
        System.setProperty("javax.net.ssl.trustStore", CricketApiServer.keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", CricketApiServer.PASSWORD);
        // Each serve moves the proxy port to the newest server; earlier servers keep running but
        // get no new calls.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** Points the proxy setting at a port where nothing listens, so that each call fails as if offline. */
    static void offline() throws IOException {
        // The port is freed on leaving the block, so calls to it are refused. Only the port
        // changes: serve must run first so that https.proxyHost is set.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /**
     * Tests write single-quoted JSON, which the server's lenient Gson parser accepts. The temp
     * file is deleted at JVM exit.
     */
    static void serve(String json) throws Exception {
        File file = File.createTempFile("cricapi", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    /** Runs the main looper, which gets Retrofit's answers, until done holds or ten seconds pass. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of at least 20 ms of sleep each: about ten seconds before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            // Real time lets the network threads, which the paused looper does not run, deliver
            // their answers.
            Thread.sleep(20);
        }
        return false;
    }

    /** Pulls to refresh: calls the listener that the screen gave its SwipeRefreshLayout. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Depends on the support library's private field name; if it changes this throws
        // NoSuchFieldException, and a screen that set no listener gives a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Null when no fragment of that type is attached, as after the score screen closes.
        return null;
    }

    /** The text of each row on screen, its text views joined by " | ". */
    static List<String> rows(RecyclerView recyclerView) {
        List<String> rows = new ArrayList<>();
        // Only attached children count, so rows scrolled off screen are left out.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(recyclerView.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Empty text views are skipped, so a missing field leaves no empty slot between the
        // separators.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
