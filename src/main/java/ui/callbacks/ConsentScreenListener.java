/*
 * Consent screen callbacks: click handlers for terms, privacy, apply and cancel, on top of
 * logging, dismissal and task control.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskController;
import app.task.callback.TaskLogger;
import app.view.contract.DismissableView;

public interface ConsentScreenListener extends TaskLogger, DismissableView, TaskController {
    void onTermsClicked(View view);
    void onPrivacyClicked(View view);
    void onApplyBtnClicked(View view);
    void onCancelBtnClicked(View view);
}
