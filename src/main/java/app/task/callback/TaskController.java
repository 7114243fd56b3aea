/*
 * Callback contract for a task that reports completion and can stop and start a preview.
 */
package app.task.callback;

public interface TaskController {
    public Boolean isFinished();

    public void stopPreview();

    void startPreview();

}
