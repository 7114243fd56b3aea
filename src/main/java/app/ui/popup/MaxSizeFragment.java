/*
 * Popup fragment for the maximum-size notice with a single button that runs closeListener. Removal
 * works like the other popups: close removes through show when attached, otherwise sets
 * closeOnAttach so onAttach does it, while close(View) needs the fragment attached.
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

import app.view.contract.DismissableView;

public class MaxSizeFragment extends Fragment implements DismissableView {
    /**
     * Set when close runs before an activity is attached.
     */
    public Boolean closeOnAttach = false;
    public View.OnClickListener closeListener;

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
        View view = inflater.inflate(R.layout.fragment_max_size, container, false);

        int id = R.id.thanksMaxSizePopup;
        View noInfo = view.findViewById(id);
        // closeListener must be set through setCloseListener before the view is created.
        noInfo.setOnClickListener(closeListener);

        float elevation = 9999.0f;
        // The high elevation keeps the popup above sibling views.
        ViewCompat.setElevation(view, elevation);

        return view;
    }

    /**
     * Removes the fragment in a new transaction; nothing is added.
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
        // getActivity() is used without a null check, so this needs an attached fragment.
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    public void setCloseListener(View.OnClickListener v) {
        this.closeListener = v;
    }
}
