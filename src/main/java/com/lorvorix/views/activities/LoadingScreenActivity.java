/*
 * Holds app start-up until permissions and connectivity allow it, then runs LoadingTask on the
 * shared thread pool. onCreate takes one of three paths: ask for permissions through shareApp,
 * start loading at once when the internet check passes, or show a terms fragment whose stopPreview
 * repeats the check. Both loading paths first request the legal version and the major release from
 * the session loader. waitForPermissions polls a volatile flag on a background thread until
 * onRequestPermissionsResult sets it. Errors appear as ErrorFragment popups in loadingMain.
 */
package com.lorvorix.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.canvas.StartupFlow;
import app.canvas.listeners.ToolClickListener;
import app.canvas.presenter.ActionController;
import app.session.SessionLoader;
import app.task.LoadingTask;
import app.task.callback.TaskLogger;
import app.ui.popup.ErrorFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;
import app.view.contract.ConsentView;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.view.factory.TermsScreenFactory;
import ui.callbacks.CombinedCallbacks;

import com.lorvorix.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoadingScreenActivity extends FragmentActivity implements CombinedCallbacks, TaskLogger, ConsentView {

    public Boolean networkOk;
    /**
     * Shared between the main thread, which sets it from the permission request and its result,
     * and the polling loop in waitForPermissions.
     */
    public volatile Boolean permissionsGranted;

    public ActionController permissionController;

    public DialogFactory fragmentFactory;

    public CountdownFactory errorFactory;

    public TermsScreenFactory loadingFactory;

    public ToolClickListener presenter;

    public NoConnectionFragment currentFragment;


    @Override public void stopPreview()
    {
        // With internet available, the session requests go out before LoadingTask starts, in the
        // same order as in onCreate. Without it, a countdown overlay shows for 900 ms and the
        // terms fragment stays.
        if(permissionController.checkInternet(this))
        {
            ((SessionLoader)((StartupFlow)permissionController.flow).sessionLoader).requestLegalVersion();
            ((SessionLoader)((StartupFlow)permissionController.flow).sessionLoader).requestMajorRelease();

            // currentFragment is set only by startPreview, so this branch needs the terms fragment
            // to have been shown first.
            currentFragment.close();
            currentFragment = null;
            new LoadingTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        else
        {
            showTimedFragment();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else so the flag is false, not null, when the polling loop first
        // unboxes it.
        permissionsGranted = false;
        dagger.android.AndroidInjection.inject(this);
        presenter.toolPanel = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Without permissions, shareApp handles the request. With them, isFinished runs the
        // internet check to choose between loading now and showing the terms fragment.
        if(!permissionController.checkPermission(this))
        {
           permissionController.shareApp((Context) this);
        }
        else if(isFinished())
        {
            ((SessionLoader)((StartupFlow)permissionController.flow).sessionLoader).requestLegalVersion();
            ((SessionLoader)((StartupFlow)permissionController.flow).sessionLoader).requestMajorRelease();
            new LoadingTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        else
        {
            startPreview();
        }
    }

    @Override public void dismiss()
    {
        finish();
    }

    @Override public void log(String message)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(this, message);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.loadingMain, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void log(String message, String title, String description)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(this, message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.loadingMain, fragment);
        fragmentTransaction.commit();
    }

    @Override public void log(String message, String cause) { log(message, cause, null); }


    @Override public void startPreview()
    {
        currentFragment = loadingFactory.createTerms(presenter);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.loadingMain, currentFragment);
        fragmentTransaction.commit();
    }

    public void showTimedFragment()
    {
        // This overlay is not kept in a field, so only the delayed task below closes it, 900 ms
        // after it is added.
        final PlainOverlayFragment overlay = errorFactory.createCountdown(0, 4);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.loadingMain, overlay);
        fragmentTransaction.commit();

        final Handler closeHandler = new Handler();
        closeHandler.postDelayed(new Runnable() {
            public void run() {
                overlay.close();
            }
        }, 900);
    }

    /**
     * Requests permissions on the main thread, then waits on a background thread until they are
     * granted, and opens help if no fragment is on screen by then.
     */
    public final void waitForPermissions()
    {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... ids)
            {
                // permissionsGranted is written on the main thread; it is volatile, so the loop sees
                // the update.
                while(!permissionsGranted)
                {
                    try {
                        // Polls every 800 ms. The flag becomes true only from onPreExecute, from
                        // onRequestPermissionsResult, or from the interrupt handler below.
                        Thread.sleep(800);
                    } catch (InterruptedException ex) {
                        // An interrupt logs the stack trace as text and forces the flag true,
                        // which ends the loop instead of letting it sleep again.
                        StringWriter errors = new StringWriter();
                        ex.printStackTrace(new PrintWriter(errors));
                        log(errors.toString());
                        permissionsGranted = true;
                    }
                }

                // Help opens only when the fragment manager holds no fragments, so any dialog or
                // terms fragment still attached keeps it closed.
                if(getSupportFragmentManager().getFragments().size() == 0)
                { permissionController.openHelp(LoadingScreenActivity.this); }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so a true result
                // here means the loop body never runs.
                permissionsGranted = permissionController.requestPermission(LoadingScreenActivity.this);
            }


            @Override
            protected void onPostExecute(Void result) { }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }


    /**
     * Here, finished means the internet check passes; onCreate uses this to choose between loading
     * and the terms screen.
     */
    @Override public Boolean isFinished() { return permissionController.checkInternet(this);  }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Each permission is checked against its own result, the same as in the landing screen.
        Boolean networkStateGranted = false, internetGranted = false;
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            if( Build.VERSION.SDK_INT >= 23 )
            {
                if(permission.equals(Manifest.permission.ACCESS_NETWORK_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { networkStateGranted = true; }

                if(permission.equals(Manifest.permission.INTERNET) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { internetGranted = true; }

            }
            else
            {
                if(permission.equals(Manifest.permission.ACCESS_NETWORK_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { networkStateGranted = true; }

                if(permission.equals(Manifest.permission.INTERNET) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { internetGranted = true; }
            }

        }

        // Both network permissions must be granted in the same result. For example, INTERNET
        // granted with ACCESS_NETWORK_STATE denied shows the error dialog and leaves the polling
        // loop waiting.
        if(networkStateGranted && internetGranted)
        {
            permissionsGranted = true;
        }
        else
        {
            log("Request failed", "Access to Internet failed", "Our app requires access to Internet to properly function, if you'd like to use our app, please enable using Internet.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
