/*
 * The presenters and FeedbackActions cast implementations to BillingAdManager and log through its
 * analytics field, so an implementation of any other class fails those casts.
 */
package app.contract;

import android.content.Context;

import app.model.contract.PostContract;

/**
 * Ads, billing connection and the user's identity for analytics.
 */
public interface ActivityNavigator {
    void initializeAds(Context context);

    c.b.b.c.a.d_2 buildAdRequest();

    c.b.b.c.a.i_2 createInterstitialAd();

    c.b.b.c.a.x.a_2 createRewardedAd();

    c.b.b.c.a.x.a_2 createRewardedAdFor(Context context);

    void initBillingClient(Context context);

    void connectBillingService();

    void setUserIdentity(PostContract user);
}
