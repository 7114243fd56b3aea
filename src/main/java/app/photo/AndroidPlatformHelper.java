/*
 * Wraps Android calls for runtime permissions, starting activities and checking connectivity,
 * behind PurchaseHandler. Every method catches any exception and rethrows an AppException whose
 * message begins with a prefix naming the operation. requestPermissions and isInternetConnected
 * append the full stack trace text. The two start methods first record the exception to
 * Crashlytics and then append only its message. No state is kept between calls.
 */
package app.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.error.AppException;
import app.contract.PurchaseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class AndroidPlatformHelper implements PurchaseHandler {




    @Override
    public Boolean requestPermissions(Activity context, String[] permissions) throws AppException {
        try {

            // Before API 23 permissions are granted at install time, so this branch is skipped and
            // the method returns true.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                List<String> permissionsNeeded = new ArrayList<>();
                for(String permission : permissions){
                    if (context.checkSelfPermission(permission)
                            !=PackageManager.PERMISSION_GRANTED){
                        permissionsNeeded.add(permission);
                    }
                }
                // Only missing permissions are requested, with request code 1; false means a
                // request was issued and the outcome arrives in the activity's permission-result
                // callback. For example, with CAMERA granted and STORAGE missing, only STORAGE is
                // requested and false is returned. An empty array requests nothing and returns
                // true.
                if(permissionsNeeded.size() >0){
                    String[] permissionsArray = new String[permissionsNeeded.size()];
                    permissionsNeeded.toArray(permissionsArray);
                    ActivityCompat.requestPermissions(context, permissionsArray, 1);
                    return false;
                } else{
                    return true;
                }
            }

        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            // The whole stack trace text goes into the message, so the cause survives even though
            // AppException takes no cause argument.
            throw new AppException(new StringBuilder("Permission ").append(sw.toString()).toString());
        }
        return true;
    }

    @Override
    public void startActivityForResultSafely(Activity context, Intent intent, int requestCode) throws AppException {

        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception exception){
            FirebaseCrashlytics.getInstance().recordException(exception);
            throw new AppException(new StringBuilder("Activity Result ")
                    .append(exception.getMessage())
                    .toString());
        }

    }

    @Override
    @SneakyThrows
    public void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception exception){
            FirebaseCrashlytics.getInstance().recordException(exception);
            throw new AppException(new StringBuilder("start Activity ")
                    .append(exception.getMessage())
                    .toString());
        }
    }

    @Override
    public boolean isInternetConnected(Activity context) throws AppException {
        try {

            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which yields false
            // rather than an exception.
            return (activeNetwork != null && activeNetwork.isConnected());

        } catch (Exception exception){
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            throw new AppException(new StringBuilder("connectionToInternet ").append(sw.toString()).toString());
        }

    }
}
