/*
 * Shows the go-pro screen and reports errors as ErrorFragment popups added to its goProMain
 * container. close(View) logs a click_back event through the analytics presenter before finishing,
 * while close() finishes without logging anything.
 */
package com.lorvorix.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.canvas.presenter.EventPresenter;
import app.task.callback.TaskLogger;
import app.ui.popup.ErrorFragment;
import app.view.factory.DialogFactory;
import app.view.factory.SettingsScreenFactory;
import ui.callbacks.CombinedListener;

import com.lorvorix.R;

public class GoProScreenActivity extends FragmentActivity implements CombinedListener, TaskLogger {

    public DialogFactory fragmentFactory;

    public SettingsScreenFactory screenFactory;

    public EventPresenter analytics;

    @Override public void log(String message)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(message);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.goProMain, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void log(String message, String title, String description)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.goProMain, fragment);
        fragmentTransaction.commit();

    }

    /**
     * The cause fills the title slot of the three-argument form, with a null description.
     */
    @Override public void log(String message, String cause) { log(message, cause, null); }

    @Override public void close() { finish(); }
    
    @Override public void close(View v)
    {
        analytics.logEvent("click_back", null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the factory and analytics fields are set before
        // the layout is inflated and any click can reach close(View).
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pro);
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
