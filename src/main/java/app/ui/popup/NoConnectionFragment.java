/*
 * Shows a no-connection popup at elevation 20, whose refreshNoConnection button runs the listener
 * passed in. close() removes the fragment through the activity's FragmentManager. Before
 * attachment it sets pendingShow instead, so onAttach does the removal. The no-argument
 * constructor relies on this, so an instance built without a listener removes itself once it
 * attaches.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.DismissableView;

public class NoConnectionFragment extends Fragment implements DismissableView {
    public View.OnClickListener listener;
    public Boolean pendingShow;

    public NoConnectionFragment() {
        pendingShow = false;
        close();
    }

    /**
     * The factory argument is not stored; only listener is kept, for the refresh button.
     */
    public NoConnectionFragment(FeedbackPopupStateFactory listenerFactory, View.OnClickListener listener){
        pendingShow = false;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_no_connection, container, false);
        contentView.findViewById(R.id.refreshNoConnection).setOnClickListener(this.listener);
        ViewCompat.setElevation(contentView, 20.0F);

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(pendingShow)
            this.addToActivity(this.getActivity());
    }

    /**
     * Adds nothing to the activity: it commits an asynchronous transaction that removes this
     * fragment.
     */
    public void addToActivity(FragmentActivity activity){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public void close() {
        FragmentActivity activity = this.getActivity();
        if(activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }

    @Override
    public void close(View clickedView) {
        // Needs an attached activity, because getActivity() is dereferenced directly. There is no
        // pendingShow fallback as there is in close().
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
