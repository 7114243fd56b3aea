/*
 * Reads, writes and publishes photo files. Reads go through the content resolver and yield either
 * the raw EXIF orientation or a decoded Bitmap. Writes create timestamped JPEG-named files in the
 * cache directory, in an images folder under internal files, or in a folder on external storage; a
 * written path can then go to addImageToGallery to be listed as media. Most methods wrap any
 * failure in AppException, either recording it to Crashlytics with its message or embedding the
 * stack trace text. The external copy throws IOException instead. No state is kept between calls.
 */
package app.photo;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.factory.NoteFactory;
import app.error.AppException;
import app.contract.PhotoFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileManager implements PhotoFileProvider {

    /**
     * The factory argument is not kept.
     */
    public ImageFileManager(NoteFactory factory){
    }
    @Override
    public int readImageRotation(ContextWrapper context, Uri imageUri) throws AppException {
        try {
            InputStream input = context.getContentResolver().openInputStream(imageUri);
            ExifInterface ei;
            // ExifInterface reads the stream in its constructor, so the stream can be closed
            // before the tags are queried.
            ei = new ExifInterface(input);
            input.close();
            // Raw EXIF orientation value, 1 when the tag is missing or unreadable
            int orientation = 1;
            String attribute = ei.getAttribute("Orientation");
            if (attribute != null) {
                try {
                    orientation = ei.getAttributeInt("Orientation", 0);
                } catch (NumberFormatException ignored) {
                }
            }
            // Callers get the raw EXIF tag value, not degrees, and must map it themselves.
            return orientation;
        } catch (Exception exception){
            FirebaseCrashlytics.getInstance().recordException(exception);
            throw new AppException(new StringBuilder("Rotation ")
                    .append(exception.getMessage())
                    .toString());
        }
    }

    @Override
    public Uri getFileUri(Context context, File wallPhoto) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.lorvorix.fileprovider",
                wallPhoto);
    }

    @Override
    public File createTempCameraFile(Context context) throws  AppException{
        try {

        // The prefix has the form JPEG_<yyyyMMdd_HHmmss>_JY_; createTempFile adds a unique number
        // before .jpg, so two calls in the same second still get separate files.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_JY_";
        // The system may delete files in the cache directory when storage runs low.
        File storageDir = context.getCacheDir();
        return File.createTempFile(imageFileName, /* prefix */".jpg", /* suffix */storageDir /* directory */);
        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            throw new AppException(new StringBuilder("tempCameraFile ").append(sw.toString()).toString());
        }

    }

    @Override
    public File saveBitmapToFile(Bitmap bitmap, Context context) throws AppException {
        try {
            // An images folder under getFilesDir, private to the app; it is created on first use.
            File directory = new File(context.getFilesDir(), "images");
            // check if esist
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_JY_";
            File target = File.createTempFile(imageFileName, ".jpg", directory);

            FileOutputStream out = new FileOutputStream(target);

            // The bitmap is re-encoded as JPEG at quality 99 of 100, even if it came from a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 99, out);

            out.flush();
            out.close();

            return target;
        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            throw new AppException(new StringBuilder("tempInternalFile ").append(sw.toString()).toString());
        }
    }

    @Override
    public File copyUriToExternalFile(Uri uri, Context context) throws IOException {

        // A LorvoRix folder at the external storage root; the extra separator gives a doubled
        // slash, which File accepts.
        String path =  Environment.getExternalStorageDirectory() + File.separator
                + "/LorvoRix/";

        InputStream in = context.getContentResolver().openInputStream(uri);

        File directory = new File(path);

        directory.mkdirs();

        // This name has no random part, so two copies started in the same second target one file,
        // and the later one truncates and overwrites the earlier.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + "_JY_" + ".jpg";

        File target = new File(path, imageFileName);

        OutputStream output = null;
        try {
            // open output stream
            output = new FileOutputStream(target);

            // Read and write the stream.
            byte[] buffer = new byte[1024];
            int read;
            // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } finally {
            // Clean up, also when copying throws; a null input stream throws NullPointerException.
            in.close();
            if (output != null) output.close();
        }

        return target;

    }

    @Override
    public void addImageToGallery(final String filePath, final Context context) {

        // Android 10 and later refuse a raw path (_data) in an insert; the media scanner adds the
        // file from its path there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/jpeg"}, null);
            return;
        }
        // Below Android 10 a row with the file path in DATA and a JPEG MIME type is inserted, so
        // the media provider lists the file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }


    @Override
    public Bitmap decodeBitmapFromUri(ContextWrapper context,Uri imgUri) throws AppException{
        try {
            InputStream input = context.getContentResolver().openInputStream(imgUri);
            // decodeStream returns null instead of throwing when the data cannot be decoded, so
            // callers must check for null.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception exception){
              // Unlike the saving methods, this records to Crashlytics and keeps only the
              // exception message.
              FirebaseCrashlytics.getInstance().recordException(exception);
              throw new AppException(new StringBuilder("BitmapFromContent ")
                .append(exception.getMessage())
                .toString());
    }
    }

    @Override
    public File saveBytesToInternalFile(byte[] imgdata, Context context) throws AppException{
        try {
            File directory = new File(context.getFilesDir(), "images");
            // check if esist
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Same naming as saveBitmapToFile, unique within one second.
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_JY_";
            File target = File.createTempFile(imageFileName, ".jpg", directory);

            FileOutputStream out = new FileOutputStream(target);

            // The bytes are written unchanged; the .jpg suffix comes from the name alone.
            out.write(imgdata);
            out.flush();
            out.close();

            return target;
        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            // Shares its message prefix with createTempCameraFile and saveBytesToTempFile; the
            // embedded stack trace shows which method failed.
            throw new AppException(new StringBuilder("tempCameraFile ").append(sw.toString()).toString());
        }
    }

    @Override
    public File saveBytesToTempFile(byte[] ins, Context context) throws AppException {

        try {
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_JY_";

            // Same cache directory as createTempCameraFile, so the system may clear these files as
            // well.
            File target = File.createTempFile(imageFileName, ".jpg", context.getCacheDir());

            FileOutputStream output = new FileOutputStream(target);

          byte[] buffer = ins;
            // The whole array is written in one call; buffer is the same array as ins.
            output.write(buffer);

            output.flush();
            output.close();

            return target;
        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            throw new AppException(new StringBuilder("tempCameraFile ").append(sw.toString()).toString());
        }
    }
}
