package app.injection;

import com.lorvorix.views.activities.AgreementScreenActivity;

import di.injector.Injector;

/**
 * Injector for the agreement activity.
 */
public interface AgreementScreenInjector extends Injector<AgreementScreenActivity> {

    abstract class Builder extends Injector.Builder<AgreementScreenActivity> {}
}
