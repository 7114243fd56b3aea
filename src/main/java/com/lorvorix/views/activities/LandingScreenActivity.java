/*
 * Serves as the start screen where the user either picks a photo from the gallery or takes one
 * with the camera, both through the camera presenter. Each button first asks the presenter for the
 * needed permission and acts at once only when it is already granted. Otherwise
 * onRequestPermissionsResult finishes the job when the system answers. Activity results also go to
 * the presenter, ads are set up shortly after creation, and error text appears as ErrorFragment
 * popups in the landingMain container.
 */
package com.lorvorix.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.canvas.presenter.CameraPresenter2;
import app.photo.BillingAdManager;
import app.canvas.PhotoPickerHandler;
import app.task.callback.TaskLogger;
import app.ui.popup.ErrorFragment;
import app.view.factory.DialogFactory;
import ui.callbacks.PhotoSourceListener;

import com.lorvorix.R;

public class LandingScreenActivity extends FragmentActivity implements PhotoSourceListener, TaskLogger {

    public DialogFactory fragmentFactory;

    public CameraPresenter2 cameraPresenter;

    @Override public void log(String message)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(message);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.landingMain, fragment);
        fragmentTransaction.commit();
    }

    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = fragmentFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.landingMain, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The cause fills the title slot of the three-argument form; the description is null.
     */
    @Override public void log(String message, String cause) { log(message, cause, null); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result is handed to the presenter, together with this activity, before
        // the base class handles it.
        cameraPresenter.onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBurgerButtonClicked(View v)
    { cameraPresenter.openSettings(this);  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }


    @Override
    public void onGoProButtonClicked(View v) { cameraPresenter.openManifesto(this); }

    /**
     * The picker opens only when the storage permissions are already granted; otherwise it is left
     * to onRequestPermissionsResult.
     */
    @Override public void onPickAPhotoButtonClicked(View v)
    {
        if(cameraPresenter.requestStoragePermission(this))
        {
            cameraPresenter.openGallery(this);
        }
    }

    @Override public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Ad setup is put off until 700 ms after onPostCreate. It reaches the ad manager through
        // the presenter's flow and then its analytics field, each cast to its concrete type.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ((BillingAdManager)((PhotoPickerHandler)cameraPresenter.flow).analytics).initializeAds(LandingScreenActivity.this);

            }
        };

        handler.postDelayed(runnable, 700);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        for(String perm : permissions)
        {

        }

        for(Integer result : grantResults)
        {

        }

        // Each permission is checked against its own result, the one at the same index.
        Boolean cameraGranted = false, copyRightGranted = false, storageGranted = false;
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            if( Build.VERSION.SDK_INT >= 23 )
            {
                if(permission.equals( Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { copyRightGranted = true; }

                if(permission.equals( Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { storageGranted = true; }

                if(permission.equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { cameraGranted = true; }

            }
            else
            {
                if(permission.equals( Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { copyRightGranted = true; }

                if(permission.equals( Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { storageGranted = true; }

                if(permission.equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                { cameraGranted = true; }
            }

        }

        // The picker opens only when both storage permissions come back granted in the same result.
        if(copyRightGranted && storageGranted)
        { cameraPresenter.openGallery(this); }

        // Independent of the storage check, so one result can open the picker and start the camera
        // together.
        if(cameraGranted)
        { cameraPresenter.startCamera(this); }

    }

    @Override
    public void onTakeAPhotoButtonClicked(View v)
    {
        // The camera starts at once only when permission is already granted. Otherwise the
        // system's answer reaches onRequestPermissionsResult, which starts the camera on a granted
        // CAMERA entry.
        if( cameraPresenter.requestCameraPermission(this))
        { cameraPresenter.startCamera(this); }

    }

}
