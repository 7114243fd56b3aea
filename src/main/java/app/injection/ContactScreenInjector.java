package app.injection;

import com.lorvorix.views.activities.ContactScreenActivity;

import di.injector.Injector;

/**
 * Injector for the contact activity.
 */
public interface ContactScreenInjector extends Injector<ContactScreenActivity> {

    abstract class Builder extends Injector.Builder<ContactScreenActivity> {}
}
