/*
 * Binds Dagger's Android member injector and its abstract builder to AgreementScreenActivity,
 * adding no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.AgreementScreenActivity;

import dagger.android.AndroidInjector;

public interface AgreementScreenInjector extends AndroidInjector<AgreementScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<AgreementScreenActivity> {}
}
