/*
 * Shows a feedback-confirmation popup at elevation 20, whose okLayout runs the listener given to
 * the constructor. It has no close method. The only removal here happens in onAttach, and only
 * when a caller set pendingShow to true beforehand.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvorix.R;

public class OkFeedbackFragment extends Fragment {
    public View.OnClickListener listener;
    /**
     * Nothing in this class sets it to true, so a caller must set it before attachment for
     * onAttach to remove the fragment.
     */
    public Boolean pendingShow = false;

    public OkFeedbackFragment(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rView = inflater.inflate(R.layout.fragment_ok_feedback, container, false);

        rView.findViewById(R.id.okLayout).setOnClickListener(this.listener);
        ViewCompat.setElevation(rView, 20.0F);

        return rView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(pendingShow){
            FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }
    }
}
