package app.state.contract;

import c.b.b.c.a.q.j_2;

/**
 * Receives a loaded native ad.
 */
public interface LegalStateListener {
    /**
     * Called with an ad once it has loaded.
     */
    void attach(j_2 nativeAd);
}
