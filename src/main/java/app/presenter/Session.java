/*
 * Keeps ad-related objects for a screen: attach stores the given native ad and, on its first call,
 * resolves the lazy navigator, casts it to BillingAdManager and creates adView.
 */
package app.presenter;

import app.contract.ActivityNavigator;
import app.photo.BillingAdManager;
import app.state.contract.LegalStateListener;
import c.b.b.c.a.i_2;
import c.b.b.c.a.q.j_2;
import c.b.b.c.a.x.a_2;
import dagger.Lazy;

public class Session implements LegalStateListener {

  public Lazy<ActivityNavigator> provider;

  public a_2 consent;

  public j_2 nativeAd;

  public i_2 adView;

  public Boolean loaded;

  public Boolean attached;

  public Boolean getLoaded() {
      return loaded;
  }

  @Override
  public void attach(j_2 nativeAd) {
      this.nativeAd = nativeAd;
      // loaded starts false in the constructor, so only the first attach builds adView; later
      // calls just replace nativeAd.
      if (!this.loaded) {
          this.adView = ((BillingAdManager) this.provider.get()).createInterstitialAd();
          this.loaded = true;
      }
  }

  public Session(Lazy<ActivityNavigator> provider) {
      this.provider = provider;
      this.loaded = false;
      this.attached = false;
  }
}
