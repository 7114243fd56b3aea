// Stand-in for Firebase Crashlytics: writes to android.util.Log and keeps what is recorded in memory; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    // Recorded from background tasks too, hence synchronized.
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    public volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recordException", throwable);
        exceptions.add(throwable);
    }

    public void setUserId(String id) {
        Log.i("Crashlytics", "setUserId " + id);
        userId = id;
    }
}
