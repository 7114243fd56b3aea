package app.canvas.presenter;

import android.app.Activity;

import com.lorvorix.LorvoRixApp;

import app.canvas.FeedbackPresenter;
import app.model.Post;
import app.presenter.Coordinator;
import app.task.callback.TaskLogger;
import app.view.contract.DismissableView;

/**
 * What the "do you like?" popup's buttons act on: the popup, its presenter, the host activity and
 * the view that shows errors. save records that the user answered the prompt.
 */
public class SaveClickHandler {
    public DismissableView eventBus;
    public FeedbackPresenter action;
    public Activity activity;
    public TaskLogger errorView;

    public SaveClickHandler(DismissableView eventBus, FeedbackPresenter action, Activity activity, TaskLogger errorView) {
        this.eventBus = eventBus;
        this.action = action;
        this.activity = activity;
        this.errorView = errorView;
    }

    /**
     * Marks the user as having rated and saves it, so the prompt is not offered again.
     */
    public void save() {
        // The sync source and the session cache both come from the application, which must be a
        // LorvoRixApp.
        LorvoRixApp app = (LorvoRixApp) activity.getApplication();
        Post post = (Post) ((Coordinator) app.syncSource).requirePost();
        post.published = true;
        // The flag is set on the object from requirePost and then passed to saveSettings.
        app.sessionCache.saveSettings(post);
    }
}
