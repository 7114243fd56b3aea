package com.lorvorix.screens;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvorix.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.PhotoServer;

/**
 * What the screens' tests share: the photo-server stand-in on loopback (one per test, so no other
 * test's server setting is left behind), the settings and connectivity a test sets, and the app run
 * from its launcher.
 */
public abstract class Screens {
    PhotoServer server = new PhotoServer();

    @Before
    public void serve() throws Exception {
        System.setProperty("lorvorix.server", server.start());
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the legal version the user accepted earlier. */
    static void accepted(int legalVersion) {
        // commit() writes synchronously, so the version is stored before the launcher reads it.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("LegalVersion", legalVersion).commit();
    }

    static int acceptedVersion() {
        // Gives -1 when no version was ever stored.
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("LegalVersion", -1);
    }

    static void online(boolean on) {
        // A null active network makes the app see no connection. Otherwise it sees a connected
        // Wi-Fi network.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** The next intent the screen starts, waited for. */
    static Intent next(Activity from) {
        // A lambda can capture only effectively final locals, so it writes the found intent into
        // this one-slot array.
        Intent[] next = new Intent[1];
        AppDriver.until(() -> (next[0] = AppDriver.started(from)) != null, 10000);
        // If nothing started within 10 s, the slot is still null and the failure names the screen.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Taps the view showing this text and returns what the screen starts then (or null). */
    static Intent tap(Activity screen, String text) {
        AppDriver.withText(screen, text).performClick();
        // 100 ms of looper time lets the click's work post the start before it is read.
        AppDriver.run(100);
        return AppDriver.started(screen);
    }

    /** The screen the loading screen opens first. */
    static Activity opened() throws Exception {
        return AppDriver.open(next(AppDriver.launchApp()));
    }

    /** The landing screen, reached from the launcher with the current legal version accepted. */
    Activity landing() throws Exception {
        accepted(server.legalVersion);
        return opened();
    }

    static List<Fragment> popups(Activity screen) {
        // The cast fails for a screen that is not a FragmentActivity.
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
    }
}
