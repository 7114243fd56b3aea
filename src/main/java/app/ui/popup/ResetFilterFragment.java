/*
 * A confirmation popup for resetting a filter. closePopup and noResetFilterPopup both run
 * cancelListener, and yesResetFilterPopup runs confirmListener. Elevation 9999 puts it above other
 * views. Both listeners come from setters and are read only in onCreateView, so they must be set
 * before the view is created. close() removes the fragment, or before attachment sets pendingShow
 * so onAttach removes it.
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

import app.view.contract.DismissableView;

public class ResetFilterFragment extends Fragment implements DismissableView {
    /**
     * Shared by the close icon and the no button.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public Boolean pendingShow = false;


    /**
     * Leaves both listeners null and, unlike the sibling no-argument constructors here, does not
     * close the fragment.
     */
    public ResetFilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rView = inflater.inflate(R.layout.fragment_reset_filter, container, false);

        rView.findViewById(R.id.closePopup).setOnClickListener(this.cancelListener);
        rView.findViewById(R.id.noResetFilterPopup).setOnClickListener(this.cancelListener);
        rView.findViewById(R.id.yesResetFilterPopup).setOnClickListener(this.confirmListener);
        ViewCompat.setElevation(rView, 9999.0F);


        return rView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(pendingShow)
            this.addToActivity(this.getActivity());
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Commits an asynchronous removal of this fragment from the activity's FragmentManager.
     */
    public void addToActivity(FragmentActivity activity){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }


    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void close() {
        FragmentActivity activity = this.getActivity();
        if(activity != null)
            this.addToActivity(activity);
        else
            this.pendingShow = true;
    }

    /**
     * Assumes the fragment is attached. It goes straight to the activity's FragmentManager, with
     * no pendingShow fallback.
     */
    @Override
    public void close(View clickedView) {
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }
}
