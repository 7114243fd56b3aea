package com.lorvorix.screens;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the loading screen (launcher) asks the stand-in and opens the screen StartupFlow chooses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void reachesLandingWithTheStandIn() throws Exception {
        assertEquals(LandingScreenActivity.class, landing().getClass());
        assertTrue(server.requests.contains("GET /v1/version"));
    }

    @Test
    public void changedLegalVersionLeadsToAgreement() throws Exception {
        accepted(1);
        assertEquals(LandingScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
        // A second start in the same process decides on this start's answer.
        server.legalVersion = 2;
        assertEquals(AgreementScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
    }

    @Test
    public void dueMajorReleaseLeadsToUpdateEvenWithChangedLegalVersion() throws Exception {
        server.majorRelease = 2;
        server.legalVersion = 2;
        assertEquals(UpdateScreenActivity.class.getName(), next(AppDriver.launchApp()).getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoConnectionAndRetryGoesOnOnceOnline() throws Exception {
        accepted(1);
        online(false);
        Activity loading = AppDriver.launchApp();
        AppDriver.run(500);
        assertTrue(popups(loading).get(0) instanceof NoConnectionFragment);
        assertNull(AppDriver.started(loading));
        assertTrue(server.requests.isEmpty());

        tap(loading, "Retry");
        assertTrue(popups(loading).get(1) instanceof PlainOverlayFragment);
        AppDriver.run(1000);
        assertEquals(1, popups(loading).size());

        online(true);
        tap(loading, "Retry");
        assertEquals(LandingScreenActivity.class.getName(), next(loading).getComponent().getClassName());
        assertTrue(popups(loading).isEmpty());
    }
}
