/*
 * Contact screen: each of its three buttons calls presenter.openFeedback with this activity and a
 * fixed integer, and the presenter reports problems back through the log methods. All log forms
 * end in the three-argument one, which adds an ErrorFragment from dialogFactory to contactMain.
 */
package com.lorvorix.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.model.contract.PostContract;
import app.presenter.ContactPresenter;
import app.ui.popup.ErrorFragment;
import app.view.factory.DialogFactory;
import app.view.factory.MenuScreenFactory;
import ui.callbacks.FeedbackListener;

import com.lorvorix.R;

/**
 * Contact screen: report, suggestion and question open the feedback screen of types 3, 2 and 1.
 * Error dialogs go in contactMain.
 */
public class ContactScreenActivity extends FragmentActivity implements FeedbackListener {

    public ContactPresenter presenter;

    public DialogFactory dialogFactory;

    public MenuScreenFactory menuScreenFactory;

    public PostContract postContract;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so the presenter is set before the layout and its
        // click handlers exist.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }

    /**
     * The integer is all that tells the three requests apart; changing it changes the feedback
     * type the presenter opens, so 3, 2 and 1 must stay matched to report, suggestion and
     * question.
     */
    @Override public void onClickedReport(View view) { presenter.openFeedback(this, 3); }

    @Override public void onClickedSuggestion(View view) { presenter.openFeedback(this, 2); }

    @Override public void onClickedQuestion(View view) { presenter.openFeedback(this, 1); }

    @Override public void log(String message) { log(message, null, null); }

    @Override public void log(String message, String cause) { log(message, cause, null); }

    /**
     * Both shorter log forms arrive here with null for the parts they lack.
     */
    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = dialogFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.contactMain, fragment);
        fragmentTransaction.commit();
    }
}
