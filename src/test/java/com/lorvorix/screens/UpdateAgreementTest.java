/*
 * Reaches the update or agreement screen through Screens.opened with the server's versions set,
 * taps its buttons, and checks the intents started, whether the screen finishes, its popups and
 * the stored legal version. The offline cases cut connectivity only after the screen is open, so
 * the loading screen's own check has already passed.
 */
package com.lorvorix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;

import com.lorvorix.AppDriver;
import com.lorvorix.views.activities.LandingScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update and agreement screens, each as the loading screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgreementTest extends Screens {

    @Test
    public void updateOpensTheStorePageAndCloseFinishes() throws Exception {
        // A major release of 2 makes the loading screen open update.
        server.majorRelease = 2;
        Activity update = opened();
        Intent store = tap(update, "Update");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The same store link as the menu's Rate us.
        assertEquals("market://details?id=com.lorvorix", store.getDataString());
        tap(update, "Close");
        // Close starts nothing; it only finishes the screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void updateOfflineShowsNoConnectionAndTheCountdownStopsAsTheLoaderSays() throws Exception {
        server.majorRelease = 2;
        Activity update = opened();
        online(false);
        // Offline, Update starts no intent and shows the no-connection popup instead.
        assertNull(tap(update, "Update"));
        assertTrue(popups(update).get(0) instanceof NoConnectionFragment);
        tap(update, "Retry");
        // again while the countdown is up
        tap(update, "Retry");
        // The second Retry, during the first one's countdown, adds the overlay as a second popup,
        // and after 1 s one popup is left.
        assertTrue(popups(update).get(1) instanceof PlainOverlayFragment);
        AppDriver.run(1000);
        assertEquals(1, popups(update).size());
    }

    @Test
    public void agreementOpensItsPagesAndApplyStoresTheLegalVersion() throws Exception {
        accepted(1);
        // Stored 1 against the server's 3 makes the loading screen open agreement.
        server.legalVersion = 3;
        Activity agreement = opened();
        assertEquals(System.getProperty("lorvorix.server") + "/terms",
                tap(agreement, "Terms").getDataString());
        assertEquals(System.getProperty("lorvorix.server") + "/privacy", tap(agreement, "Privacy").getDataString());
        assertEquals(LandingScreenActivity.class.getName(), tap(agreement, "Accept").getComponent().getClassName());
        // Accept starts landing and stores the server's version, 3, not a fixed value.
        assertEquals(3, acceptedVersion());
    }

    @Test
    public void agreementOfflineShowsNoConnectionAndCancelLeaves() throws Exception {
        accepted(1);
        server.legalVersion = 3;
        Activity agreement = opened();
        online(false);
        // Offline, Terms starts nothing and shows the no-connection popup.
        assertNull(tap(agreement, "Terms"));
        assertTrue(popups(agreement).get(0) instanceof NoConnectionFragment);
        tap(agreement, "Cancel");
        assertTrue(agreement.isFinishing());
        // Cancel finishes the screen and leaves the stored version at 1.
        assertEquals(1, acceptedVersion());
    }
}
