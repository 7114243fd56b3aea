package app.view.factory;

import app.ui.popup.PlainOverlayFragment;
import ui.callbacks.AdHolder;

/**
 * Builds the overlay of the given type, whose "loading more" text shows after the delay.
 */
public class CountdownFactory {

    public PlainOverlayFragment createCountdown(int delayMillis, int overlayType) {
        // Boxes the primitive arguments and builds the same overlay as create(delayMillis,
        // overlayType).
        return create(delayMillis, overlayType);
    }

    public PlainOverlayFragment create(Integer delayMillis, Integer overlayType) {
        return new PlainOverlayFragment(delayMillis, overlayType);
    }

    /**
     * This overlay also gets the AdHolder, unlike the two-argument form.
     */
    public PlainOverlayFragment create(Integer delayMillis, Integer overlayType, AdHolder adHolder) {
        return new PlainOverlayFragment(delayMillis, overlayType, adHolder);
    }
}
