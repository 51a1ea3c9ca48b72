package com.mivalix.trafmon.england;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivalix.trafmon.england.common.DownloadService;
import com.mivalix.trafmon.england.view.IncidentListFragment;
import com.mivalix.trafmon.england.view.MainActivity;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: the feed files of stubs/ served on 127.0.0.1, the app pointed at them. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Serves stubs/ by path, as the feed stand-in does; the app's endpoint preference points at it. */
    public static MockWebServer startFeedServer() throws IOException {
        // Each test gets its own server, so no state is shared between tests.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The leading "/" is cut and the path URL-decoded, so escaped names map onto
                    // file names under stubs/.
                    String path = URLDecoder.decode(request.getPath().substring(1), StandardCharsets.UTF_8.name());
                    // This path is relative to the JVM's working directory, so tests must run from
                    // the module directory.
                    Path file = Paths.get("stubs").resolve(path);
                    // A missing stub answers 404 and a read failure 500, which lets the app's
                    // error paths be reached.
                    if (!Files.isRegularFile(file)) {
                        return new MockResponse().setResponseCode(404);
                    }
                    return new MockResponse().setHeader("Content-Type", "application/xml")
                            .setBody(new Buffer().write(Files.readAllBytes(file)));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        // Port 0 lets the system pick a free port, bound to the loopback address only.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // commit() writes synchronously, so the endpoint is stored before the app first reads it.
        prefs().edit().putString("prefFeedEndpoint", server.url("/").toString()).commit();
        return server;
    }

    public static android.content.SharedPreferences prefs() {
        // The file name must match the app's preferences for values set here to reach it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("trafmonPrefs", Context.MODE_PRIVATE);
    }

    public static ActivityController<MainActivity> launchMain() {
        // setup() drives the activity through create, start and resume; idle() then runs the work
        // they posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Runs the DownloadService that the app started (Robolectric records started services rather
     * than running them) and lets the main looper run until the app shows the result's toast.
     */
    public static String runStartedDownload() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Null when the app started no download.
        if (started == null) {
            return null;
        }
        // Cleared so that a toast shown earlier cannot end the wait.
        ShadowToast.reset();
        // startCommand(flags 0, startId 1).
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Idles the main looper every 20 ms for up to 30 seconds of wall time. The result is null
        // if no result toast appears.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            idle();
            CharSequence text = ShadowToast.getTextOfLatestToast();
            // Only these three texts end the wait; any other toast is passed over.
            if (text != null && (text.toString().startsWith("Downloaded") || text.toString().equals("No updates")
                    || text.toString().startsWith("Unable"))) {
                return text.toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Forgets the app's static singletons, as a new process would: the feed client (it keeps the
     * endpoint it was built with), the database helper, and the shared list and map fragments
     * (still attached to the previous test's activity, which is never destroyed).
     */
    public static void resetSingletons() throws ReflectiveOperationException {
        app.incidents.IncidentRepository.setInstance(null);
        app.incidents2.IncidentDatabase.setInstanceRef(null);
        for (Class<?> c : new Class<?>[] {app.map.TrafficMapFragment.class, IncidentListFragment.class}) {
            // These are private static fields, so renaming either breaks this reset.
            java.lang.reflect.Field ref = c.getDeclaredField("mInstanceRef");
            ref.setAccessible(true);
            ref.set(null, null);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores n incidents through the app's own repository: textId "id0".., title "Title 0"..,
     * address "Address 0"..; lat 51.5, lng -0.1 - i/10; data1 carries a "Link" field.
     */
    public static java.util.ArrayList<com.mivalix.trafmon.england.model.webdata.Incident> storeIncidents(int n) {
        java.util.ArrayList<com.mivalix.trafmon.england.model.webdata.Incident> list = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Incident i lies at 51.5, -0.1 - i/10, so id1 is at -0.2. Its data1 holds Road "M"+i
            // and a Link.
            list.add(new com.mivalix.trafmon.england.model.webdata.Incident(0, "id" + i, "Title " + i,
                    "Road closure (M25)", "2026-12-01", "Description " + i, "51.5", String.valueOf(-0.1 - i / 10.0),
                    "Address " + i, "{\"fieldNames\":[\"Road\",\"Link\"],\"fieldValues\":[\"M" + i
                    + "\",\"https://example.org/" + i + "\"]}"));
        }
        // Saved through the app's repository, so the screens read them from the same store.
        new app.incidents3.IncidentRepository(RuntimeEnvironment.getApplication()).saveIncidents(list);
        return list;
    }

    /** resetSingletons, and the ad-consent loader and the consent SDK's instance too. */
    public static void resetAppSingletons() throws ReflectiveOperationException {
        resetSingletons();
        // Both keep their singleton in a static field named "instance".
        for (Class<?> c : new Class<?>[] {app.ui.ConsentFormLoader.class, com.google.ads.consent.ConsentInformation.class}) {
            java.lang.reflect.Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
