/*
 * Builds the app's object graph and hands it out. The constructor wires provider chains for
 * app-wide services. inject(LorvoRixApp) gives the application those services and registers one
 * builder provider per activity class. Each per-screen subcomponent then builds that screen's
 * presenters, factories and listeners when its activity is injected. Most shared services are
 * wrapped in DoubleCheck, so each is created on its first get() and the same instance is returned
 * to the application and to every screen. The constructor must finish before any get(), because
 * the settings store is built through a DelegateFactory cycle that is only closed partway through
 * it.
 */
package app.injection;

import android.net.Uri;

import app.factory.ConfigHolderFactory;
import app.canvas.PhotoCanvasPresenter;
import app.factory.ConfigHolder;
import app.factory.ImageLoaderFactory;
import app.factory.PreparerFactory;
import app.factory.SaverFactory;
import app.factory.SharerFactory;
import app.factory.ViewerHolder;
import app.model.factory.ScoredItemFactory;
import app.presenter.GalleryHolder;
import app.canvas.listeners.ActivityClickListener2;
import app.canvas.listeners.ButtonClickListener;
import app.canvas.listeners.EditorClickListener;
import app.canvas.listeners.GestureTouchListener;
import app.canvas.listeners.NoOpClickListener;
import app.canvas.listeners.NoOpClickListener2;
import app.canvas.listeners.PanelSlideListener;
import app.canvas.listeners.ShareUriClickListener;
import app.core.ui.dialog.factory.BackConfirmFactory;
import app.core.ui.dialog.factory.ConfirmationScreenFactory;
import app.core.ui.dialog.factory.ExitScreenFactory;
import app.core.ui.dialog.factory.MaxSizeScreenFactory;
import app.view.factory.CameraScreenFactory;
import app.view.factory.NoOpFactory;
import app.view.factory.SpareFactory;
import app.ads.controller.AdEventHandlerProvider;
import app.ads.factory.AdLoadControllerFactoryProvider;
import app.photo.AndroidPlatformHelperProvider;
import app.photo.BillingAdManagerProvider;
import app.photo.ImageFileManagerProvider;
import app.photo.ImageProcessorProvider;
import app.photo.IntentFactoryProvider;
import app.photo.UploadPresenterFactory;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.contract.ActivityNavigator;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.ResultEvent;
import app.account.UserRegistrationListenerProvider;
import app.billing.BillingClientFactoryProvider;
import app.domain.interactor.AgreementInteractor;
import app.domain.interactor.BurgerInteractor;
import app.domain.interactor.CameraInteractor;
import app.domain.interactor.ContactInteractor;
import app.canvas.PhotoPickerHandler;
import app.canvas.StartupFlow;
import app.core.data.canvas.FeedbackActionsProvider;
import app.canvas.NavigatorHolder;
import app.canvas.UpdateLauncher;
import app.core.data.canvas.FeedbackActions;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.model.factory.GalleryProvider;
import app.model.factory.NoteFactoryProvider;
import app.model.factory.NoteProvider;
import app.model.factory.PostFactoryProvider;
import app.request.BitmapRequestBuilderProvider;
import app.request.BundleProvider;
import app.request.CacheProvider;
import app.request.Fetcher;
import app.request.FetcherProvider;
import app.request.LoaderProvider;
import app.request.ParserProvider;
import app.request.PosterProvider;
import app.request.RequestBuilderProvider;
import app.request.SenderProvider;
import app.request.Sender;
import app.presenter.CoordinatorProvider;
import app.presenter.CounterHolderProvider;
import app.presenter.GalleryHolderProvider;
import app.presenter.SessionProvider;
import app.state.contract.ActivityHost;
import app.state.contract.LegalState;
import app.state.contract.LegalStateListener;
import app.state.contract.RatingState;
import app.session.ComposedProvider;
import app.session.SessionLoaderProvider;
import app.session.SessionSaverProvider;
import app.session.SessionLoader;
import app.wiring.handle.ScreenHandle;
import app.wiring.handle.Wiring;
import app.model.config.EmptyConfig;
import app.model.factory2.ConfigProvider;
import app.model.factory2.ConfigFactory;
import app.presenter.AgreementPresenter;
import app.presenter.BurgerPresenter;
import app.canvas.presenter.CameraPresenter;
import app.canvas.presenter.CanvasPresenter;
import app.presenter.ContactPresenter;
import app.core.presenter.FeedbackPresenter;
import app.canvas.presenter.EventPresenter;
import app.canvas.presenter.CameraPresenter2;
import app.canvas.presenter.ActionController;
import app.canvas.presenter.UploadCallback;
import app.canvas.presenter.PermissionController;
import app.canvas.factory.BitmapItemFactory;
import app.canvas.factory.BitmapStickerFactory;
import app.canvas.factory.CanvasPairFactory;
import app.canvas.factory.CanvasStickerFactory;
import app.canvas.factory.ControlHolder;
import app.canvas.factory.Coordinator;
import app.canvas.factory.DualBitmapFactory;
import app.canvas.factory.HandleFactory;
import app.canvas.factory.ItemHolder;
import app.canvas.factory.ItemPresenter;
import app.canvas.factory.ItemProvider;
import app.canvas.factory.Linker;
import app.canvas.factory.Metrics;
import app.canvas.factory.ScaleBinder;
import app.canvas.factory.Settings;
import app.canvas.factory.StickerBinder;
import app.canvas.factory.Token;
import app.canvas.factory.TripleCanvasFactory;
import app.canvas.listeners.ActivityClickListener;
import app.canvas.listeners.ActivityLaunchListener;
import app.canvas.listeners.BrushSizeListener;
import app.canvas.listeners.CanvasActionListener;
import app.canvas.listeners.CanvasButtonListener;
import app.canvas.listeners.CanvasClickListener;
import app.canvas.listeners.CanvasPickListener;
import app.canvas.listeners.CanvasResetListener;
import app.canvas.listeners.CanvasSaveListener;
import app.canvas.listeners.CanvasShareListener;
import app.canvas.listeners.CanvasTextListener;
import app.canvas.listeners.CanvasUndoListener;
import app.canvas.listeners.ConsumeTouchListener;
import app.canvas.listeners.DelayedCanvasTask;
import app.canvas.listeners.DragTouchListener;
import app.canvas.listeners.LastTouchListener;
import app.canvas.listeners.OffsetSeekBarListener;
import app.canvas.listeners.RatingListener;
import app.canvas.listeners.ShowPanelListener;
import app.canvas.listeners.StickerAddListener;
import app.canvas.listeners.SwipeDeleteTouchListener;
import app.canvas.listeners.ToolClickListener;
import app.canvas.listeners.WatermarkDownloadNoListener;
import app.canvas.listeners.WatermarkDownloadYesAltListener;
import app.canvas.listeners.WatermarkDownloadYesListener;
import app.canvas.listeners.WatermarkShareNoListener;
import app.ui.popup.factories.ErrorPopupStateFactory;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.ui.popup.factories.InfoPopupStateFactory;
import app.ui.popup.FragmentParams;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.view.factory.SettingsScreenFactory;
import app.view.factory.MenuScreenFactory;
import app.ui.popup.factories.ResultScreenFactory;
import app.view.factory.TermsScreenFactory;

import common.util.ErrorReporter;
import app.factory.ImageFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.lorvorix.LorvoRixApp;
import com.lorvorix.views.activities.AgreementScreenActivity;
import com.lorvorix.views.activities.BurgerScreenActivity;
import com.lorvorix.views.activities.CameraActivity;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.activities.ContactScreenActivity;
import com.lorvorix.views.activities.FeedbackScreenActivity;
import com.lorvorix.views.activities.GoProScreenActivity;
import com.lorvorix.views.activities.LandingScreenActivity;
import com.lorvorix.views.activities.LoadingScreenActivity;
import com.lorvorix.views.activities.ResultScreenActivity;
import com.lorvorix.views.activities.UpdateScreenActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Root component behind AppInjectorComponent. Its provider fields are public and mutable, and the
 * inner subcomponents read them at injection time, not at construction. Reassigning one of these
 * fields after construction therefore changes what screens injected later receive.
 */
public final class AppComponent implements AppInjectorComponent {

  /**
   * Each get() returns a new, unseeded builder. dagger.android's dispatching injector looks this
   * provider up by LoadingScreenActivity's class, seeds the builder with the activity and builds
   * it. As a result, each injected activity gets its own subcomponent.
   */
  public Provider<LoadingScreenInjector.Builder> loadingScreenBuilderProvider =
      new Provider<LoadingScreenInjector.Builder>() {
        @Override
        public LoadingScreenInjector.Builder get() {
          return new LoadingScreenBuilder();
        }
      };

  public Provider<LandingScreenInjector.Builder> landingScreenBuilderProvider =
      new Provider<LandingScreenInjector.Builder>() {
        @Override
        public LandingScreenInjector.Builder get() {
          return new LandingScreenBuilder();
        }
      };

  public Provider<AgreementScreenInjector.Builder> agreementScreenBuilderProvider =
      new Provider<AgreementScreenInjector.Builder>() {
        @Override
        public AgreementScreenInjector.Builder get() {
          return new AgreementScreenBuilder();
        }
      };

  public Provider<UpdateScreenInjector.Builder> updateScreenBuilderProvider =
      new Provider<UpdateScreenInjector.Builder>() {
        @Override
        public UpdateScreenInjector.Builder get() {
          return new UpdateScreenBuilder();
        }
      };

  public Provider<CameraScreenInjector.Builder> cameraBuilderProvider =
      new Provider<CameraScreenInjector.Builder>() {
        @Override
        public CameraScreenInjector.Builder get() {
          return new CameraBuilder();
        }
      };

  public Provider<BurgerScreenInjector.Builder> burgerBuilderProvider =
      new Provider<BurgerScreenInjector.Builder>() {
        @Override
        public BurgerScreenInjector.Builder get() {
          return new BurgerScreenBuilder();
        }
      };

  public Provider<ContactScreenInjector.Builder> contactBuilderProvider =
      new Provider<ContactScreenInjector.Builder>() {
        @Override
        public ContactScreenInjector.Builder get() {
          return new ContactScreenBuilder();
        }
      };

  public Provider<FeedbackScreenInjector.Builder> feedbackBuilderProvider =
      new Provider<FeedbackScreenInjector.Builder>() {
        @Override
        public FeedbackScreenInjector.Builder get() {
          return new FeedbackScreenBuilder();
        }
      };

  public Provider<GoProScreenInjector.Builder> goProBuilderProvider =
      new Provider<GoProScreenInjector.Builder>() {
        @Override
        public GoProScreenInjector.Builder get() {
          return new GoProScreenBuilder();
        }
      };

  /**
   * The canvas builder produces the largest subcomponent. Its activity is also wrapped in
   * InstanceFactory so that the screen-scoped providers can read it.
   */
  public Provider<CanvasScreenInjector.Builder> canvasBuilderProvider =
      new Provider<CanvasScreenInjector.Builder>() {
        @Override
        public CanvasScreenInjector.Builder get() {
          return new CanvasScreenBuilder();
        }
      };

  /**
   * This is the last of the eleven builder providers. The count matches the eleven map1.put calls
   * in inject(LorvoRixApp), which also size that map for exactly eleven entries.
   */
  public Provider<ResultScreenInjector.Builder> resultBuilderProvider =
      new Provider<ResultScreenInjector.Builder>() {
        @Override
        public ResultScreenInjector.Builder get() {
          return new ResultScreenBuilder();
        }
      };

  /**
   * As a field initializer, this runs before the constructor body, so it is ready for any
   * subcomponent even though the constructor never touches it. The raw cast retypes the memoized
   * GalleryHolderProvider result as ActivityHost. canvasInteractor() casts it back to
   * GalleryHolder.
   */
  public Provider<ActivityHost> dataSourceProvider =
      (Provider) DoubleCheck.provider(GalleryHolderProvider.INSTANCE);

  /**
   * The fields from here on are assigned only in the constructor, in dependency order. Each one is
   * null until its statement runs.
   */
  public Provider<Sender> httpClientProvider;
  public PosterProvider jsonConverterProvider;
  public Provider<Fetcher> callFactoryProvider;
  public ComposedProvider repositoryProvider;
  public Provider<ScreenHandle> sessionCacheProvider;
  public CoordinatorProvider remoteSourceProvider;
  public Provider<RatingState> syncSourceProvider;
  public LoaderProvider authInterceptorProvider;
  public UploadPresenterFactory userServiceProvider;
  public Provider<ResultEvent> userRepositoryProvider;
  public Provider<ActivityNavigator> settingsStoreProvider;
  public SessionProvider localCacheProvider;
  public Provider<LegalStateListener> localCacheProvider2;
  public AdEventHandlerProvider mediaCatalogProvider;
  public BillingAdManagerProvider photoServiceProvider;
  public SessionSaverProvider uploadQueueProvider;
  public Provider<Wiring> uploadQueueProvider2;
  public Provider<LegalState> fileStoreProvider;
  public SessionLoaderProvider filterEngineProvider;
  public Provider<SessionLoader> filterRepoProvider;
  public Provider<PurchaseHandler> accountStoreProvider;
  public Provider<TutorialState> billingStoreProvider;
  public ImageFileManagerProvider billingServiceProvider;
  public Provider<PhotoFileProvider> productStoreProvider;
  public Provider<SettingsStore> preferenceStoreProvider;
  public ConfigHolderFactory analyticsTrackerProvider;
  public FeedbackActionsProvider viewModelFactoryProvider;
  public Provider<FeedbackActions> networkStatusProvider;

  @SuppressWarnings("unchecked")
  public AppComponent(AppComponentBuilder builder) {

    // Wrapped in DoubleCheck: one Sender, so the client bind() hands it and the session Coordinator
    // registers reach every task it makes.
    this.httpClientProvider = DoubleCheck.provider(new SenderProvider(RequestBuilderProvider.INSTANCE));

    // This one is not wrapped in DoubleCheck, so any reuse of its output is up to PosterProvider.
    // It is passed as an argument to ComposedProvider, UploadPresenterFactory and
    // SessionLoaderProvider.
    this.jsonConverterProvider = new PosterProvider(BundleProvider.INSTANCE);

    // It is memoized so that ComposedProvider and UploadPresenterFactory both receive the same
    // Fetcher instance.
    this.callFactoryProvider =
        DoubleCheck.provider(
            new FetcherProvider(RequestBuilderProvider.INSTANCE));

    // Combines the shared Sender and Fetcher with the post and note factories and the registration
    // listener. It is not memoized itself; the next statement wraps it, and only that wrapped
    // field is passed on.
    this.repositoryProvider =
        new ComposedProvider(
            httpClientProvider,
            jsonConverterProvider,
            PostFactoryProvider.INSTANCE,
            UserRegistrationListenerProvider.INSTANCE,
            NoteFactoryProvider.create(),
            callFactoryProvider);

    // The raw cast exposes the memoized ComposedProvider output as Provider<ScreenHandle>. The
    // application's sessionCache and several screen interactors all read this one instance.
    this.sessionCacheProvider = (Provider) DoubleCheck.provider(repositoryProvider);

    // It is built on the memoized session cache rather than on repositoryProvider, so whatever it
    // builds receives the single shared ScreenHandle.
    this.remoteSourceProvider = new CoordinatorProvider(sessionCacheProvider);

    // The memoized RatingState. The application reads it directly; the burger, contact and canvas
    // subcomponents each wrap it in their own report provider.
    this.syncSourceProvider = (Provider) DoubleCheck.provider(remoteSourceProvider);

    // Only UploadPresenterFactory, in the next statement, takes this loader provider.
    this.authInterceptorProvider =
        new LoaderProvider(RequestBuilderProvider.INSTANCE, CacheProvider.INSTANCE);

    // Takes the shared Sender and Fetcher plus the builder and parser providers. Its result is
    // memoized next as the ResultEvent used by the application, by BillingAdManagerProvider, by
    // FeedbackActionsProvider, and by the canvas and result screens.
    this.userServiceProvider =
        new UploadPresenterFactory(
            httpClientProvider,
            authInterceptorProvider,
            BitmapRequestBuilderProvider.INSTANCE,
            jsonConverterProvider,
            ParserProvider.INSTANCE,
            callFactoryProvider);

    this.userRepositoryProvider = DoubleCheck.provider(userServiceProvider);

    // Placeholder until the real settings store provider exists (cyclic dependency).
    this.settingsStoreProvider = new DelegateFactory<>();

    // SessionProvider receives the delegate, not the final provider. It may keep the reference but
    // must not call get() on it until setDelegatedProvider runs later in this constructor.
    this.localCacheProvider = new SessionProvider(settingsStoreProvider);

    // Memoized as LegalStateListener. canvasInteractor() reads this same instance.
    this.localCacheProvider2 = (Provider) DoubleCheck.provider(localCacheProvider);

    // This also takes the delegate that is not yet set, which closes the cycle: the settings store
    // comes from the photo service, the photo service needs this provider and localCacheProvider2,
    // and both of those need the settings store.
    this.mediaCatalogProvider =
        new AdEventHandlerProvider(localCacheProvider2, settingsStoreProvider);

    // This is the real source of ActivityNavigator. It depends on both consumers of the delegate,
    // which is why the delegate had to exist before it.
    this.photoServiceProvider =
        new BillingAdManagerProvider(
            userRepositoryProvider,
            BillingClientFactoryProvider.INSTANCE,
            AdLoadControllerFactoryProvider.INSTANCE,
            localCacheProvider2,
            mediaCatalogProvider);

    // The delegate must be captured before the next statement overwrites the field. Once
    // overwritten, the field no longer refers to it, and SessionProvider and
    // AdEventHandlerProvider would keep a delegate with no target.
    DelegateFactory<ActivityNavigator> settingsStoreDelegate =
        (DelegateFactory<ActivityNavigator>) settingsStoreProvider;
    // From here on the field holds the memoized provider. Direct readers (the application and the
    // screens) and readers going through the delegate both end at one ActivityNavigator instance.
    this.settingsStoreProvider = DoubleCheck.provider(photoServiceProvider);
    // This closes the cycle. Dagger's DelegateFactory accepts a target only once, and its get()
    // fails until one is set. For example, a get() on SessionProvider's reference before this line
    // would throw; after it, the call forwards to this memoized provider.
    settingsStoreDelegate.setDelegatedProvider(settingsStoreProvider);

    // Built on GalleryProvider.INSTANCE and memoized next as the Wiring. That Wiring goes to the
    // application's uploadQueue and to the landing and canvas screens.
    this.uploadQueueProvider = new SessionSaverProvider(GalleryProvider.INSTANCE);

    this.uploadQueueProvider2 = (Provider) DoubleCheck.provider(uploadQueueProvider);

    // The memoized CounterHolderProvider output, retyped as LegalState. It must be assigned before
    // filterEngineProvider, which takes it as an argument.
    this.fileStoreProvider = (Provider) DoubleCheck.provider(CounterHolderProvider.INSTANCE);

    // Reuses the shared Sender and Poster providers together with the legal-state provider. Its
    // result is memoized next as the SessionLoader.
    this.filterEngineProvider =
        new SessionLoaderProvider(
            httpClientProvider, jsonConverterProvider, NoteProvider.INSTANCE, fileStoreProvider);

    this.filterRepoProvider = DoubleCheck.provider(filterEngineProvider);

    // This PurchaseHandler and the TutorialState below are passed first to the interactors of most
    // screens. Because both are memoized, every screen sees the same two instances.
    this.accountStoreProvider = DoubleCheck.provider(AndroidPlatformHelperProvider.INSTANCE);

    this.billingStoreProvider = DoubleCheck.provider(IntentFactoryProvider.INSTANCE);

    // Takes its own NoteFactoryProvider.create() result rather than the one passed to
    // ComposedProvider.
    this.billingServiceProvider = new ImageFileManagerProvider(NoteFactoryProvider.create());

    this.productStoreProvider = DoubleCheck.provider(billingServiceProvider);

    // The memoized SettingsStore is read many times inside canvasInteractor(). Every get() returns
    // the same instance, so all the factories built there share it.
    this.preferenceStoreProvider = DoubleCheck.provider(ImageProcessorProvider.INSTANCE);

    this.analyticsTrackerProvider = new ConfigHolderFactory(preferenceStoreProvider);

    // Combines the purchase, tutorial, upload-result and navigator providers. By this point
    // settingsStoreProvider already holds the memoized provider, so no delegate is involved.
    this.viewModelFactoryProvider =
        new FeedbackActionsProvider(
            accountStoreProvider,
            billingStoreProvider,
            userRepositoryProvider,
            settingsStoreProvider);

    // This one FeedbackActions instance feeds the app.canvas.FeedbackPresenter in each menu
    // factory (burger, contact, canvas) and the core FeedbackPresenter on the feedback screen.
    this.networkStatusProvider = DoubleCheck.provider(viewModelFactoryProvider);
  }

  /**
   * Fills the application's fields: two dispatching injectors and the app-wide singletons. The
   * first get() on a memoized provider creates its value, so any singleton not yet built is built
   * here, in the order of the assignments below.
   */
  @Override
  public void inject(LorvoRixApp instance) {
    // No fragment is injected through this: both the class-keyed map and the string-keyed map
    // passed to the fragment injector are empty.
    Map map = Collections.emptyMap();
    instance.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(map, Collections.emptyMap());
    // The initial capacity is sized so that 11 entries fit without a resize. 11 / 0.75 = 14.67;
    // adding 1 gives 15.67, which is cast to 15. HashMap rounds 15 up to 16, whose threshold of 12
    // exceeds 11. Adding a screen means changing the 11 as well.
    Map map1 = new LinkedHashMap<>((int) (11 / 0.75F + 1.0F));
    // Keys are activity classes. The dispatching injector finds an activity's builder through this
    // map, so an activity class missing from it cannot be injected this way.
    map1.put(LoadingScreenActivity.class, loadingScreenBuilderProvider);
    map1.put(LandingScreenActivity.class, landingScreenBuilderProvider);
    map1.put(AgreementScreenActivity.class, agreementScreenBuilderProvider);
    map1.put(UpdateScreenActivity.class, updateScreenBuilderProvider);
    map1.put(CameraActivity.class, cameraBuilderProvider);
    map1.put(BurgerScreenActivity.class, burgerBuilderProvider);
    map1.put(ContactScreenActivity.class, contactBuilderProvider);
    map1.put(FeedbackScreenActivity.class, feedbackBuilderProvider);
    map1.put(GoProScreenActivity.class, goProBuilderProvider);
    map1.put(CanvasScreenActivity.class, canvasBuilderProvider);
    map1.put(ResultScreenActivity.class, resultBuilderProvider);
    // The map holds eleven entries at this point, so the unmodifiable branch is the one taken.
    Map map2 = map1.size() != 0 ? Collections.unmodifiableMap(map1) : Collections.emptyMap();
    instance.activityInjector = DispatchingAndroidInjector_Factory.newInstance(map2, Collections.emptyMap());
    // appConfig and postFactory are built here, outside the memoized providers. Every other
    // assignment hands the application the same memoized instance the screens later receive.
    instance.appConfig = new ConfigProvider(new ConfigFactory());
    instance.postFactory = PostFactoryProvider.provideInstance();
    instance.dataSource = dataSourceProvider.get();
    instance.syncSource = syncSourceProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.sessionCache = sessionCacheProvider.get();
    instance.uploadQueue = uploadQueueProvider2.get();
    instance.filterRepository = filterRepoProvider.get();
    instance.fileStore = fileStoreProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  /**
   * Callers seed the application and then call build(). build() fails unless seedInstance ran
   * first.
   */
  public static AppInjectorComponent.Builder newBuilder() {
    return new AppComponentBuilder();
  }

  /**
   * build() checks the seeded application before constructing the component.
   */
  public static final class AppComponentBuilder extends AppInjectorComponent.Builder {
    public LorvoRixApp app;

    public AppComponentBuilder() {}

    @Override
    public AndroidInjector<LorvoRixApp> build() {
      // Rejects a build that had no seedInstance. The message comes from ErrorReporter.message,
      // given the LorvoRixApp class and the suffix " must be set".
      if (app == null) {
        throw new IllegalStateException(
            ErrorReporter.message(LorvoRixApp.class, new StringBuilder(), " must be set"));
      }
      return new AppComponent(this);
    }

    @Override
    public void seedInstance(LorvoRixApp instance) {
      // Preconditions.checkNotNull throws on null, so this line never stores null. Seeding twice
      // keeps the last instance.
      this.app = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One instance is created for each LoadingScreenActivity injection. It keeps that activity and
   * builds the screen's collaborators from the parent's shared providers, which it can read
   * directly because it is an inner class.
   */
  public final class LoadingScreenSubcomponent implements LoadingScreenInjector {
    public LoadingScreenActivity activity;

    public LoadingScreenSubcomponent(LoadingScreenBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(LoadingScreenActivity instance) {
      // StartupFlow takes six app singletons, and ActionController pairs it with the seeded
      // activity. The dispatching injector seeds the builder with the same activity it then
      // injects, so activity and instance refer to one object.
      instance.permissionController =
          new ActionController(
              activity,
              new StartupFlow(accountStoreProvider.get(),
              billingStoreProvider.get(),
              sessionCacheProvider.get(),
              settingsStoreProvider.get(),
              filterRepoProvider.get(),
              fileStoreProvider.get()));
      // Every factory here is new for each injection, and the two FeedbackPopupStateFactory
      // arguments are separate objects.
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.loadingFactory = new TermsScreenFactory(new FeedbackPopupStateFactory());
      instance.errorFactory = new CountdownFactory();
      instance.presenter = new ToolClickListener();
    }
  }

  public final class LandingScreenSubcomponent implements LandingScreenInjector {
    public LandingScreenActivity activity;

    public LandingScreenSubcomponent(LandingScreenBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(LandingScreenActivity instance) {
      // PhotoPickerHandler receives six memoized app services. As a result, the landing and canvas
      // screens get the same PhotoFileProvider, Wiring and ActivityHost instances.
      instance.cameraPresenter =
          new CameraPresenter2(
              activity,
              new PhotoPickerHandler(accountStoreProvider.get(),
              billingStoreProvider.get(),
              productStoreProvider.get(),
              uploadQueueProvider2.get(),
              settingsStoreProvider.get(),
              dataSourceProvider.get()));
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
    }
  }

  public final class AgreementScreenSubcomponent implements AgreementScreenInjector {
    public AgreementScreenActivity activity;

    public AgreementScreenSubcomponent(AgreementScreenBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(AgreementScreenActivity instance) {
      // AgreementInteractor gets the purchase, tutorial, legal-state and session-loader
      // singletons. The factories assigned after it match the loading screen's set.
      instance.presenter =
          new AgreementPresenter(
              activity,
              new AgreementInteractor(accountStoreProvider.get(),
              billingStoreProvider.get(),
              fileStoreProvider.get(),
              filterRepoProvider.get()));
      instance.dialogFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.termsScreenFactory = new TermsScreenFactory(new FeedbackPopupStateFactory());
      instance.countdownFactory = new CountdownFactory();
      instance.toolClickListener = new ToolClickListener();
    }
  }

  public final class UpdateScreenSubcomponent implements UpdateScreenInjector {
    public UpdateScreenActivity activity;

    public UpdateScreenSubcomponent(UpdateScreenBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(UpdateScreenActivity instance) {
      // UpdateLauncher takes five singletons. The last is the memoized navigator, whose
      // DelegateFactory cycle was closed in the parent's constructor.
      instance.permissionController =
          new PermissionController(
              activity,
              new UpdateLauncher(accountStoreProvider.get(),
              billingStoreProvider.get(),
              fileStoreProvider.get(),
              filterRepoProvider.get(),
              settingsStoreProvider.get()));
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.updateFactory = new TermsScreenFactory(new FeedbackPopupStateFactory());
      instance.timedFragmentFactory = new CountdownFactory();
      instance.presenter = new ToolClickListener();
    }
  }

  public final class CameraSubcomponent implements CameraScreenInjector {
    public CameraActivity activity;

    public CameraSubcomponent(CameraBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(CameraActivity instance) {
      // CameraInteractor uses only the purchase, tutorial and photo-file singletons.
      instance.presenter =
          new CameraPresenter(
              activity,
              new CameraInteractor(accountStoreProvider.get(),
              billingStoreProvider.get(),
              productStoreProvider.get()));
      instance.dialogFactory = new DialogFactory(new FeedbackPopupStateFactory());
    }
  }

  public final class BurgerScreenSubcomponent implements BurgerScreenInjector {
    public BurgerScreenActivity activity;

    /**
     * Scoped to this subcomponent: it is created in the constructor and memoized, so repeated
     * get() calls within one subcomponent return one PostContract, while each new
     * BurgerScreenActivity gets a fresh one.
     */
    public Provider<PostContract> PostPresenter;

    public BurgerScreenSubcomponent(BurgerScreenBuilder builder) {
      activity = builder.activity;
      // CrashReportingProvider wraps the app-wide RatingState provider, so this subcomponent's
      // caching sits on top of the app-wide one.
      this.PostPresenter = DoubleCheck.provider(new CrashReportingProvider(syncSourceProvider));
    }

    @Override
    public void inject(BurgerScreenActivity instance) {
      instance.presenter =
          new BurgerPresenter(
              activity,
              new BurgerInteractor(accountStoreProvider.get(),
              billingStoreProvider.get(),
              settingsStoreProvider.get()));
      instance.dialogFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.postContract = PostPresenter.get();
      // The FeedbackPresenter in this menu factory shares the app-wide FeedbackActions with the
      // contact and canvas screens.
      instance.menuScreenFactory =
          new MenuScreenFactory(new FeedbackPopupStateFactory(),
              new InfoPopupStateFactory(),
              new ErrorPopupStateFactory(),
              new app.canvas.FeedbackPresenter(networkStatusProvider.get()));
    }
  }

  public final class ContactScreenSubcomponent implements ContactScreenInjector {
    public ContactScreenActivity activity;

    /**
     * Uses the same per-subcomponent caching as the burger screen, but is built on ReportProvider.
     */
    public Provider<PostContract> PostPresenter;

    public ContactScreenSubcomponent(ContactScreenBuilder builder) {
      activity = builder.activity;
      this.PostPresenter = DoubleCheck.provider(new ReportProvider(syncSourceProvider));
    }

    @Override
    public void inject(ContactScreenActivity instance) {
      instance.presenter =
          new ContactPresenter(
              activity,
              new ContactInteractor(accountStoreProvider.get(),
              billingStoreProvider.get()));
      instance.dialogFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.menuScreenFactory =
          new MenuScreenFactory(new FeedbackPopupStateFactory(),
              new InfoPopupStateFactory(),
              new ErrorPopupStateFactory(),
              new app.canvas.FeedbackPresenter(networkStatusProvider.get()));
      instance.postContract = PostPresenter.get();
    }
  }

  public final class FeedbackScreenSubcomponent implements FeedbackScreenInjector {
    public FeedbackScreenActivity activity;

    /**
     * InstanceFactory wraps the seeded activity so it can be passed where a Provider is expected.
     * Its get() returns that same activity every time.
     */
    public Provider<FeedbackScreenActivity> activityProvider;

    public Provider<Integer> feedbackTypeProvider;

    public FeedbackScreenSubcomponent(FeedbackScreenBuilder builder) {
      activity = builder.activity;
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The feedback type is read through the activity once and then cached for this subcomponent,
      // so a second inject on the same subcomponent reuses the first value.
      this.feedbackTypeProvider =
          DoubleCheck.provider(new FeedbackTypeProvider(activityProvider));
    }

    @Override
    public void inject(FeedbackScreenActivity instance) {
      // This is the core FeedbackPresenter taking the activity, not the
      // app.canvas.FeedbackPresenter used by the menu factories.
      instance.feedbackController = new FeedbackPresenter(activity, networkStatusProvider.get());
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.screenFactory = new TermsScreenFactory(new FeedbackPopupStateFactory());
      instance.thanksFactory = new SettingsScreenFactory(new FeedbackPopupStateFactory());
      instance.pageFactory = new CountdownFactory();
      instance.presenter = new ToolClickListener();
      instance.feedbackType = feedbackTypeProvider.get();
    }
  }

  public final class GoProScreenSubcomponent implements GoProScreenInjector {
    public GoProScreenActivity activity;

    public GoProScreenSubcomponent(GoProScreenBuilder builder) {
      activity = builder.activity;
    }

    @Override
    public void inject(GoProScreenActivity instance) {
      // EventPresenter needs only the activity and the memoized navigator.
      instance.analytics =
          new EventPresenter(
              activity,
              settingsStoreProvider.get());
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.screenFactory = new SettingsScreenFactory(new FeedbackPopupStateFactory());
    }
  }

  /**
   * Three providers are memoized per subcomponent: the report contract, the canvas state and the
   * photo Uri. The helper methods below build new objects on every call.
   */
  public final class CanvasScreenSubcomponent implements CanvasScreenInjector {
    public CanvasScreenActivity activity;

    public Provider<PostContract> PostPresenterProvider;

    public Provider<CanvasScreenActivity> activityProvider;

    public Provider<GalleryContract> CanvasPresenterProvider;

    /**
     * Computed from the activity once per subcomponent; inject assigns it to photoUri.
     */
    public Provider<Uri> fileUriProvider;

    public CanvasScreenSubcomponent(CanvasScreenBuilder builder) {
      activity = builder.activity;
      // SecondaryReportProvider is a third wrapper over the app-wide RatingState, alongside the
      // burger and contact screens' wrappers.
      this.PostPresenterProvider =
          DoubleCheck.provider(new SecondaryReportProvider(syncSourceProvider));
      this.activityProvider = InstanceFactory.create(builder.activity);
      // Built from the gallery factory, the app-wide data source and this screen's activity. It is
      // memoized, so canvasState is computed once per subcomponent.
      this.CanvasPresenterProvider =
          DoubleCheck.provider(
              new CanvasBitmapProvider(GalleryProvider.INSTANCE, dataSourceProvider, activityProvider));
      this.fileUriProvider =
          DoubleCheck.provider(new CanvasUriProvider(activityProvider));
    }

    /**
     * Each call returns a new PanelSlideListener with its own ControlHolder and
     * ButtonClickListener. inject calls this five times, so coordinator, itemPresenter,
     * itemHolder, scaleBinder and linker each receive a separate dispatcher.
     */
    public final PanelSlideListener actionDispatcher() {
      return new PanelSlideListener(new ControlHolder(new ButtonClickListener()));
    }

    /**
     * Memoized providers return shared instances, so the repeated preferenceStoreProvider.get()
     * calls all pass one SettingsStore, while every factory object built here is new on each call
     * to this method. The data source is cast back to GalleryHolder, the type that was hidden
     * behind ActivityHost when the field was initialized.
     */
    public final PhotoCanvasPresenter canvasInteractor() {
      return new PhotoCanvasPresenter(
          accountStoreProvider.get(),
          billingStoreProvider.get(),
          preferenceStoreProvider.get(),
          productStoreProvider.get(),
          userRepositoryProvider.get(),
          new ConfigHolder(preferenceStoreProvider.get()),
          GalleryProvider.provideInstance(),
          (GalleryHolder) dataSourceProvider.get(),
          syncSourceProvider.get(),
          new ImageFactory(preferenceStoreProvider.get()),
          new ScoredItemFactory(),
          new ImageLoaderFactory(
              preferenceStoreProvider.get(),
              billingStoreProvider.get(),
              productStoreProvider.get()),
          new ViewerHolder(
              preferenceStoreProvider.get(),
              billingStoreProvider.get(),
              productStoreProvider.get()),
          new app.factory.PresenterFactory(
              preferenceStoreProvider.get(),
              productStoreProvider.get()),
          sessionCacheProvider.get(),
          uploadQueueProvider2.get(),
          settingsStoreProvider.get(),
          localCacheProvider2.get(),
          AdLoadControllerFactoryProvider.create(),
          new SaverFactory(
              preferenceStoreProvider.get(),
              billingStoreProvider.get(),
              productStoreProvider.get()),
          new SharerFactory(
              preferenceStoreProvider.get(),
              productStoreProvider.get()),
          new PreparerFactory(preferenceStoreProvider.get()));
    }

    /**
     * Each call builds a new CanvasPresenter around a new interactor from canvasInteractor(). No
     * instance is cached.
     */
    public final CanvasPresenter canvasPresenter() {
      return new CanvasPresenter(activity, canvasInteractor());
    }

    @Override
    public void inject(CanvasScreenActivity instance) {
      // presenter and each listener below that takes canvasPresenter() get their own presenter and
      // interactor, because every call rebuilds both. For example, presenter, optionsListener,
      // noOpListener2, launchListener, activityClickListener2, activityListener and pickListener
      // receive seven distinct CanvasPresenter objects.
      instance.presenter = canvasPresenter();
      // The drag listener and the swipe-delete listener go to separate sticker factories, and both
      // are new for each injection.
      instance.stickerAddListener =
          new StickerAddListener(
              new HandleFactory(new DragTouchListener()),
              new CanvasStickerFactory(new SwipeDeleteTouchListener()));
      instance.consumeTouchListener = new ConsumeTouchListener();
      instance.lastTouchListener = new LastTouchListener();
      instance.optionsListener = new ShareUriClickListener(canvasPresenter());
      instance.brushSizeListener = new BrushSizeListener();
      instance.offsetListener = new OffsetSeekBarListener();
      instance.noOpListener2 = new NoOpClickListener2(canvasPresenter());
      instance.maxSizeHintListener = new CanvasSaveListener();
      // Both reads go through the subcomponent-scoped memoized providers, so reading either again
      // within this subcomponent returns the same object.
      instance.postContract = PostPresenterProvider.get();
      instance.canvasState = CanvasPresenterProvider.get();
      instance.launchListener = new ActivityLaunchListener(canvasPresenter());
      instance.activityClickListener2 = new ActivityClickListener2(canvasPresenter());
      // Coordinator gets its own dispatcher, Token and Settings. That Settings object is distinct
      // from the one assigned to instance.settings and from the one inside stickerBinder.
      instance.coordinator =
          new Coordinator(
              actionDispatcher(),
              new Token(),
              new ShowPanelListener(),
              new Settings());
      instance.itemPresenter =
          new ItemPresenter(
              actionDispatcher(),
              ItemProvider.create());
      instance.cameraFactory = new CameraScreenFactory(new FeedbackPopupStateFactory());
      instance.noConnectionFactory = new TermsScreenFactory(new FeedbackPopupStateFactory());
      instance.itemHolder =
          new ItemHolder(
              actionDispatcher(),
              ItemProvider.create());
      instance.maxSizeFactory = new MaxSizeScreenFactory();
      instance.settings = new Settings();
      instance.shareNoListener = new WatermarkShareNoListener();
      instance.yesAltListener = new WatermarkDownloadYesAltListener();
      instance.downloadNoListener = new WatermarkDownloadNoListener();
      instance.downloadYesListener = new WatermarkDownloadYesListener();
      instance.stickerBinder =
          new StickerBinder(
              new Metrics(),
              new Settings());
      instance.scaleBinder =
          new ScaleBinder(
              actionDispatcher(),
              new Token());
      instance.linker =
          new Linker(
              actionDispatcher(),
              new Token());
      instance.emptyConfig = new EmptyConfig();
      instance.controlHolder = new ControlHolder(new ButtonClickListener());
      instance.dialogFactory = new DialogFactory(new FeedbackPopupStateFactory());
      instance.backConfirmFactory = new BackConfirmFactory(new FeedbackPopupStateFactory());
      instance.feedbackFactory =
          new MenuScreenFactory(new FeedbackPopupStateFactory(),
              new InfoPopupStateFactory(),
              new ErrorPopupStateFactory(),
              new app.canvas.FeedbackPresenter(networkStatusProvider.get()));
      instance.tripleCanvasFactory = new TripleCanvasFactory();
      instance.dualBitmapFactory = new DualBitmapFactory();
      instance.bitmapItemFactory = new BitmapItemFactory();
      instance.canvasPairFactory = new CanvasPairFactory();
      instance.confirmationFactory = new ConfirmationScreenFactory(new FeedbackPopupStateFactory());
      // Takes a bare interactor, from its own canvasInteractor() call, rather than a presenter.
      instance.noOpListener = new NoOpClickListener(canvasInteractor());
      instance.exitFactory = new ExitScreenFactory(new FeedbackPopupStateFactory());
      instance.countdownFactory = new CountdownFactory();
      instance.activityListener = new ActivityClickListener(canvasPresenter());
      instance.pickListener = new CanvasPickListener(canvasPresenter());
      instance.shareListener = new CanvasShareListener();
      instance.actionListener = new CanvasActionListener();
      instance.textListener = new CanvasTextListener();
      instance.clickListener = new CanvasClickListener();
      instance.buttonListener = new CanvasButtonListener();
      instance.undoListener = new CanvasUndoListener();
      instance.toolListener = new ToolClickListener();
      // resetFilterParams receives a FragmentParams, while fragmentParams below receives a
      // ResultScreenFactory. Go by the constructed types, not the field names.
      instance.resetFilterParams =
          new FragmentParams(new FeedbackPopupStateFactory(),
              new CanvasResetListener());
      instance.fragmentParams =
          new ResultScreenFactory(new FeedbackPopupStateFactory(),
              new SpareFactory(),
              new NoOpFactory(),
              new GestureTouchListener(),
              new EditorClickListener());
      instance.ratingListener = new RatingListener();
      instance.delayedTask = new DelayedCanvasTask();
      // The first get() computes the Uri from the activity; later reads in this subcomponent reuse
      // that Uri.
      instance.photoUri = fileUriProvider.get();
      instance.stickerFactory = new BitmapStickerFactory();
    }
  }

  /**
   * Follows the feedback screen's pattern: the seeded activity is wrapped so a memoized
   * per-subcomponent index provider can read it.
   */
  public final class ResultScreenSubcomponent implements ResultScreenInjector {
    public ResultScreenActivity activity;

    public Provider<ResultScreenActivity> activityProvider;

    public Provider<Integer> resultIdProvider;

    public ResultScreenSubcomponent(ResultScreenBuilder builder) {
      activity = builder.activity;
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.resultIdProvider =
          DoubleCheck.provider(new ResultIndexProvider(activityProvider));
    }

    @Override
    public void inject(ResultScreenActivity instance) {
      // NavigatorHolder gets five app singletons plus a fresh ImageFactory built over the shared
      // SettingsStore.
      instance.resultPresenter =
          new UploadCallback(
              activity,
              new NavigatorHolder(accountStoreProvider.get(),
              billingStoreProvider.get(),
              preferenceStoreProvider.get(),
              productStoreProvider.get(),
              userRepositoryProvider.get(),
              new ImageFactory(preferenceStoreProvider.get())));
      instance.fragmentFactory = new DialogFactory(new FeedbackPopupStateFactory());
      // The result index is computed from the activity on the first get() and then cached for this
      // subcomponent.
      instance.resultId = resultIdProvider.get();
    }
  }

  /**
   * Every screen builder follows one rule: seedInstance stores a non-null activity, and build()
   * refuses to create the subcomponent until that has happened. Because the builders are inner
   * classes, the subcomponents they create can reach the parent's providers.
   */
  public final class ResultScreenBuilder extends ResultScreenInjector.Builder {
    public ResultScreenActivity activity;

    public ResultScreenBuilder() {}

    @Override
    public AndroidInjector<ResultScreenActivity> build() {
      // For example, calling build() on a builder taken straight from resultBuilderProvider.get()
      // throws IllegalStateException, because activity is still null.
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(ResultScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new ResultScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(ResultScreenActivity instance) {
      // checkNotNull throws on a null activity, so null cannot get past build()'s check through
      // this method.
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class CanvasScreenBuilder extends CanvasScreenInjector.Builder {
    public CanvasScreenActivity activity;

    public CanvasScreenBuilder() {}

    @Override
    public AndroidInjector<CanvasScreenActivity> build() {
      // The canvas subcomponent's constructor at once passes this activity to
      // InstanceFactory.create. This check runs before that and fails with a message naming
      // CanvasScreenActivity.
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(CanvasScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new CanvasScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(CanvasScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class GoProScreenBuilder extends GoProScreenInjector.Builder {
    public GoProScreenActivity activity;

    public GoProScreenBuilder() {}

    @Override
    public AndroidInjector<GoProScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(GoProScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new GoProScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(GoProScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class FeedbackScreenBuilder extends FeedbackScreenInjector.Builder {
    public FeedbackScreenActivity activity;

    public FeedbackScreenBuilder() {}

    @Override
    public AndroidInjector<FeedbackScreenActivity> build() {
      // FeedbackScreenSubcomponent also wraps the activity in InstanceFactory, so the seed must be
      // present before its constructor runs.
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(FeedbackScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new FeedbackScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(FeedbackScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class ContactScreenBuilder extends ContactScreenInjector.Builder {
    public ContactScreenActivity activity;

    public ContactScreenBuilder() {}

    @Override
    public AndroidInjector<ContactScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(ContactScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new ContactScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(ContactScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class BurgerScreenBuilder extends BurgerScreenInjector.Builder {
    public BurgerScreenActivity activity;

    public BurgerScreenBuilder() {}

    @Override
    public AndroidInjector<BurgerScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(BurgerScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new BurgerScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(BurgerScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class CameraBuilder extends CameraScreenInjector.Builder {
    public CameraActivity activity;

    public CameraBuilder() {}

    @Override
    public AndroidInjector<CameraActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(CameraActivity.class, new StringBuilder(), " must be set"));
      }
      return new CameraSubcomponent(this);
    }

    @Override
    public void seedInstance(CameraActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class UpdateScreenBuilder extends UpdateScreenInjector.Builder {
    public UpdateScreenActivity activity;

    public UpdateScreenBuilder() {}

    @Override
    public AndroidInjector<UpdateScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(UpdateScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new UpdateScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(UpdateScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class AgreementScreenBuilder extends AgreementScreenInjector.Builder {
    public AgreementScreenActivity activity;

    public AgreementScreenBuilder() {}

    @Override
    public AndroidInjector<AgreementScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(AgreementScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new AgreementScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(AgreementScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class LandingScreenBuilder extends LandingScreenInjector.Builder {
    public LandingScreenActivity activity;

    public LandingScreenBuilder() {}

    @Override
    public AndroidInjector<LandingScreenActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(LandingScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new LandingScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(LandingScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  public final class LoadingScreenBuilder extends LoadingScreenInjector.Builder {
    public LoadingScreenActivity activity;

    public LoadingScreenBuilder() {}

    @Override
    public AndroidInjector<LoadingScreenActivity> build() {
      // build() does not clear the activity. A builder reused after seeding can therefore build
      // more than one subcomponent, each holding the same activity.
      if (activity == null) {
        throw new IllegalStateException(
            ErrorReporter.message(LoadingScreenActivity.class, new StringBuilder(), " must be set"));
      }
      return new LoadingScreenSubcomponent(this);
    }

    @Override
    public void seedInstance(LoadingScreenActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }
}
