package app.ui.popup.factories;

import com.lorvorix.views.activities.CanvasScreenActivity;

import app.canvas.listeners.EditorClickListener;
import app.canvas.listeners.GestureTouchListener;
import app.ui.popup.InfoFragment;
import app.view.factory.NoOpFactory;
import app.view.factory.SpareFactory;

/**
 * Builds the info popup of a type (0 editor, 1 filter, 2 post-filter, 3 overlap) with swipe and
 * click listeners of its own, so each popup that is up pages and closes itself.
 */
public class ResultScreenFactory {
    public FeedbackPopupStateFactory stateFactory;
    public SpareFactory spareFactory;
    public NoOpFactory noOpFactory;

    public ResultScreenFactory(FeedbackPopupStateFactory stateFactory, SpareFactory spareFactory, NoOpFactory noOpFactory,
                               GestureTouchListener touchListener, EditorClickListener clickListener) {
        this.stateFactory = stateFactory;
        this.spareFactory = spareFactory;
        this.noOpFactory = noOpFactory;
    }

    public InfoFragment create(Integer type, CanvasScreenActivity activity) {
        // New listeners for every popup, so no two popups share swipe or click state. type is 0 to
        // 3, as the class comment lists.
        return new InfoFragment(type, stateFactory, spareFactory, noOpFactory, new GestureTouchListener(), new EditorClickListener(), activity);
    }
}
