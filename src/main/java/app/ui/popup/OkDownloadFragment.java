/*
 * Shows a download-confirmation popup at elevation 20, whose okDownloadLayout click runs a
 * listener that the factory creates from this fragment. Both close methods remove the fragment
 * through the activity's FragmentManager. When no activity is attached yet, they set pendingShow
 * so onAttach performs the removal later. The no-argument constructor calls close() right away, so
 * an instance built without a factory removes itself when it attaches.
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

public class OkDownloadFragment extends Fragment implements DismissableView {
    /**
     * Used only in onCreateView, where create(this) builds the click listener.
     */
    public FeedbackPopupStateFactory listenerFactory;
    public Boolean pendingShow;

    public OkDownloadFragment(){
        pendingShow = false;
        close();
    }

    public OkDownloadFragment(FeedbackPopupStateFactory listenerFactory){
        this.listenerFactory = listenerFactory;
        pendingShow = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rView = inflater.inflate(R.layout.fragment_ok_download, container, false);

        rView.findViewById(R.id.okDownloadLayout).setOnClickListener(this.listenerFactory.create(this));
        ViewCompat.setElevation(rView, 20.0F);

        return rView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Completes a close that was requested before the activity existed.
        if(pendingShow)
            this.addToActivity(this.getActivity());
    }

    /**
     * Commits an asynchronous transaction that removes this fragment; it adds nothing.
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
