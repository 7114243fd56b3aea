/*
 * Settings callbacks: click handlers for privacy policy, terms, contact, rating and going pro,
 * plus a refresh method and task logging.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskLogger;

public interface SettingsListener extends TaskLogger {
    void onClickedPrivacyPolicy(View view);
    void onClickedTerms(View view);
    void onClickedContact(View view);
    void onClickedRateUs(View view);
    void onGoProButtonClicked(View view);
    void refresh();
}
