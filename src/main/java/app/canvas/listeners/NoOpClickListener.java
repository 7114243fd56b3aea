/*
 * Ignores both its AdsListener argument and every click, keeping no state.
 */
package app.canvas.listeners;

import android.view.View;

import app.ads.contracts.AdsListener;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(AdsListener adsListener) {
    }

    @Override
    public void onClick(View view) {
    }
}
