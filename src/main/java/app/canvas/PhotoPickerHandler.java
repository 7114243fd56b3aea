/*
 * Gives the landing screen two actions, both run through the stored PurchaseHandler: asking for
 * the storage permissions, and opening the settings screen with an intent from the intent factory.
 * Only starter and intentFactory are read by the methods here.
 */
package app.canvas;

import android.Manifest;
import android.app.Activity;

import app.ads.contracts.AdsNavigator;
import app.contract.ActivityNavigator;
import app.contract.PhotoFileProvider;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.photo.IntentFactory;
import app.state.contract.ActivityHost;
import app.wiring.handle.Wiring;

/**
 * The landing screen's photo sources: the storage permissions the picker needs, the settings
 * screen, and the ad manager started from landing.
 */
public class PhotoPickerHandler implements AdsNavigator {
    public PurchaseHandler starter;
    public TutorialState intentFactory;
    public Wiring sessionSaver;
    public ActivityNavigator analytics;

    public PhotoPickerHandler(PurchaseHandler starter, TutorialState intentFactory, PhotoFileProvider files,
                              Wiring sessionSaver, ActivityNavigator analytics, ActivityHost host) {
        this.starter = starter;
        this.intentFactory = intentFactory;
        this.sessionSaver = sessionSaver;
        this.analytics = analytics;
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE in one request and returns
     * whatever the handler reports; its AppException passes to the caller.
     */
    public Boolean requestStoragePermission(Activity activity) throws Exception {
        return starter.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public void openBurgerScreen(Activity activity) {
        // Needs intentFactory to be an IntentFactory, or the cast throws ClassCastException.
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createBurgerScreenIntent(activity));
    }
}
