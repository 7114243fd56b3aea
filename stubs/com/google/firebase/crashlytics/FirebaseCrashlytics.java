// Stand-in for Firebase Crashlytics: keeps what is recorded in the log (android.util.Log); nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Works without FirebaseApp initialized, unlike Crashlytics.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recordException", throwable);
    }

    public void setUserId(String id) {
        Log.i("Crashlytics", "setUserId " + id);
    }
}
