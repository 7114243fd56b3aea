/*
 * Feedback popup fragment with yes, no and close buttons whose listeners come from setYesState,
 * setInfoState and setCloseState before the view is built. onResultReady must supply the save
 * handler first, since each close logs an event through its action and calls save before removing
 * the fragment. close defers removal to onAttach when no activity is attached yet.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

import ui.callbacks.ResultListener;
import app.canvas.FeedbackPresenter;
import app.canvas.presenter.SaveClickHandler;
import app.canvas.listeners.DialogCloseListener;
import app.canvas.listeners.FeedbackClickListener;
import app.canvas.listeners.FeedbackRetryListener;

public class FeedbackFragment extends Fragment implements ResultListener {
    public Boolean closeOnAttach = false;
    public View view;
    /**
     * Set by onResultReady; its action must be a FeedbackPresenter for logEvent's cast to succeed.
     */
    public SaveClickHandler environment;
    public FeedbackClickListener noHandler;
    public FeedbackRetryListener yesHandler;
    public DialogCloseListener closeHandler;

    /**
     * Events go through the presenter, so environment must be set before any close.
     */
    public void logEvent(String name, Bundle params) {
        ((FeedbackPresenter) environment.action).logEvent(name, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        int id = R.layout.fragment_popup_feedback;
        View view = inflater.inflate(id, container, false);
        this.view = view;

        id = R.id.yesFeedbackPopup;
        View unknownView = view.findViewById(id);
        unknownView.setOnClickListener(yesHandler);

        id = R.id.noFeedbackPopup;
        unknownView = view.findViewById(id);
        unknownView.setOnClickListener(noHandler);

        id = R.id.closePopup;
        unknownView = view.findViewById(id);
        unknownView.setOnClickListener(closeHandler);

        float elevation = 20.0f;
        ViewCompat.setElevation(view, elevation);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (closeOnAttach) {
            FragmentActivity activity = getActivity();
            show(activity);
        }
    }

    /**
     * Logs the close, saves, then removes this fragment; the log and save run before the
     * transaction, so a failure in either leaves the popup in place.
     */
    public void show(FragmentActivity activity) {
        logEvent("close_do_you_like_popup", null);
        environment.save();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onResultReady(SaveClickHandler environment) {
        this.environment = environment;
    }

    /**
     * Despite its name, this sets the handler for the no button.
     */
    public void setInfoState(FeedbackClickListener state) {
        this.noHandler = state;
    }

    public void setYesState(FeedbackRetryListener fl) {
        this.yesHandler = fl;
    }

    public void setCloseState(DialogCloseListener il) {
        this.closeHandler = il;
    }

    /**
     * Without an activity the removal, with its log and save, waits for onAttach.
     */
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
        // Same steps as show, but needs an attached fragment since getActivity() is dereferenced
        // directly.
        logEvent("close_do_you_like_popup", null);
        environment.save();
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
