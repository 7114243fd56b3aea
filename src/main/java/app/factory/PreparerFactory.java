/*
 * Creates a new merge task for a presenter on each call, passing along the SettingsStore supplied
 * at construction.
 */
package app.factory;

import app.canvas.presenter.CanvasPresenter;
import app.contract.SettingsStore;

import c.c.c.tasks.MergeTask;

public class PreparerFactory {
    public SettingsStore source;

    public PreparerFactory(SettingsStore source) {
        this.source = source;
    }

    public MergeTask createPreparer(CanvasPresenter presenter) {
        return new MergeTask(presenter, source);
    }
}
