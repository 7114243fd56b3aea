/*
 * Shows a no-human popup at elevation 20, whose noHumanLayout click runs a listener that the
 * factory creates from this fragment. It keeps no pendingShow flag. onAttach checks for a missing
 * factory and removes the fragment then, and both close methods remove it straight through the
 * attached activity's FragmentManager.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.DismissableView;

public class NoHumanFragment extends Fragment implements DismissableView {

    public FeedbackPopupStateFactory listenerFactory;

    /**
     * The platform restores the popup through this constructor, without its listenerFactory, so it
     * closes itself once attached (onAttach), when getActivity() is set.
     */
    public NoHumanFragment(){
    }

    public NoHumanFragment(FeedbackPopupStateFactory listenerFactory){
        this.listenerFactory = listenerFactory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.listenerFactory == null)
            close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_no_human, container, false);
        // Needs listenerFactory; only an instance built with the one-argument constructor has it.
        rootView.findViewById(R.id.noHumanLayout).setOnClickListener(this.listenerFactory.create(this));
        ViewCompat.setElevation(rootView, 20.0F);
        return rootView;
    }


    @Override
    public void close() {
        // Both close methods need an attached activity, since getActivity() is dereferenced
        // directly. onAttach calls this only after super.onAttach has set the activity.
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }


    @Override
    public void close(View clickedView) {
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
