/*
 * Shows a full-screen overlay whose content onViewCreated picks by overlayType. It sets texts and
 * elevation, and for type 6 fills a native ad template from the presenter's ad session. When
 * delayMillis is positive, a Handler reveals loadingMoreText after that delay; onDestroyView and
 * both close methods cancel that callback. Closing removes the fragment through the activity's
 * FragmentManager, or sets pendingShow so onAttach removes it once attached. The no-argument
 * constructor closes immediately, so an instance built that way removes itself.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;

import com.lorvorix.R;

import ui.callbacks.AdHolder;
import app.canvas.PhotoCanvasPresenter;
import app.presenter.Session;
import app.canvas.presenter.CanvasPresenter;
import app.view.contract.DismissableView;

public class PlainOverlayFragment extends Fragment implements DismissableView {
    public AdHolder adHolder;
    public Handler handler;
    public Boolean pendingShow;
    public Runnable loadingRunnable;
    /**
     * Delay before loadingMoreText appears. Zero or a negative value schedules nothing.
     */
    public Integer delayMillis = 0;
    /**
     * Selects the onViewCreated branch. Values outside 1 to 6 match no case, so they get no
     * elevation change and only the delayed reveal.
     */
    public Integer overlayType = 1;

    public PlainOverlayFragment(){
        pendingShow = false;
        close();
    }

    public PlainOverlayFragment(Integer delayMillis, Integer overlayType) {
        this.overlayType = overlayType;
        this.delayMillis = delayMillis;
        pendingShow = false;
    }

    /**
     * Only type 6 reads adHolder; with the other constructors it stays null and the ad branch does
     * nothing.
     */
    public PlainOverlayFragment(Integer delayMillis, Integer overlayType, AdHolder adHolder) {
        this.overlayType = overlayType;
        this.delayMillis = delayMillis;
        pendingShow = false;
        this.adHolder = adHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // A restored instance, where savedInstanceState is non-null, returns no view, so
        // onViewCreated does not run for it and no text, ad or delayed reveal is set up.
        if (savedInstanceState == null)
            rootView = inflater.inflate(R.layout.fragment_plain_overlay, container, false);
        else
            return null;

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(pendingShow)
            this.addToActivity(this.getActivity());
    }

    public void addToActivity(FragmentActivity activity){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Ids are looked up through getActivity() rather than through view, so the search covers
        // the whole activity layout.
        switch (this.overlayType){
            // Type 2 sets its two texts and has no break, so it falls through to the elevation 15
            // that it shares with types 5 and 1.
            case 2:
                ((TextView) getActivity().findViewById(R.id.overlayProText)).setText("Lorem impsum");
                ((TextView) getActivity().findViewById(R.id.overlayGoPro)).setText("Buy more");
            case 5:
            case 1:
                ViewCompat.setElevation(view, 15.0F);
                break;
            case 3:
                ((TextView) getActivity().findViewById(R.id.textOverlay)).setText("Loading");
                ViewCompat.setElevation(view, 15.0F);
                break;
            // Type 4 sits higher than the other types, at elevation 99 instead of 15.
            case 4:
                this.setOverlayText("Checking connection");
                ViewCompat.setElevation(view, 99.0F);
                break;
            case 6:
                // The ad is shown only if adHolder is present and the model's ad Session already
                // holds a nativeAd; otherwise the container keeps its layout visibility.
                if(adHolder != null && ((Session) ((PhotoCanvasPresenter) ((CanvasPresenter) adHolder).model).adManager).nativeAd != null){
                    getActivity().findViewById(R.id.adOverlayBannerContainer).setVisibility(View.VISIBLE);
                    ColorDrawable background = new ColorDrawable();
                    // #80FFFFFF is white with alpha 0x80, about half opacity, used as the
                    // template's background.
                    background.setColor(Color.parseColor("#80FFFFFF"));
                    NativeTemplateStyle styles = new NativeTemplateStyle();
                    styles.q = background;
                    ((TemplateView)getActivity().findViewById(R.id.adOverlayBannerContainer)).setStyles(styles);
                    ((TemplateView)getActivity().findViewById(R.id.adOverlayBannerContainer)).setNativeAd(((Session) ((PhotoCanvasPresenter) ((CanvasPresenter) adHolder).model).adManager).nativeAd);
                }
                break;
        }

        // For example, delayMillis 1500 reveals loadingMoreText about 1.5 s after the view is
        // created, unless close() or onDestroyView removes the callback first.
        if(this.delayMillis > 0){
            // new Handler() binds to the current thread's Looper. onViewCreated runs on the main
            // thread, so the reveal runs there too.
            this.handler = new Handler();
            this.loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    // getActivity() is null if the fragment detaches before this runs; close()
                    // and onDestroyView cancel the callback to avoid that.
                    getActivity().findViewById(R.id.loadingMoreText).setVisibility(View.VISIBLE);
                }
            };

            this.handler.postDelayed(loadingRunnable, this.delayMillis);
        }

    }

    /**
     * Cancels the reveal so it does not run after this fragment's view is gone. handler is null
     * when no delay was scheduled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.handler != null)
            this.handler.removeCallbacks(this.loadingRunnable);
    }

    /**
     * Finds textOverlay through the activity, so the fragment must be attached with that view
     * present. Type 4 calls this from onViewCreated.
     */
    public void setOverlayText(String text){
        ((TextView)getActivity().findViewById(R.id.textOverlay)).setText(text);
    }

    @Override
    public void close() {
        // handler exists only once onViewCreated has run with delayMillis > 0.
        if(this.delayMillis > 0 && this.handler != null)
            this.handler.removeCallbacks(this.loadingRunnable);

        FragmentActivity activity = this.getActivity();
        if(activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }

    @Override
    public void close(View clickedView) {
        // Removes the pending "loading more" reveal so it cannot touch the activity after this
        // point; as in close(), there is none before onViewCreated.
        if(this.delayMillis > 0 && this.handler != null)
            this.handler.removeCallbacks(this.loadingRunnable);

        FragmentActivity activity = this.getActivity();
        if(activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }
}
