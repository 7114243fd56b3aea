/*
 * Class whose constructor takes settings, tutorial state and a file provider but stores none of
 * them.
 */
package app.factory;

import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.TutorialState;

public class ViewerHolder {
    public ViewerHolder(SettingsStore settings, TutorialState listener, PhotoFileProvider options) {

    }
}
