// Device stand-in (not a test): the phone's camera for the camera screen's tests. Robolectric's
// ShadowCamera opens, previews and switches like a device but hands the JPEG callback an empty
// array; this one hands back a real JPEG of its input, the scene in front of the lens, at the
// picture size the app set. Used with @Config(shadows = DeviceCamera.class).
package com.lorvorix.screens;

import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /** What the lens sees. */
    public static BufferedImage scene;

    @RealObject Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Uses the picture size the app set, so the caller can compare the JPEG's width against
        // that size.
        Camera.Size size = getParameters().getPictureSize();
        BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        // The scene is stretched over the whole picture, so a uniform scene gives the same colour
        // at any picture size.
        picture.createGraphics().drawImage(scene, 0, 0, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            // takePicture declares no checked exceptions, so a write failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        // The shutter callback is optional and runs before the JPEG callback. The raw callback is
        // never called, and the jpeg callback must not be null.
        if (shutter != null) shutter.onShutter();
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
