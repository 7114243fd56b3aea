/*
 * A click stops the preview on the assigned TaskController, so toolPanel must be set before the
 * first click.
 */
package app.canvas.listeners;

import android.view.View;

import app.task.callback.TaskController;

public class ToolClickListener implements View.OnClickListener {
    public TaskController toolPanel;


    @Override
    public void onClick(View view) {
        this.toolPanel.stopPreview();

    }
}
