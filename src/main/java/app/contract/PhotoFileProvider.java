/*
 * File and Uri work for photos, most of it declared to fail with AppException;
 * copyUriToExternalFile alone throws IOException instead, and getFileUri and addImageToGallery
 * declare nothing.
 */
package app.contract;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;

import app.error.AppException;

import java.io.File;
import java.io.IOException;

/**
 * Photo files: reading, saving, sharing Uris and the gallery.
 */
public interface PhotoFileProvider {
    int readImageRotation(ContextWrapper context, Uri imageUri) throws AppException;

    Uri getFileUri(Context context, File wallPhoto);

    File createTempCameraFile(Context context) throws AppException;

    File saveBitmapToFile(Bitmap bitmap, Context context) throws AppException;

    File copyUriToExternalFile(Uri uri, Context context) throws IOException;

    void addImageToGallery(String filePath, Context context);

    Bitmap decodeBitmapFromUri(ContextWrapper context, Uri imgUri) throws AppException;

    File saveBytesToInternalFile(byte[] imgdata, Context context) throws AppException;

    /**
     * CameraInteractor stores a captured JPEG with this, then passes the returned File to
     * getFileUri to build the editor's intent.
     */
    File saveBytesToTempFile(byte[] ins, Context context) throws AppException;
}
