/*
 * Camera screen with its preview built in code. After the layout is set, a CameraPreview is made
 * from the preview container and the main and control layouts, and is added to the container. The
 * switch button looks up camera ids through the Camera API and hands the chosen one to the
 * preview. Capture passes the JPEG bytes from the preview's callback to presenter.savePhoto.
 * Errors become ErrorFragments in cameraMain.
 */
package com.lorvorix.views.activities;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.camera.view.CameraPreview;
import app.canvas.presenter.CameraPresenter;
import app.ui.popup.ErrorFragment;
import app.view.factory.DialogFactory;
import ui.callbacks.SwitchListener;

import com.lorvorix.R;

/**
 * Camera screen: the preview in cameraPreview, switching between the back and front cameras, and
 * capture, whose JPEG opens in the editor. Error dialogs go in cameraMain.
 */
public class CameraActivity extends FragmentActivity implements SwitchListener {

    public CameraPresenter presenter;

    public DialogFactory dialogFactory;

    public CameraPreview preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below; without it they return
        // null, and addView on the container would throw.
        setContentView(R.layout.activity_camera);

        ViewGroup container = (ViewGroup) findViewById(R.id.cameraPreview);
        preview = new CameraPreview(this, container, (ConstraintLayout) findViewById(R.id.cameraMain),
                (ConstraintLayout) findViewById(R.id.cameraControls));
        container.addView(preview);
    }

    /**
     * Opens the first camera facing the other way from the current one.
     */
    @Override public void onSwitchButtonClicked(View view)
    {
        // Example: if the back camera is in use, the target is FRONT. Any other current facing,
        // FRONT included, gives BACK.
        int facing = preview.getCurrentCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If no camera has the target facing, as on a device with only a back camera, the loop
        // ends and the preview is left unchanged.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++)
        {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing)
            {
                preview.setCameraAndFacing(id, facing);
                // The rotation is reset to 0 whenever a camera is switched to.
                preview.setCameraRotation(0);
                return;
            }
        }
    }

    public void onCaptureClicked(View view)
    {
        // CameraActivity.this is used because, inside the anonymous callback, this refers to the
        // callback itself.
        preview.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg, Camera camera) {
                presenter.savePhoto(CameraActivity.this, jpeg);
            }
        });
    }

    @Override public void log(String message) { log(message, null, null); }

    @Override public void log(String message, String cause) { log(message, cause, null); }

    /**
     * Each error adds its own ErrorFragment, so several errors stack in cameraMain.
     */
    @Override public void log(String message, String title, String description)
    {
        ErrorFragment fragment = dialogFactory.createDialog(message, title, description);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.cameraMain, fragment);
        fragmentTransaction.commit();
    }
}
