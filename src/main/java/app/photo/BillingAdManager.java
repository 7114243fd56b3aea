/*
 * Ties ads, Play Billing and user identity together; it implements ActivityNavigator, and other
 * classes cast that interface back to this class. Call order matters. setContext must come before
 * initializeAds, which creates the AdLoadController that createInterstitialAd later hands each
 * interstitial to. initBillingClient must come before connectBillingService, which reads the
 * client it stored. Rewarded ads are either created and given a request at once
 * (createRewardedAd), or built with createRewardedAdFor and given one later through
 * loadRewardedAd. a(f_2) receives the setup result from connectBillingService.
 */
package app.photo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import app.ads.controller.AdEventHandler;
import app.ads.controller.AdLoadController;
import app.ads.factory.AdLoadControllerFactory;
import app.model.Post;
import app.model.contract.PostContract;
import app.state.contract.LegalStateListener;
import app.billing.BillingClientFactory;
import app.contract.ActivityNavigator;
import app.contract.ResultEvent;

import c.b.b.c.e.o.r;
import c.b.b.c.h.a.eb2;
import c.b.b.c.h.a.ec2;
import c.b.b.c.h.a.lc2;
import c.b.b.c.h.a.me2;
import c.b.b.c.h.a.s9;
import c.b.b.c.h.a.w3;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class BillingAdManager implements c.a.a.a.i_2, c.a.a.a.e_2, ActivityNavigator {


    /**
     * Set only through setContext; initializeAds, createInterstitialAd and createRewardedAd all
     * read this field, and initializeAds reads it instead of its own parameter.
     */
    public Context context;
    /**
     * Set through setAnalytics; setUserIdentity needs it to be non-null.
     */
    public FirebaseAnalytics analytics;
    public LegalStateListener adModel;
    public AdEventHandler adListener;
    public BillingClientFactory settings;
    public AdLoadControllerFactory adControllerFactory;
    /**
     * Created in initializeAds; createInterstitialAd dereferences it, so initializeAds must have
     * run first.
     */
    public AdLoadController adController;
    /**
     * Stored by initBillingClient; connectBillingService casts it to c.a.a.a.c_2 and works on its
     * fields.
     */
    public c.a.a.a.b_2 billingClient;


    public BillingAdManager(ResultEvent platform, BillingClientFactory settings,
                             AdLoadControllerFactory factory, LegalStateListener adModel,
                             AdEventHandler listener) {

        this.settings = settings;
        Boolean isPurchased = Boolean.FALSE;
        this.adControllerFactory  = factory;
        this.adModel = adModel;
        this.adListener = listener;


    }

    @Override public void initializeAds(Context context) {
        me2.b().a(this.context, null, null);
        c.b.b.c.a.c_2 adLoader = null;
        // Created before the loader so createInterstitialAd can later attach interstitials to it.
        adController = adControllerFactory.create(this, adModel);

        Context loaderContext = this.context;
        r.a((Object) loaderContext, (Object) "context cannot be null");
        // Each builder step below catches RemoteException on its own and passes it to r with a
        // message, so a failure while adding the listeners still lets the loader be built.
        lc2 builder = ec2.j.b.a(loaderContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new s9());
        try {
            builder.a(new w3(adModel));
        } catch (RemoteException e) {
            r.d("Failed to add google native ad listener", e);
        }
        try {
            builder.b(new eb2(adListener));
        } catch (RemoteException e) {
            r.d("Failed to set AdListener.", e);
        }
        try {
            adLoader = new c.b.b.c.a.c_2(loaderContext, builder.c1());
        } catch (RemoteException e) {
            r.c("Failed to build AdLoader.", e);
        }
        adLoader.a(buildAdRequest());


    }


    @Override
    public c.b.b.c.a.d_2 buildAdRequest() {
        // A new builder and request are made on every call, so each ad gets its own request
        // object.
        return new c.b.b.c.a.d_2.a_2().a();
    }

    @Override
    public c.b.b.c.a.i_2 createInterstitialAd() {
        c.b.b.c.a.i_2 interstitialAd= new c.b.b.c.a.i_2(context);
        interstitialAd.a("ca-app-pub-3940256099942544/8691691433");
        interstitialAd.a(buildAdRequest());

        // The controller keeps a reference to this ad and is also passed to it, which lets
        // AdLoadController.a() give the same ad a new request later.
        adController.interstitialAd = interstitialAd;
        interstitialAd.a(adController);

        return  interstitialAd;
    }


    @Override
    public c.b.b.c.a.x.a_2 createRewardedAd() {
        // Unlike createRewardedAdFor, this uses the stored context and immediately passes a
        // request and a new BillingAdManagerCallback.
        c.b.b.c.a.x.a_2 rewardedAd = new c.b.b.c.a.x.a_2(context, "ca-app-pub-3940256099942544/5224354917");
        rewardedAd.a.a(buildAdRequest().a, new BillingAdManagerCallback(this));

        return rewardedAd;
    }

    @Override
    public c.b.b.c.a.x.a_2 createRewardedAdFor(Context context) {
        // Uses the caller's context and passes no request; loadRewardedAd supplies one later.
        return new c.b.b.c.a.x.a_2(context, "ca-app-pub-3940256099942544/5224354917");
    }

    @Override
    public void initBillingClient(Context context) {
        // Must run before connectBillingService; this manager is passed to the factory together
        // with the context.
        this.billingClient = settings.create(context,this);
    }

    @Override
    public void connectBillingService() {
        Boolean purchaseLoaded = Boolean.TRUE;
        // Starts the billing service connection and reports the setup result
        c.a.a.a.c_2 client = (c.a.a.a.c_2) billingClient;
        c.a.a.a.f_2 setupResult;
        // When client.a is 2 and both f and g are set, the logged text treats the connection as
        // valid, and g_2.e is reported without binding again.
        if (client.a == 2 && client.f != null && client.g != null) {
            c.a.a.b.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = c.a.a.a.g_2.e;
        } else {
            int state = client.a;
            // States 1 and 3 each report their own result without touching the client; any other
            // state starts a new bind.
            if (state == 1) {
                c.a.a.b.a_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
                setupResult = c.a.a.a.g_2.c_4;
            } else if (state == 3) {
                c.a.a.b.a_2.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = c.a.a.a.g_2.f;
            } else {
                // Setting state 1, the value the branch above logs as connecting, makes a second
                // call during this bind take that branch instead of binding twice.
                client.a = 1;
                c.a.a.a.a_2 broadcastManager = client.d;
                c.a.a.a.a_2.b_2 receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // receiver.b records the registration, so repeated calls register the
                // PURCHASES_UPDATED receiver at most once per receiver object.
                if (!receiver.b) {
                    receiverContext.registerReceiver(broadcastManager.b, filter);
                    receiver.b = true;
                }
                c.a.a.b.a_2.a("BillingClient", "Starting in-app billing setup.");
                // A new connection object is built with this manager on every bind attempt and
                // stored in client.g, which the state 2 check above requires.
                client.g = client.new b_2(this, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first service that answers the bind intent is tried, and only if it
                // belongs to com.android.vending and has a class name.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ResolveInfo info = services.get(0);
                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = info.serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && serviceName != null) {
                            ComponentName component = new ComponentName(packageName, serviceName);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A successful bind returns here,
                            // so a(setupResult) is not called on this path.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                c.a.a.b.a_2.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        c.a.a.b.a_2.b("BillingClient", message);
                    }
                }
                // Every failed path comes back to state 0, so a later call takes the bind branch
                // again, and g_2.b is reported.
                client.a = 0;
                c.a.a.b.a_2.a("BillingClient", "Billing service unavailable on device.");
                setupResult = c.a.a.a.g_2.b;
            }
        }
        a(setupResult);
    }


    /**
     * Called directly by connectBillingService on every path except a successful bind; only a
     * response code of 0 sets isStoreSetup to true.
     */
    @Override public void a(c.a.a.a.f_2 billingResult) {
        Boolean isStoreSetup = Boolean.FALSE;
        if (billingResult.a == 0) {
            isStoreSetup = Boolean.TRUE;
        }
    }

    @Override
    public void a(c.a.a.a.f_2 billingResult, List<c.a.a.a.h_2> purchases) {

        // Purchases are walked only when the response code is 0 and the list is non-null; each
        // one's purchaseState is read from its JSON with a default of 1.
        if (billingResult.a == 0 && purchases != null) {

            for (c.a.a.a.h_2 purchase : purchases) {
                int purchaseState = purchase.c.optInt("purchaseState", 1);
            }

        }
        else {
            int responseCode = billingResult.a;
        }
    }

    /**
     * mUser must be a Post or the cast throws ClassCastException; its title becomes the
     * Crashlytics user id and goes to analytics, which setAnalytics must have set.
     */
    @Override public void setUserIdentity(PostContract mUser) {
        Post storeItem = (Post) mUser;
        analytics.a(storeItem.title);
        FirebaseCrashlytics.getInstance().setUserId(storeItem.title);
    }

    public void setAnalytics(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    /**
     * Pairs with createRewardedAdFor: hands a new request and a new callback to an ad that was
     * built without them.
     */
    public void loadRewardedAd(c.b.b.c.a.x.a_2 mRewardedAd) {
        mRewardedAd.a.a(buildAdRequest().a, new BillingAdManagerCallback(this));
    }

    public void resetState() {
        Boolean isPurchased = Boolean.FALSE;
    }


}
