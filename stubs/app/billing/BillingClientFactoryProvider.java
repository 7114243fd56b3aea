// Dagger factory for the stand-in BillingClientFactory: a new factory on every get().
package app.billing;

import dagger.internal.Factory;

public final class BillingClientFactoryProvider implements Factory<BillingClientFactory> {

    public static final BillingClientFactoryProvider INSTANCE = new BillingClientFactoryProvider();

    @Override
    public BillingClientFactory get() {
        return new BillingClientFactory();
    }
}
