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
 * Back-confirmation popup. The close and "no" buttons share closeListener, and "yes" uses
 * yesListener.
 */
public class BackConfirmFragment extends Fragment implements DismissableView {
    public Boolean closeOnAttach = false;
    public View.OnClickListener closeListener;
    public View.OnClickListener yesListener;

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
        View view = inflater.inflate(R.layout.fragment_back_confirm, container, false);

        // Listeners are read only when the view is inflated, so the setters must be called before
        // that; later calls do not reach buttons already bound.
        int id = R.id.closePopup;
        View noInfo = view.findViewById(id);
        noInfo.setOnClickListener(closeListener);

        id = R.id.noBackPopup;
        noInfo = view.findViewById(id);
        noInfo.setOnClickListener(closeListener);

        id = R.id.yesBackPopup;
        noInfo = view.findViewById(id);
        noInfo.setOnClickListener(yesListener);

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

    public void setYesListener(View.OnClickListener v) {
        this.yesListener = v;
    }
}
