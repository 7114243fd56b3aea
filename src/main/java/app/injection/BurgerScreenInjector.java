/*
 * Binds Dagger's Android member injector and its builder to BurgerScreenActivity, adding no
 * methods.
 */
package app.injection;

import com.lorvorix.views.activities.BurgerScreenActivity;

import dagger.android.AndroidInjector;

public interface BurgerScreenInjector extends AndroidInjector<BurgerScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<BurgerScreenActivity> {}
}
