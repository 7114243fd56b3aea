/*
 * Saves preferences off the main thread, polls every 900 ms until the presenter stops loading,
 * then calls showProgressDismiss. On the main thread it loads ads when the presenter is not ready,
 * shows info dialog 0 unless the user is flagged, and sends the photo when the canvas state is not
 * ready.
 */
package app.task;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;

import app.model.Gallery;
import app.model.Post;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CanvasLoadTask extends AsyncTask<Void, Void, Void> {


    public final CanvasScreenActivity activity;

    public CanvasLoadTask(CanvasScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        activity.presenter.savePrefs(activity);
        // An interrupt is recorded in Crashlytics and logged, and the loop keeps polling.
        while (activity.presenter.isLoading()) {
            try {
                Thread.sleep(900);
            } catch (InterruptedException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                activity.log(stringWriter.toString());
            }
        }

        activity.showProgressDismiss();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (!activity.presenter.isReady()) {
            activity.presenter.loadAds(activity);
        }
        // postContract and canvasState are cast to Post and Gallery below, so they must hold those
        // types or a ClassCastException is thrown.
        activity.postContract = activity.presenter.getUser();
        // Flagged users (start hint already shown) do not get it again.
        if(!((Post) activity.postContract).flagged){
            activity.showInfoDialog(0);
        }

        if (!((Gallery) activity.canvasState).getReady()) {
            activity.presenter.sendPhoto(activity, activity.canvasContainer);
        }
    }
}
