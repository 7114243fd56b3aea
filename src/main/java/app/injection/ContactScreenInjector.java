/*
 * Binds Dagger's Android member injector and its abstract builder to ContactScreenActivity, adding
 * no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.ContactScreenActivity;

import dagger.android.AndroidInjector;

public interface ContactScreenInjector extends AndroidInjector<ContactScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<ContactScreenActivity> {}
}
