/*
 * Only startActivitySafely declares no exception, so the interactors call it without a try; the
 * other three pass AppException to their callers.
 */
package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.error.AppException;

/**
 * Permissions, connectivity and starting other screens.
 */
public interface PurchaseHandler {
    Boolean requestPermissions(Activity context, String[] permissions) throws AppException;

    void startActivityForResultSafely(Activity context, Intent intent, int requestCode) throws AppException;

    void startActivitySafely(Context context, Intent intent);

    boolean isInternetConnected(Activity context) throws AppException;
}
