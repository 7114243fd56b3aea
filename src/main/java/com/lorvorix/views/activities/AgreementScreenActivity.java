/*
 * Agreement screen whose terms and privacy buttons depend on presenter.isConnected. When
 * connected, the presenter opens the page; otherwise a NoConnectionFragment is added to
 * agreementMain with toolClickListener as its refresh listener. stopPreview either closes that
 * popup once connected or briefly shows a countdown overlay. Every log form ends in an
 * ErrorFragment added to the same container.
 */
package com.lorvorix.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.canvas.listeners.ToolClickListener;
import app.presenter.AgreementPresenter;
import app.ui.popup.ErrorFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.view.factory.TermsScreenFactory;
import ui.callbacks.ConsentScreenListener;

import com.lorvorix.R;

/**
 * Agreement screen shown when the legal version changed: the terms and privacy pages (online
 * only), accept and cancel. Its popups go in agreementMain.
 */
public class AgreementScreenActivity extends FragmentActivity implements ConsentScreenListener {

    public AgreementPresenter presenter;

    public DialogFactory dialogFactory;

    public TermsScreenFactory termsScreenFactory;

    public CountdownFactory countdownFactory;

    public ToolClickListener toolClickListener;

    public NoConnectionFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);
        // This must follow inject, which supplies toolClickListener; before that call the field is
        // null. The listener keeps this activity as its toolPanel.
        toolClickListener.toolPanel = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    @Override public void onTermsClicked(View view)
    {
        if(isFinished())
        { presenter.openTerms(this); }
        else
        { startPreview(); }
    }

    @Override public void onPrivacyClicked(View view)
    {
        if(isFinished())
        { presenter.openPrivacy(this); }
        else
        { startPreview(); }
    }

    @Override public void onApplyBtnClicked(View view) { presenter.accept(this); }

    @Override public void onCancelBtnClicked(View view) { close(); }

    @Override public void close() { finish(); }

    @Override public void close(View v) { finish(); }

    /**
     * Despite its name, this returns the presenter's connection check, not whether the activity is
     * finishing, and every branch in this class depends on it.
     */
    @Override public Boolean isFinished() { return presenter.isConnected(this); }

    @Override public void startPreview()
    {
        // Each call builds a new popup and replaces the reference in currentFragment. stopPreview
        // closes only the popup that this field holds.
        currentFragment = termsScreenFactory.createTerms(toolClickListener);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.agreementMain, currentFragment);
        fragmentTransaction.commit();
    }

    @Override public void stopPreview()
    {
        // When connected, the popup is closed and its reference is dropped. When still offline,
        // the popup stays and a short overlay is shown on top of it instead.
        if(isFinished())
        {
            currentFragment.close();
            currentFragment = null;
        }
        else
        {
            showTimedFragment();
        }
    }

    public void showTimedFragment()
    {
        final PlainOverlayFragment overlay = countdownFactory.createCountdown(0, 4);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.agreementMain, overlay);
        fragmentTransaction.commit();

        // new Handler() uses the current thread's looper, here the main one, so the overlay is
        // closed on the UI thread 900 ms after it is added.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                overlay.close();
            }
        }, 900);
    }

    /**
     * The shorter forms pass null for the missing title and description, so every message reaches
     * the three-argument form.
     */
    @Override public void log(String message) { log(message, null, null); }

    @Override public void log(String message, String cause) { log(message, cause, null); }

    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = dialogFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.agreementMain, fragment);
        fragmentTransaction.commit();
    }
}
