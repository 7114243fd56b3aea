/*
 * Application start-up. The Dagger component first fills this instance's fields, then several of
 * them are cast to concrete classes and given the context, analytics and an HTTP client before any
 * activity runs. The activity injector served to the activities is the one the component filled
 * in, so their AndroidInjection.inject calls rely on onCreate having run first.
 */
package com.lorvorix;

import android.app.Activity;
import android.app.Application;

import app.contract.ActivityNavigator;
import app.contract.ResultEvent;
import app.model.factory.PostFactory;
import app.model.factory2.ConfigProvider;
import app.photo.BillingAdManager;
import app.session.SessionLoader;
import app.session.SessionManager;
import app.session.SessionSaver;
import app.state.contract.ActivityHost;
import app.state.contract.LegalState;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;
import app.wiring.handle.Wiring;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import okhttp3.OkHttpClient;

/**
 * The application: builds the injector, serves the activity injector and hands the context and the
 * HTTP client to the parts that need them.
 */
public class LorvoRixApp extends Application implements HasActivityInjector {
    public DispatchingAndroidInjector fragmentInjector;
    public DispatchingAndroidInjector<Activity> activityInjector;
    public ConfigProvider appConfig;
    public PostFactory postFactory;
    public ActivityHost dataSource;
    public RatingState syncSource;
    public ActivityNavigator settingsStore;
    public ScreenHandle sessionCache;
    public Wiring uploadQueue;
    public SessionLoader filterRepository;
    public LegalState fileStore;
    public ResultEvent userRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first: every line below reads a field this call fills, and a null
        // field would throw here.
        app.injection.AppComponent.newBuilder().create(this).inject(this);
        ((SessionManager) sessionCache).init(this);
        ((SessionSaver) uploadQueue).init(this);
        // These casts assume the component binds each interface field to this concrete class; any
        // other binding throws ClassCastException at start-up.
        BillingAdManager billing = (BillingAdManager) settingsStore;
        billing.setContext(this);
        // The analytics instance is built from the application context, so it is available before
        // any screen exists.
        billing.setAnalytics(new FirebaseAnalytics(this));
        billing.initBillingClient(this);
        // A single new OkHttpClient is bound to userRepository here; RequestsTest reaches the same
        // object by casting that field to UploadPresenter.
        userRepository.bind(new OkHttpClient());
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
