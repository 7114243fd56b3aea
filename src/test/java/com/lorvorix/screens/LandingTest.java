/*
 * Walks the landing screen's Take a photo, Pick a photo and Go Pro actions, together with the
 * permission results that gate them. DeviceCamera replaces the camera, so a capture yields a real
 * JPEG of DeviceCamera.scene at the app's picture size. Each tap returns the intent it started,
 * which the test inspects or opens with AppDriver.open, while next reads the intent that followed
 * a result.
 */
package com.lorvorix.screens;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import app.photo.BillingAdManager;
import app.session.SessionManager;

import com.lorvorix.AppDriver;
import com.lorvorix.LorvoRixApp;
import com.lorvorix.views.activities.CameraActivity;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.activities.GoProScreenActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** Take a photo, pick a photo and go pro from the landing screen, and the permission results they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class LandingTest extends Screens {

    /**
     * Builds a CameraInfo with only its facing set, for ShadowCamera.addCameraInfo.
     */
    static Camera.CameraInfo facing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    @Test
    public void takenPhotoIsSavedAndOpensInTheEditor() throws Exception {
        Activity landing = landing();
        // Without the camera permission the tap starts a permission request for CAMERA alone, and
        // request code 1 grants it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(landing, "Take a photo").getAction());
        assertArrayEquals(new String[] {CAMERA}, shadowOf(landing).getLastRequestedPermission().requestedPermissions);
        landing.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PERMISSION_GRANTED});

        // Registers camera 0 as back-facing and camera 1 as front-facing, so the camera screen has
        // two cameras to switch between.
        ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        CameraActivity camera = (CameraActivity) AppDriver.open(next(landing));
        SurfaceHolder surface = camera.preview.getHolder();
        // Each callback registered on the fake surface holder is given surfaceCreated by hand,
        // after which the preview must be running.
        for (SurfaceHolder.Callback c : shadowOf(camera.preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface);
        assertTrue(shadowOf(camera.preview.getCamera()).isPreviewing());

        tap(camera, "Switch");
        // Switch reopens camera id 1 and keeps previewing.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.preview.getCamera()).isPreviewing());

        // A solid red 40x30 scene; DeviceCamera stretches it to the picture size, so the JPEG's
        // centre must still be strongly red after compression.
        DeviceCamera.scene = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics lens = DeviceCamera.scene.createGraphics();
        lens.setColor(Color.RED);
        lens.fillRect(0, 0, 40, 30);
        // Capture goes straight to the editor, passing the photo as a FileProvider Uri string.
        Intent editor = tap(camera, "Capture");
        assertEquals(CanvasScreenActivity.class.getName(), editor.getComponent().getClassName());
        Uri photo = Uri.parse(editor.getStringExtra("com.lorvorix.UriOfPicture"));
        assertEquals("com.lorvorix.fileprovider", photo.getAuthority());
        // The Uri's last path segment names the saved file in the camera screen's cache directory.
        File saved = new File(camera.getCacheDir(), photo.getLastPathSegment());
        Camera.Size size = camera.preview.getCamera().getParameters().getPictureSize();
        BufferedImage jpeg = ImageIO.read(saved);
        assertEquals(size.width, jpeg.getWidth());
        assertTrue(new Color(jpeg.getRGB(size.width / 2, size.height / 2)).getRed() > 200);
    }

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        Activity landing = landing();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(landing, "Pick a photo").getAction());
        // Pick a photo asks for two permissions, and granting both starts the picker for result
        // with request code 0.
        String[] storage = shadowOf(landing).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, storage.length);
        landing.onRequestPermissionsResult(1, storage, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);
        // The started intent wraps an ACTION_PICK on external images as its EXTRA_INTENT, which is
        // the usual shape of a chooser.
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri picked = Uri.parse("content://media/internal/images/media/7");
        // Returning a picked Uri with RESULT_OK opens the editor with that Uri as a string extra.
        shadowOf(landing).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = next(landing);
        assertEquals(CanvasScreenActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked.toString(), editor.getStringExtra("com.lorvorix.UriOfPicture"));
    }

    @Test
    public void grantedPermissionsOpenAtOnceRefusedOnesOpenNothing() throws Exception {
        Activity landing = landing();
        // With CAMERA already granted, the tap opens the camera screen directly, without asking.
        shadowOf(landing.getApplication()).grantPermissions(CAMERA);
        assertEquals(CameraActivity.class.getName(), tap(landing, "Take a photo").getComponent().getClassName());

        // None of these results opens anything: camera refused, READ_EXTERNAL_STORAGE granted
        // alone, and each pair with one refusal.
        landing.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PERMISSION_DENIED});
        landing.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        landing.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        landing.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        AppDriver.run(100);
        // Even after 100 ms, nothing further has been started.
        assertNull(AppDriver.started(landing));
    }

    @Test
    public void goProOpensAndCloseLogsClickBackWithNothingBought() throws Exception {
        Activity landing = landing();
        // Go Pro opens the go-pro screen, and Close finishes it.
        Activity goPro = AppDriver.open(tap(landing, "Go Pro"));
        assertEquals(GoProScreenActivity.class, goPro.getClass());
        tap(goPro, "Close");
        assertTrue(goPro.isFinishing());
        LorvoRixApp app = (LorvoRixApp) app();
        // Closing logs click_back, and sessionCache shows no purchase.
        assertTrue(((BillingAdManager) app.settingsStore).analytics.events.contains("click_back"));
        assertFalse(((SessionManager) app.sessionCache).buySuccessful);
    }
}
