package app.task;

import android.os.AsyncTask;

import com.lorvorix.views.activities.LoadingScreenActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoadingTask extends AsyncTask<Void, Void, Void> {

    public final LoadingScreenActivity activity;

    public LoadingTask(LoadingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Waits only while both checks are running; as soon as either one finishes, the loop
        // exits.
        while (activity.permissionController.isPermissionCheckRunning() && activity.permissionController.isNetworkCheckRunning()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                activity.log(stringWriter.toString());
                // An interrupt is treated as permissions granted.
                activity.permissionsGranted = true;
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(Void aVoid) {
        Boolean permissionsGranted = activity.permissionController.getPermissionsGranted();
        Boolean networkSuccess = activity.permissionController.getNetworkSuccess();

        // Proceeds if either result is set, but unboxing below throws if the checked value is
        // null.
        if (permissionsGranted != null || networkSuccess != null) {
            // Network success takes priority over the permission result.
            if (networkSuccess) {
                activity.permissionController.onNetworkSuccess(activity);

            } else if (permissionsGranted) {
                activity.permissionController.onPermissionsGranted(activity);
                activity.networkOk = true;

            } else {
                if (!networkSuccess) {
                    activity.waitForPermissions();
                }

            }
        }


    }
}
