/*
 * Drives the landing screen's Menu and the contact screen it leads to, checking the intent each
 * tap starts rather than opening most targets. Every tap goes through Screens.tap, which clicks
 * the view with that text, runs the app briefly and returns the intent the screen started, or
 * null.
 */
package com.lorvorix.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lorvorix.AppDriver;
import com.lorvorix.views.activities.ContactScreenActivity;
import com.lorvorix.views.activities.FeedbackScreenActivity;
import com.lorvorix.views.activities.GoProScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings (burger) screen from landing's menu, and the contact screen from it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Screens {

    @Test
    public void settingsOpenPagesStoreContactAndGoPro() throws Exception {
        // The burger screen is opened from the intent the Menu tap starts, so the taps below each
        // return an intent while the burger screen stays put.
        Activity burger = AppDriver.open(tap(landing(), "Menu"));
        // Screens.serve sets this property from the running PhotoServer before each test, so the
        // expected page URLs follow that server's address.
        String server = System.getProperty("lorvorix.server");
        assertEquals(server + "/privacy", tap(burger, "Privacy policy").getDataString());
        assertEquals(server + "/terms", tap(burger, "Terms").getDataString());
        // Rate us leads to a store link by package id, not to the server.
        assertEquals("market://details?id=com.lorvorix", tap(burger, "Rate us").getDataString());
        // Go Pro and Contact are checked by target class only; neither screen is opened here.
        assertEquals(GoProScreenActivity.class.getName(), tap(burger, "Go Pro").getComponent().getClassName());
        assertEquals(ContactScreenActivity.class.getName(), tap(burger, "Contact").getComponent().getClassName());
    }

    @Test
    public void contactOpensFeedbackOfEachType() throws Exception {
        Activity contact = AppDriver.open(tap(AppDriver.open(tap(landing(), "Menu")), "Contact"));
        String[] buttons = {"Question", "Suggestion", "Report"};
        // type runs 1 to 3 while buttons is indexed 0 to 2, so Question must carry 1, Suggestion 2
        // and Report 3.
        for (int type = 1; type <= 3; type++) {
            Intent feedback = tap(contact, buttons[type - 1]);
            assertEquals(FeedbackScreenActivity.class.getName(), feedback.getComponent().getClassName());
            // The default 0 matches none of the types, so a missing extra fails every round.
            assertEquals(type, feedback.getIntExtra("com.lorvorix.TypeOfFeedbackScreen", 0));
        }
    }
}
