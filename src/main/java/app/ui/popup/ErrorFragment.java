/*
 * Error popup fragment that shows a message and closes when its layout is tapped. The constructors
 * fill whichever of the config, message, headline, subheadline and state factory they receive, and
 * stateFactory must be set before the view is created. Closing follows the same rule as the other
 * popups: remove now if attached, otherwise set closeOnAttach and remove in onAttach.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

import app.canvas.listeners.DialogCloseListener;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.ConsentView;
import app.view.contract.DismissableView;

public class ErrorFragment extends Fragment implements DismissableView {
    public Boolean closeOnAttach = false;
    public String message;
    public String headline;
    public String subHeadline;
    public FeedbackPopupStateFactory stateFactory;
    /**
     * When set, the close listener is built with this config as well as the fragment.
     */
    public ConsentView popupConfig;

    /**
     * The no-argument constructor runs when the platform recreates the fragment; close() finds no
     * activity here and sets closeOnAttach, so the recreated popup removes itself as soon as it is
     * attached.
     */
    public ErrorFragment() {
        close();
    }

    public ErrorFragment(ConsentView popupConfig,
                         String message,
                         String headline,
                         String subHeadline,
                         FeedbackPopupStateFactory stateFactory) {
        this.popupConfig = popupConfig;
        this.message = message;
        this.headline = headline;
        this.subHeadline = subHeadline;
        this.stateFactory = stateFactory;
    }

    public ErrorFragment(ConsentView popupConfig,
                         String message,
                         FeedbackPopupStateFactory stateFactory) {
        this.popupConfig = popupConfig;
        this.message = message;
        this.stateFactory = stateFactory;
    }

    public ErrorFragment(String message,
                         String headline,
                         String subHeadline,
                         FeedbackPopupStateFactory stateFactory) {
        this.message = message;
        this.headline = headline;
        this.subHeadline = subHeadline;
        this.stateFactory = stateFactory;
    }

    public ErrorFragment(String message,
                         String headline,
                         FeedbackPopupStateFactory stateFactory) {
        this.message = message;
        this.headline = headline;
        this.stateFactory = stateFactory;
    }

    public ErrorFragment(String message,
                         FeedbackPopupStateFactory stateFactory) {
        this.message = message;
        this.stateFactory = stateFactory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (closeOnAttach) {
            FragmentActivity activity = getActivity();
            show(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        // The whole error layout acts as the close area; a config selects the two-argument factory
        // method.
        DialogCloseListener popupState = null;
        int id = R.id.errorLayout;
        View errorLayout = view.findViewById(id);
        if (popupConfig != null) {
            popupState = stateFactory.create(this, popupConfig);
            errorLayout.setOnClickListener(popupState);
        } else {
            popupState = stateFactory.create(this);
            errorLayout.setOnClickListener(popupState);
        }

        id = R.id.errorText;
        TextView errorText = view.findViewById(id);
        errorText.setText(message);

        // Only whether headline is non-null matters here; the view gets fixed text, not the
        // field's value.
        if (headline != null) {
            id = R.id.errorHeadline;
            TextView errorHeadline = view.findViewById(id);
            errorHeadline.setText("Unexpected Error");
        }

        // As with the headline, a non-null subHeadline shows a fixed text.
        if (subHeadline != null) {
            id = R.id.errorSubHeadline;
            TextView errorSubHeadline = view.findViewById(id);
            errorSubHeadline.setText("Please try to refresh or try again later");
        }

        float elevation = 20.0f;
        ViewCompat.setElevation(view, elevation);

        return view;
    }

    /**
     * Removes this fragment in a new transaction; nothing is shown.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public void close() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            show(activity);
        } else {
            closeOnAttach = true;
        }
    }

    @Override
    public void close(View view) {
        // Needs an attached fragment, as getActivity() is used without a null check.
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
