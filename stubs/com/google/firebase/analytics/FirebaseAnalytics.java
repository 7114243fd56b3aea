// Stand-in for Firebase Analytics: writes to android.util.Log and keeps event names in memory; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public FirebaseAnalytics(Context context) {
    }

    /**
     * Any name is kept; Firebase Analytics drops invalid event names.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", "logEvent " + name + " " + params);
        events.add(name);
    }

    // setUserId.
    public void a(String id) {
        Log.i("Analytics", "setUserId " + id);
    }
}
