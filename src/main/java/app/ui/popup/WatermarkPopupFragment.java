/*
 * Shows a watermark popup whose buttons depend on the settings object. When it is not visible, the
 * yes/no pair gives way to a single ok button wired to noListener; otherwise yes and no each get
 * their own listener. All listeners come from setters and are read in onCreateView, so they must
 * be set before the view is created. popupSource 0 marks the share path: it changes the headline
 * text and the popup_from value logged when the popup is closed by a click. close() removes the
 * fragment, or defers the removal to onAttach through pendingShow.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.canvas.listeners.DialogCloseListener;
import app.view.contract.DismissableView;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class WatermarkPopupFragment extends Fragment implements DismissableView {
    /**
     * Must be a Gallery, since onCreateView casts it to read visible.
     */
    public GalleryContract settings;
    public Integer popupSource = 0;
    public View.OnClickListener yesListener;
    public View.OnClickListener noListener;
    public View rootView;
    public Boolean pendingShow;
    public DialogCloseListener closeListener;
    public RatingBar.OnRatingBarChangeListener ratingListener;

    /**
     * Closes straight away. With no activity yet, pendingShow makes onAttach remove this instance,
     * which has no settings.
     */
    public WatermarkPopupFragment() {
        pendingShow = false;
        close();
    }

    public WatermarkPopupFragment(GalleryContract settings, Integer popupSource) {
        this.popupSource = popupSource;
        this.settings = settings;
        pendingShow = false;

    }

    public Integer getPopupSource() {
        return this.popupSource;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_popup_watermark, container, false);
        // closeListener is a DialogCloseListener passed as the click listener, so it must also be
        // a View.OnClickListener.
        this.rootView.findViewById(R.id.closePopup).setOnClickListener(this.closeListener);

        ((RatingBar) this.rootView.findViewById(R.id.watermarkRating)).setOnRatingBarChangeListener(this.ratingListener);

        // In hidden mode, yes and no stay in the layout as INVISIBLE, while the headline and
        // borderD become GONE so they take no space.
        if (!((Gallery) this.settings).visible) {
            this.rootView.findViewById(R.id.yesWatermarkPopup).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.noWatermarkPopup).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.watermarkPopupHeadlineAd).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.okWatermarkPopup).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.okWatermarkPopup).setOnClickListener(this.noListener);
            this.rootView.findViewById(R.id.borderD).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(R.id.yesWatermarkPopup).setOnClickListener(this.yesListener);
            this.rootView.findViewById(R.id.noWatermarkPopup).setOnClickListener(this.noListener);
        }

        ViewCompat.setElevation(this.rootView, 20.0F);

        // Any nonzero source keeps the headline text from the layout.
        if (this.popupSource == 0) {
            ((TextView) this.rootView.findViewById(R.id.watermarkPopupHeadlineAd)).setText("Watch short ad before sharing \n to remove the watermark?");
        }

        return this.rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (pendingShow)
            this.addToActivity(this.getActivity());
    }

    public void setNoListener(View.OnClickListener listener) {
        this.noListener = listener;
    }

    public void setRatingListener(RatingBar.OnRatingBarChangeListener listener) {
        this.ratingListener = listener;
    }

    public void addToActivity(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    public void setCloseListener(DialogCloseListener listener) {
        this.closeListener = listener;
    }

    public void setYesListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }

    @Override
    public void close() {
        FragmentActivity activity = this.getActivity();
        if (activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }


    @Override
    public void close(View clickedView) {
        // popupSource 0 logs "share"; any other value logs "download".
        Bundle params = new Bundle();
        params.putString("popup_from", this.popupSource == 0 ? "share" : "download");
        ((CanvasScreenActivity) this.getActivity()).trackEvent("close_watermark_popup", params);
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
