/*
 * Shows a live preview from the legacy android.hardware.Camera API on a SurfaceView and resizes a
 * container view to fit the chosen preview size. The surface callbacks drive the lifecycle:
 * surfaceCreated opens camera 0 through setCamera, sets its rotation and hides the reverseCamera
 * view when no second facing exists; surfaceChanged reapplies the parameters and restarts the
 * preview; surfaceDestroyed releases the camera. setCamera and setCameraAndFacing release any open
 * camera before opening another, so at most one camera is held. The camera field is null after
 * release, so takePicture and setCameraRotation need an open camera.
 */
package app.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorvorix.R;
import com.lorvorix.views.activities.CameraActivity;

import java.io.IOException;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    public Camera camera;
    public ViewGroup container;
    public int cameraId;
    public int facing;
    public ConstraintLayout layout;
    public CameraManager manager;

    public CameraPreview(CameraActivity context, ViewGroup container, ConstraintLayout layout, ConstraintLayout cl) {
        super(context);
        this.container = container;
        this.layout = layout;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // Starts as the back facing; only setCameraAndFacing changes it, and
        // getCurrentCameraFacing reports it.
        facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Push-buffer type is what older platform versions need for a camera preview surface;
        // newer versions set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // CameraManager exists only from API 21, so on older devices manager stays null and
        // getManager returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    /***
     * Return true if cameras with different facings are available.
     * @return bool with cameras presence.
     */
    public Boolean hasMultipleCameras() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Integer cc = Camera.getNumberOfCameras();
        if (cc == 1) {
            return false;
        }
        Camera.getCameraInfo(0, cameraInfo);
        int id = cameraInfo.facing;

        // Compares each camera's facing with camera 0's and returns true at the first that
        // differs, reusing one CameraInfo; e.g. two back cameras give false, a back and a front
        // camera give true.
        for (int i = 1; i < cc; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing != id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The facing is stored as given and is not checked against the camera id, so the caller must
     * pass a matching pair.
     */
    public void setCameraAndFacing(int cameraId, int facing) {
        this.facing = facing;
        releaseCamera();
        setCamera(cameraId);
    }

    /**
     * Shutter and raw callbacks are null, so only the JPEG data reaches callback.
     */
    public void takePicture(Camera.PictureCallback callback) {
        camera.takePicture(null, null, callback);
    }

    /**
     * Stops the preview before releasing and nulls the field, so a second call does nothing.
     */
    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    public Camera getCamera() {
        return this.camera;
    }

    public int getCurrentCameraFacing() {
        return this.facing;
    }

    public CameraManager getManager() {
        return this.manager;
    }

    /**
     * Opens cameraId, picks a preview size that fits the layout, sizes the container to it, then
     * binds holder and starts the preview.
     */
    public void setCamera(int cameraId) {
        releaseCamera();
        this.camera = Camera.open(cameraId);
        this.cameraId = cameraId;
        camera.setDisplayOrientation(90);
        if (this.camera != null) {
            List<Camera.Size> sizes = this.camera.getParameters().getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = this.camera.getParameters().getSupportedPictureSizes();

            Camera.Size preview = sizes.get(0);
            for (Camera.Size size : sizes) {
            }
            // Takes the first size whose width is below 80% of the layout height and whose height
            // is at most the layout width, matching the 90-degree display; e.g. a 1080x2000 layout
            // rejects 1920x1080 (1920 is not below 1600) and accepts 1280x720. If none fits, the
            // first listed size stays.
            for(Camera.Size size : sizes){
                if(size.width < (float) (layout.getHeight() * 0.8) && size.height <= layout.getWidth()){
                    preview = size;
                    break;
                }
            }
            float previewRatio = (float) preview.height / (float) preview.width;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.layout);
            Integer h = Math.round( this.container.getWidth() / previewRatio);
            // Width and height are swapped because the preview is rotated by 90 degrees; e.g. a
            // 1280x720 preview makes the container 720 wide and 1280 tall.
            constraintSet.constrainWidth(this.container.getId(), preview.height);
            constraintSet.constrainHeight(this.container.getId(), preview.width);
            constraintSet.applyTo(this.layout);

            Camera.Size oldPrevSize = this.camera.getParameters().getPictureSize();
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setPreviewSize(preview.width, preview.height);
            // The first listed picture size is taken as is, without comparing it with the others.
            parameters.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);
            requestLayout();
            this.camera.setParameters(parameters);
            requestLayout();
            try {
                // If binding the surface throws, the stack trace is printed and startPreview still
                // runs.
                this.camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.camera.startPreview();
        }
    }

    /**
     * Sets the JPEG rotation to the sensor orientation minus rotation, kept in 0–359 by adding 360
     * first; e.g. orientation 90 with rotation 0 gives 90, with rotation 180 gives 270. It reads
     * the info of the last opened cameraId.
     */
    public void setCameraRotation(int rotation) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int result = (info.orientation - rotation + 360) % 360;

        Camera.Parameters params = this.camera.getParameters();
        params.setRotation(result);
        this.camera.setParameters(params);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        // Reapplies the current parameters and restarts the preview; the new width and height are
        // not applied.
        Camera.Parameters parameters = this.camera.getParameters();
        requestLayout();
        this.camera.setParameters(parameters);
        this.camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opens camera 0 whatever the facing field holds, and sets the rotation for a device
        // rotation of 0.
        setCamera(0);
        setCameraRotation(0);
        if (!hasMultipleCameras()) {
            layout.findViewById(R.id.reverseCamera).setVisibility(GONE);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Frees the camera when the surface goes away, so a later surfaceCreated can open it
        // again.
        releaseCamera();
    }


}
