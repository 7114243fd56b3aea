/*
 * Shows the update screen and manages a terms fragment and a repeating countdown overlay in the
 * updateMain container. onUpdateClicked requests permission through the permission controller when
 * checkPermission passes, and otherwise shows the terms fragment. stopPreview then closes that
 * fragment once the check passes, or starts the countdown. The countdown checks again every 700 ms
 * while the controller reports enabled and closes once it does not. Errors appear as ErrorFragment
 * popups.
 */
package com.lorvorix.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.canvas.listeners.ToolClickListener;
import app.canvas.presenter.PermissionController;
import app.ui.popup.ErrorFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;
import app.view.contract.ConsentView;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.view.factory.TermsScreenFactory;
import ui.callbacks.UpdateListener;

import com.lorvorix.R;

public class UpdateScreenActivity extends FragmentActivity implements UpdateListener, ConsentView {

    public NoConnectionFragment currentFragment;
    /**
     * Non-null only while a countdown overlay is up; showTimedFragment and stopPreview use it to
     * keep to one overlay and one loop.
     */
    public PlainOverlayFragment activeFragment;

    public ToolClickListener presenter;

    public TermsScreenFactory updateFactory;

    public PermissionController permissionController;

    public DialogFactory fragmentFactory;

    public CountdownFactory timedFragmentFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // The presenter gets this activity after setContentView here, while the feedback and
        // loading screens do it before super.onCreate.
        presenter.toolPanel = this;
    }

    @Override public void dismiss()
    {
        finish();
    }

    @Override public void log(String message)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(this, message);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.updateMain, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void log(String message, String title, String description)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(this, message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.updateMain, fragment);
        fragmentTransaction.commit();
    }

    @Override public void log(String message, String cause) { log(message, cause, null); }

    @Override public void startPreview()
    {
        currentFragment = updateFactory.createTerms(presenter);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.updateMain, currentFragment);
        fragmentTransaction.commit();
    }

    public void showTimedFragment()
    {
        // The overlay is created only on the first pass; later passes from the delayed task reuse
        // it.
        if(activeFragment == null)
        {
            activeFragment = timedFragmentFactory.createCountdown(0, 4);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.updateMain, activeFragment);
            fragmentTransaction.commit();
        }

        // Each pass schedules one check 700 ms later. While isEnabled is true, it calls this
        // method again, so the overlay stays and the check repeats. Once it is false, the overlay
        // closes and the field clears, which ends the loop.
        final Handler closeHandler = new Handler();
        closeHandler.postDelayed(new Runnable() {
            public void run() {
                if(permissionController.isEnabled())
                {
                    showTimedFragment();
                }
                else
                {
                    activeFragment.close();
                    activeFragment = null;
                }
            }
        }, 700);
    }

    @Override public void stopPreview()
    {
        // When permission is granted, the terms fragment is closed, so startPreview must have
        // added it first.
        if(permissionController.checkPermission(this))
        {
            currentFragment.close();
            currentFragment = null;
        }
        else if(activeFragment == null)
        {
            // An overlay already up has its loop running, so a second loop is not started.
            showTimedFragment();
        }
    }

    @Override public void close()
    {
        finish();
    }

    @Override public void close(View v)
    {
        finish();
    }

    @Override public Boolean isFinished()
    {
        return permissionController.checkPermission(this);
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override public void onUpdateClicked(View view)
    {

        // isFinished is the same checkPermission test that stopPreview uses.
        if(isFinished())
        {
            permissionController.requestPermission(this);
        }
        else
        {
            startPreview();
        }
    }

}
