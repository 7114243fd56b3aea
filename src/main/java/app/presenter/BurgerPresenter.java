/*
 * Relays each settings-menu choice to BurgerInteractor with the caller's Activity. Every method
 * has the same shape, a single interactor call inside a catch, so an exception from any of these
 * navigations goes to showError instead of reaching the screen.
 */
package app.presenter;

import android.app.Activity;

import app.canvas.presenter.BasePresenter;
import app.domain.interactor.BurgerInteractor;
import ui.callbacks.SettingsListener;

/**
 * The settings (burger) screen's presenter; any failure shows the error dialog.
 */
public class BurgerPresenter extends BasePresenter<SettingsListener> {

    /**
     * Set only by the constructor; each of the five actions calls through it.
     */
    public BurgerInteractor interactor;

    public BurgerPresenter(SettingsListener view, BurgerInteractor interactor) {
        super(view);
        this.interactor = interactor;
    }

    public void openPrivacyPolicy(Activity _activity) {
        try {
            interactor.openPrivacyPolicy(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    public void openTerms(Activity _activity) {
        try {
            interactor.openTerms(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    public void openContact(Activity _activity) {
        try {
            interactor.openContact(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    /**
     * Returns nothing either way, so a caller cannot tell an opened store page from a caught
     * failure.
     */
    public void openStoreForRating(Activity _activity) {
        try {
            interactor.openStoreForRating(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    public void openGoPro(Activity _activity) {
        try {
            interactor.openGoPro(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
