/*
 * Click handlers for taking a photo, picking one, or going pro, plus task logging.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskLogger;

public interface PhotoSourceListener extends TaskLogger {
    void onTakeAPhotoButtonClicked(View view);
    void onPickAPhotoButtonClicked(View view);
    void onGoProButtonClicked(View view);
}
