/*
 * Shows a click-to-dismiss popup. onCreateView inflates the layout, makes the whole noBackLayout
 * run a listener that the factory creates from this fragment, and raises the view to elevation 20.
 * Every close path commits a transaction that removes the fragment. If the fragment is not
 * attached yet, close sets pendingShow instead, and onAttach does the removal once an activity
 * exists. The no-argument constructor calls close() at once, so an instance built that way removes
 * itself as soon as it attaches.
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

public class NoBackFragment extends Fragment implements DismissableView {

    /**
     * Read in onCreateView, where create(this) builds the click listener for the layout.
     */
    public FeedbackPopupStateFactory listenerFactory;
    public Boolean pendingShow;

    public NoBackFragment(){
        pendingShow = false;
        close();
    }

    public NoBackFragment(FeedbackPopupStateFactory listenerFactory){
        this.listenerFactory = listenerFactory;
        pendingShow = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_no_back, container, false);

        contentView.findViewById(R.id.noBackLayout).setOnClickListener(this.listenerFactory.create(this));
        ViewCompat.setElevation(contentView, 20.0F);

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Finishes a close() that ran before attachment, when getActivity() was still null.
        if(pendingShow)
            this.addToActivity(this.getActivity());
    }

    /**
     * Commits a removal of this fragment through the given activity's support FragmentManager.
     * commit() is asynchronous, so the fragment actually leaves on a later pass of the main
     * thread.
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
        FragmentActivity activity = this.getActivity();
        if(activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }
}
