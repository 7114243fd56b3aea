/*
 * Builds a new AdLoadController on each call from the given navigator and state listener.
 */
package app.ads.factory;

import app.ads.controller.AdLoadController;
import app.state.contract.LegalStateListener;
import app.contract.ActivityNavigator;

public class AdLoadControllerFactory {

    public AdLoadController create(ActivityNavigator scheduler, LegalStateListener adModel) {
        return new AdLoadController(scheduler, adModel);
    }


}
