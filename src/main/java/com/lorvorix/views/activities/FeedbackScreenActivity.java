/*
 * Hosts one of four feedback forms, picked by feedbackType, and adds its popups as fragments to
 * the feedbackMain container. Sending starts in onSendButtonClicked and goes to the feedback
 * controller. The ShareListener callbacks then drive the screen: onShareStarted removes the
 * countdown overlay, and onShareFinished shows a thank-you fragment and closes the activity
 * shortly after. startPreview shows a terms fragment, and stopPreview takes it down or, while
 * access is not granted, shows a short countdown overlay. Injection must run before anything reads
 * the factory, presenter or controller fields.
 */
package com.lorvorix.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.data.canvas.FeedbackActions;
import app.core.presenter.FeedbackPresenter;
import app.ui.popup.ErrorFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.OkFeedbackFragment;
import app.ui.popup.PlainOverlayFragment;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.view.factory.SettingsScreenFactory;
import app.view.factory.TermsScreenFactory;
import app.canvas.listeners.ToolClickListener;
import ui.callbacks.ShareListener;

import com.lorvorix.R;

public class FeedbackScreenActivity extends FragmentActivity implements ShareListener {

    public NoConnectionFragment currentFragment;
    public PlainOverlayFragment activeFragment;

    public TermsScreenFactory screenFactory;

    public DialogFactory fragmentFactory;

    public ToolClickListener presenter;

    public FeedbackPresenter feedbackController;

    public SettingsScreenFactory thanksFactory;

    public CountdownFactory pageFactory;

    /**
     * Selects the layout in onCreate: 0 feedback, 1 question, 2 suggestion, 3 report. It is read
     * right after injection, so it must hold a value by then.
     */
    public Integer feedbackType;

    /**
     * Passes the event to the controller's actions object, cast to FeedbackActions; every caller
     * in this class passes a null bundle.
     */
    public void trackEvent(String event, Bundle bundle)
    {
        ((FeedbackActions)feedbackController.actions).logEvent(event, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection comes before super.onCreate and before the next line, which already
        // dereferences the injected presenter.
        dagger.android.AndroidInjection.inject(this);
        // Hands this activity to the presenter as its toolPanel; the terms fragment built in
        // startPreview comes from this same presenter.
        presenter.toolPanel = this;

        super.onCreate(savedInstanceState);

        Integer layout = 0;
        switch(getFeedbackType())
        {
            case 0:
                layout = R.layout.activity_feedback;
                break;
            case 1:
                layout = R.layout.activity_question;
                break;
            case 2:
                layout = R.layout.activity_suggestion;
                break;
            case 3:
                layout = R.layout.activity_report;
                break;
            // Any other type returns without setting a content view.
            default:
                return;
        }
        setContentView(layout);
    }

    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.feedbackMain, fragment);
        fragmentTransaction.commit();
    }

    @Override public void log(String message) { log(message, null, null); }

    /**
     * The cause is passed in the title position of the three-argument form, with no description.
     */
    @Override public void log(String message, String cause) { log(message, cause, null); }

    @Override public void startPreview()
    {
        currentFragment =  screenFactory.createTerms(presenter);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.feedbackMain, currentFragment);
        fragmentTransaction.commit();
    }

    public void showTimedFragment()
    {
        // The countdown overlay is kept in activeFragment, so onShareStarted can close it before the
        // delayed task below does.
        final PlainOverlayFragment overlay = pageFactory.createCountdown(0, 4);
        activeFragment = overlay;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.feedbackMain, overlay);
        fragmentTransaction.commit();

        // The countdown overlay closes itself 900 ms after it is added.
        final Handler closeHandler = new Handler();
        closeHandler.postDelayed(new Runnable() {
            public void run() {
                overlay.close();
            }
        }, 900);
    }

    @Override public void stopPreview()
    {
        // When access is granted, the terms fragment is closed and the field cleared, so
        // startPreview must have run first to set currentFragment. Otherwise the terms stay up and
        // a countdown overlay shows briefly.
        if(feedbackController.checkAccess(this))
        {
            currentFragment.close();
            currentFragment = null;
        }
        else
        {
            showTimedFragment();
        }
    }

    public Integer getFeedbackType() { return feedbackType;  }
    @Override public void close()
    {
        // Both close forms log close_feedback before finishing, and that includes the delayed
        // close after a send.
        trackEvent("close_feedback", null);
        finish();
    }

    @Override public void close(View v) {
        trackEvent("close_feedback", null);
        finish();
    }

    @Override public void onShareStarted() {
        if(activeFragment != null)
        {
            activeFragment.close();
            activeFragment = null;
        }
    }

    @Override public Boolean isFinished() {
        return feedbackController.checkAccess(this);
    }

    @Override public void onShareFinished()
    {
        // A send logs send_feedback here and close_feedback 600 ms later through close(), so each
        // completed send yields both events in that order.
        trackEvent("send_feedback", null);
        OkFeedbackFragment fragment = thanksFactory.createSettings(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.feedbackMain, fragment);
        fragmentTransaction.commit();

        // The thank-you fragment stays on screen for 600 ms before the activity finishes.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                close();
            }
        };

        handler.postDelayed(runnable, 600);
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSendButtonClicked(View view) {

        TextView feedbackText = findViewById(R.id.feedbackFreeText);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus is null when no view has focus, so the keyboard is hidden only when
        // there is a focused view to take the window token from.
        if (getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Submission receives this activity and the root feedbackMain container, the same
        // container the popups are added to.
        feedbackController.submitFeedback(this, findViewById(R.id.feedbackMain));
    }

}
