/*
 * Runs the app's main screen end to end inside Robolectric against a local HTTP server and prints
 * what the screen shows. start() reserves a free port, launches the server process and waits for
 * it with waitForPort, then stores the endpoint in preferences before MainActivity is built. It
 * runs the DownloadService the activity asked for by hand, pumps the main looper until a result
 * toast appears, and flattens each list row with texts().
 */
package com.mivalix.trafmon.england;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivalix.trafmon.england.common.DownloadService;
import com.mivalix.trafmon.england.view.MainActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app here: Robolectric is its host. Not a test, and kept out of the test run.
 * It starts the feed stand-in (python3 -m http.server over stubs/) on 127.0.0.1, points
 * "prefFeedEndpoint" at it, launches MainActivity, runs the DownloadService that the app started,
 * lets the main looper run until the result arrives, prints what the screen shows, and stops the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

    @Test
    public void start() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; the socket is closed at once so the server process
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The relative "stubs" directory resolves against the working directory the child process
        // inherits from the JVM; output is discarded, so nothing has to read it.
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", "stubs")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            waitForPort(port);
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the endpoint is stored before the activity is
            // built and reads it.
            app.getSharedPreferences("trafmonPrefs", Context.MODE_PRIVATE).edit()
                    .putString("prefFeedEndpoint", "http://127.0.0.1:" + port + "/").commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Robolectric records startService intents instead of running them; null means none
            // was started, and the download step is skipped.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            String toast = null;
            // Polls for up to 30 seconds; if no matching toast appears, toast stays null and
            // "Toast: null" is printed.
            for (long end = System.currentTimeMillis() + 30_000; toast == null && System.currentTimeMillis() < end; ) {
                // Runs queued main-looper work, which is how results posted from the service reach
                // the screen.
                shadowOf(Looper.getMainLooper()).idle();
                CharSequence text = ShadowToast.getTextOfLatestToast();
                if (text != null && (text.toString().startsWith("Downloaded") || text.toString().equals("No updates")
                        || text.toString().startsWith("Unable"))) {
                    toast = text.toString();
                }
                Thread.sleep(50);
            }
            // One last idle applies UI updates posted after the toast.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
            System.out.println("Toast: " + toast);
            RecyclerView list = activity.findViewById(R.id.incidentList);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // Each position gets a fresh holder straight from the adapter, so every item is
                // printed, not only the ones the RecyclerView has attached.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("Row " + (i + 1) + ": " + texts(holder.itemView));
            }
        } finally {
            // Runs in finally, so the server process stops even when a step throws.
            server.destroy();
        }
    }

    /**
     * Flattens a view tree depth first: a TextView gives its text, a ViewGroup joins its
     * children's non-empty results with " | ", and any other view gives "". Example: a group
     * holding TextViews "A", "" and "B" yields "A | B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) {
                    out.append(out.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return out.toString();
    }

    /**
     * Tries to connect up to 100 times with 100 ms between failures and returns on the first
     * success; after the last failure it returns without error, and the caller carries on.
     */
    private static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
    }
}
