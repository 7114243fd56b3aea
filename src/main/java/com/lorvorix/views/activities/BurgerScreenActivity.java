/*
 * Settings screen: each button forwards to the matching BurgerPresenter call and passes this
 * activity, so the presenter can start screens and report back through log. Every log overload
 * ends in the three-argument form, which takes an ErrorFragment from dialogFactory and adds it to
 * burgerMain.
 */
package com.lorvorix.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.model.contract.PostContract;
import app.presenter.BurgerPresenter;
import app.ui.popup.ErrorFragment;
import app.view.factory.DialogFactory;
import app.view.factory.MenuScreenFactory;
import ui.callbacks.SettingsListener;

import com.lorvorix.R;

/**
 * Settings (burger) screen: privacy policy, terms, contact, rate us and go pro. Error dialogs go
 * in burgerMain.
 */
public class BurgerScreenActivity extends FragmentActivity implements SettingsListener {

    public BurgerPresenter presenter;

    public DialogFactory dialogFactory;

    public PostContract postContract;

    public MenuScreenFactory menuScreenFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the presenter and factories are set before any
        // restored fragment or the layout is created.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // The layout is set through refresh. Calling refresh again inflates activity_burger anew
        // and replaces the current view tree.
        refresh();
    }

    @Override public void refresh() { setContentView(R.layout.activity_burger); }

    @Override public void onClickedPrivacyPolicy(View view) { presenter.openPrivacyPolicy(this); }

    @Override public void onClickedTerms(View view) { presenter.openTerms(this); }

    @Override public void onClickedContact(View view) { presenter.openContact(this); }

    @Override public void onClickedRateUs(View view) { presenter.openStoreForRating(this); }

    @Override public void onGoProButtonClicked(View view) { presenter.openGoPro(this); }

    @Override public void log(String message) { log(message, null, null); }

    @Override public void log(String message, String cause) { log(message, cause, null); }

    /**
     * Each call adds a new fragment in its own transaction, so several errors show as several
     * dialogs stacked in burgerMain.
     */
    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = dialogFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.burgerMain, fragment);
        fragmentTransaction.commit();
    }
}
