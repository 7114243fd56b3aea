/*
 * Waits in the background until both the permission and network checks finish, polling every 300
 * ms, then acts on their results on the main thread. A true network result takes priority over
 * granted permissions; if neither is true but at least one was set, the activity waits for
 * permissions. If both results are null, nothing happens.
 */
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
        // Waits while either check is still running, so both answers are in before the result is
        // read.
        while (activity.permissionController.isPermissionCheckRunning() || activity.permissionController.isNetworkCheckRunning()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                activity.log(stringWriter.toString());
                // An interrupt is logged and sets permissionsGranted on the activity, but the loop
                // still waits for both checks to finish.
                activity.permissionsGranted = true;
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(Void aVoid) {
        Boolean permissionsGranted = activity.permissionController.getPermissionsGranted();
        Boolean networkSuccess = activity.permissionController.getNetworkSuccess();

        // Proceeds if either result is set; a null one counts as not true.
        if (permissionsGranted != null || networkSuccess != null) {
            // Example: network true with permissions false still goes to onNetworkSuccess; network
            // null with permissions true calls onPermissionsGranted and sets networkOk.
            if (Boolean.TRUE.equals(networkSuccess)) {
                activity.permissionController.onNetworkSuccess(activity);

            } else if (Boolean.TRUE.equals(permissionsGranted)) {
                activity.permissionController.onPermissionsGranted(activity);
                activity.networkOk = true;

            } else {
                if (!Boolean.TRUE.equals(networkSuccess)) {
                    activity.waitForPermissions();
                }

            }
        }


    }
}
