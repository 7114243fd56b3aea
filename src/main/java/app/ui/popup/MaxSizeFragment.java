package app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.g.l.o;
import b.k.a.d_2;
import b.k.a.q;

import com.lorvorix.R;

import app.view.contract.DismissableView;

/**
 * Popup with one "thanks" button, which uses closeListener.
 */
public class MaxSizeFragment extends Fragment implements DismissableView {
    public Boolean closeOnAttach = false;
    public View.OnClickListener closeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A close() requested before attachment set this flag, so the deferred transaction runs
        // now.
        if (closeOnAttach) {
            d_2 activity = (d_2) getActivity();
            show(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_max_size, container, false);

        // closeListener is read only here, so setCloseListener must be called before the view is
        // inflated.
        int id = R.id.thanksMaxSizePopup;
        View noInfo = view.findViewById(id);
        noInfo.setOnClickListener(closeListener);

        float cornerRadius = 9999.0f;
        o.a(view, cornerRadius);

        return view;
    }

    public void show(d_2 activity) {
        q fragmentTransaction = activity.R()
                .a();
        fragmentTransaction.a(this);
        fragmentTransaction.a();
    }

    /**
     * If e() is null, only closeOnAttach is set, and the transaction runs once attached.
     */
    @Override
    public void close() {
        d_2 activity = (d_2) getActivity();
        if (activity != null) {
            show(activity);
        } else {
            closeOnAttach = true;
        }
    }

    @Override
    public void close(View view) {
        q fragmentTransaction = ((d_2) getActivity())
                .R()
                .a();
        fragmentTransaction.a(this);
        fragmentTransaction.a();
    }

    public void setCloseListener(View.OnClickListener v) {
        this.closeListener = v;
    }
}
