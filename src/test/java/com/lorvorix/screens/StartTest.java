/*
 * Launches the app from its loading screen and checks which screen it starts, from the versions
 * the PhotoServer reports (legalVersion, majorRelease) and the legal version stored in settings
 * through Screens.accepted. Screens.next waits up to 10 s for the started intent and fails if none
 * comes. Further tests cover a first version answer that fails, served by a raw socket, a refused
 * network permission, and the offline popup with its Retry.
 */
package com.lorvorix.screens;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;

import com.lorvorix.AppDriver;
import com.lorvorix.views.activities.AgreementScreenActivity;
import com.lorvorix.views.activities.LandingScreenActivity;
import com.lorvorix.views.activities.UpdateScreenActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loading screen (launcher) asks the stand-in and opens the screen StartupFlow chooses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void reachesLandingWithTheStandIn() throws Exception {
        assertEquals(LandingScreenActivity.class, landing().getClass());
        assertTrue(server.requests.contains("GET /v1/version"));
    }

    @Test
    public void changedLegalVersionLeadsToAgreement() throws Exception {
        // With 1 stored, the first launch must reach landing, so the test relies on the server's
        // default legal version being 1.
        accepted(1);
        assertEquals(LandingScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
        // A second start in the same process decides on this start's answer.
        server.legalVersion = 2;
        // The stored 1 no longer matches the server's 2, so the second launch must lead to
        // agreement.
        assertEquals(AgreementScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
    }

    @Test
    public void dueMajorReleaseLeadsToUpdateEvenWithChangedLegalVersion() throws Exception {
        server.majorRelease = 2;
        // Both changes at once: a due major release takes precedence over the legal mismatch.
        server.legalVersion = 2;
        assertEquals(UpdateScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
    }

    @Test
    public void aFailedVersionAnswerWaitsForTheOtherOne() throws Exception {
        accepted(1);
        // the first version request gets a server error, the second the versions half a second later
        ServerSocket versions = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Replaces the address Screens.serve set, so the app's requests reach this socket; the
        // PhotoServer is still stopped in the After method.
        System.setProperty("lorvorix.server", "http://127.0.0.1:" + versions.getLocalPort());
        new Thread(() -> {
            for (String reply : new String[] {"500 Error", "200 OK"}) {
                try (Socket c = versions.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    // Reads the request's headers up to the blank line; nothing of the request is
                    // used.
                    while (!in.readLine().isEmpty()) { }
                    // Only the 200 reply carries JSON: legal 2 against the stored 1 means
                    // agreement, and major 1 means no update.
                    String body = reply.startsWith("200") ? "{\"legal\":2,\"major\":1}" : "";
                    if (!body.isEmpty()) Thread.sleep(500);
                    // content-length is body.length(), which equals the byte count because the
                    // body is ASCII.
                    c.getOutputStream().write(("HTTP/1.1 " + reply + "\r\ncontent-type: application/json\r\ncontent-length: "
                            + body.length() + "\r\nconnection: close\r\n\r\n" + body).getBytes());
                } catch (Exception e) {
                    // the test is over
                }
            }
        }).start();
        // Agreement is expected, so the 500 answer must not settle the start before the delayed
        // 200 arrives.
        assertEquals(AgreementScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
        // Closing makes a pending accept throw, which the catch swallows, ending the thread.
        versions.close();
    }

    @Test
    public void networkPermissionsGrantedThenRefusedShowTheInternetError() throws Exception {
        accepted(1);
        Activity loading = AppDriver.launchApp();
        // The permission result is fed to the activity directly, with INTERNET refused.
        loading.onRequestPermissionsResult(1, new String[] {ACCESS_NETWORK_STATE, INTERNET}, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        AppDriver.run(100);
        assertTrue(AppDriver.texts(loading).contains("Request failed"));
    }

    @Test
    public void offlineShowsNoConnectionAndRetryGoesOnOnceOnline() throws Exception {
        accepted(1);
        // Offline before launch, the loading screen shows NoConnectionFragment, starts nothing and
        // sends no request.
        online(false);
        Activity loading = AppDriver.launchApp();
        AppDriver.run(500);
        assertTrue(popups(loading).get(0) instanceof NoConnectionFragment);
        assertNull(AppDriver.started(loading));
        assertTrue(server.requests.isEmpty());

        tap(loading, "Retry");
        // Retry while still offline adds a PlainOverlayFragment as a second popup; after 1 s only
        // one popup is left.
        assertTrue(popups(loading).get(1) instanceof PlainOverlayFragment);
        AppDriver.run(1000);
        assertEquals(1, popups(loading).size());

        online(true);
        // Once online, Retry goes on to landing and every popup is gone.
        tap(loading, "Retry");
        assertEquals(LandingScreenActivity.class.getName(), next(loading).getComponent().getClassName());
        assertTrue(popups(loading).isEmpty());
    }
}
