/*
 * Tests the feedback screen, opened directly by type or through the landing menu, for its send,
 * offline and close paths. Each test checks the inherited fake server's feedback list and the
 * analytics event list. Screens supplies landing, tap, popups, online and the server.
 */
package com.lorvorix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.photo.BillingAdManager;
import app.photo.IntentFactory;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.OkFeedbackFragment;

import com.lorvorix.AppDriver;
import com.lorvorix.LorvoRixApp;
import com.lorvorix.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feedback screen, as the contact screen (types 1-3) and the editor's prompt (type 0) open it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends Screens {

    /**
     * Opens the landing screen first and uses it as the context for IntentFactory's feedback
     * intent of the given type.
     */
    Activity feedback(int type) throws Exception {
        Activity landing = landing();
        return AppDriver.open(new IntentFactory().createFeedbackScreenIntent(landing, type));
    }

    /**
     * The event log is reached through the app's settingsStore, cast to BillingAdManager.
     */
    static List<String> events() {
        return ((BillingAdManager) ((LorvoRixApp) app()).settingsStore).analytics.events;
    }

    @Test
    public void eachTypeShowsItsLayout() throws Exception {
        String[] titles = {"Send us feedback", "Ask a question", "Suggest an idea", "Report a problem"};
        // Type 0 to 3 indexes the expected title, so type 0 must show "Send us feedback".
        for (int type = 0; type < 4; type++) assertTrue(AppDriver.texts(feedback(type)).contains(titles[type]));
    }

    @Test
    public void sendHidesTheKeyboardSubmitsThanksAndCloses() throws Exception {
        // Menu, then Contact, then Report; each tap returns the intent it started, and
        // AppDriver.open launches it.
        Activity report = AppDriver.open(tap(AppDriver.open(tap(AppDriver.open(tap(landing(), "Menu")), "Contact")), "Report"));
        EditText text = report.findViewById(R.id.feedbackFreeText);
        text.setText("the brush is slow");
        // Gives the text field focus and shows the keyboard, so the test can see Send hide it.
        shadowOf(report).setCurrentFocus(text);
        InputMethodManager keyboard = (InputMethodManager) report.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(text, 0);

        tap(report, "Send");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        AppDriver.until(() -> !server.feedback.isEmpty(), 5000);
        // The report screen sends type 3 together with the typed text as JSON.
        assertEquals("{\"type\":3,\"text\":\"the brush is slow\"}", server.feedback.get(0));
        AppDriver.until(() -> !popups(report).isEmpty(), 5000);
        assertTrue(popups(report).get(0) instanceof OkFeedbackFragment);
        // The thanks popup is shown, and after 700 ms the screen has finished.
        AppDriver.run(700);
        assertTrue(report.isFinishing());
        assertTrue(events().containsAll(List.of("send_feedback", "close_feedback")));
    }

    @Test
    public void offlineSendShowsNoConnectionThatRetryClosesOnceOnline() throws Exception {
        Activity question = feedback(1);
        online(false);
        tap(question, "Send");
        // Offline, Send shows the no-connection popup instead of sending.
        assertTrue(popups(question).get(0) instanceof NoConnectionFragment);
        online(true);
        tap(question, "Retry");
        // Retry once online only closes the popup; the feedback list stays empty, so nothing is
        // sent.
        assertTrue(popups(question).isEmpty());
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void closeLogsAndFinishes() throws Exception {
        Activity question = feedback(1);
        tap(question, "Close");
        assertTrue(question.isFinishing());
        assertTrue(events().contains("close_feedback"));
    }
}
