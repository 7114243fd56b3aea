/*
 * Paged info popup whose type picks the layout and page count. Pages slide sideways inside the
 * image container and a row of circles marks the current page. The touch and editor click
 * listeners get a reference back to this fragment in the constructor so they can call goNext,
 * goPrevious and advanceOrClose. Closing always reports the type to CanvasScreenActivity before
 * the fragment is removed.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.lorvorix.R;
import com.lorvorix.views.activities.CanvasScreenActivity;

import app.canvas.listeners.EditorClickListener;
import app.canvas.listeners.GestureTouchListener;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.DismissableView;
import app.view.factory.NoOpFactory;
import app.view.factory.SpareFactory;

public class InfoFragment extends Fragment implements DismissableView {
    public Integer infoType;
    public Integer pageIndex;
    public Integer itemCount;
    /**
     * Marks an instance recreated through the no-argument constructor; onAttach removes such an
     * instance.
     */
    public Boolean pendingFlag;
    public FeedbackPopupStateFactory stateFactory;
    public GestureTouchListener touchListener;
    public EditorClickListener editorClickListener;

    public InfoFragment(Integer type,
                        FeedbackPopupStateFactory stateFactory,
                        SpareFactory spareFactory,
                        NoOpFactory noOpFactory,
                        GestureTouchListener touchListener,
                        EditorClickListener editorClickListener,
                        Context context) {
        this.infoType = type;
        this.stateFactory = stateFactory;
        this.infoType = type;
        this.pageIndex = 0;
        this.pendingFlag = false;
        this.touchListener = touchListener;
        // init receives this fragment so touch gestures can drive paging.
        this.touchListener.init(context, this);
        this.editorClickListener = editorClickListener;
        // The editor click listener reads this field to reach the popup.
        this.editorClickListener.fragment = this;
    }

    /**
     * The platform restores the popup through this constructor, without its type and listeners, so
     * it only marks itself to be removed once attached; infoType stays null on this path.
     */
    public InfoFragment() {
        this.pendingFlag = true;
        this.pageIndex = 0;
    }

    final Handler handler = new Handler();

    /**
     * Shows the overlay and ad banner views of the host activity and styles the banner template
     * with a parsed color set on the style's q field; getActivity() must be non-null when it runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getActivity()
                    .findViewById(R.id.goProOverlayContainer)
                    .setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.overlayProText).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.adOverlayBannerContainer)
                    .setVisibility(View.VISIBLE);
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(Color.parseColor("#ffffff"));
            NativeTemplateStyle ts = new NativeTemplateStyle();
            ts.q = cd;
            ((TemplateView) getActivity().findViewById(R.id.adOverlayBannerContainer)).setStyles(ts);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A restored popup is removed without being reported closed, as it has no type to report.
        if (pendingFlag.booleanValue()) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }
    }

    /**
     * Tells the activity which info type closed, then removes the fragment; the activity must be a
     * CanvasScreenActivity.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                .beginTransaction();

        ((CanvasScreenActivity)activity).onInfoPopupClosed(this.infoType);

        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        int id = -1;
        // Inflate the layout
        View view = null;
        // Types 0 to 3 choose the layout and page count (4, 7, 3 and 4); any other type leaves
        // view null and the lookups below throw. A null infoType throws on unboxing.
        if (infoType == 0) {
            view = inflater.inflate(
                    R.layout.fragment_popup_info_editor, container, false);

            this.itemCount = 4;
        } else if (infoType == 1) {
            view = inflater.inflate(
                    R.layout.fragment_popup_info_filter, container, false);

            this.itemCount = 7;
        } else if (infoType == 2) {
            view = inflater.inflate(
                    R.layout.fragment_popup_info_post_filter, container, false);

            this.itemCount = 3;
        } else if (infoType == 3) {
            view = inflater.inflate(
                    R.layout.fragment_popup_info_overlap,
                    container, false);

            this.itemCount = 4;
        }

        id = R.id.closePopup;
        View unknownView = view.findViewById(id);
        // The close button closes the popup; the popup body pages through and closes on the last page.
        unknownView.setOnClickListener(stateFactory.create(this));

        id = R.id.popupInfo;
        unknownView = view.findViewById(id);
        unknownView.setOnClickListener(editorClickListener);

        view.setOnTouchListener(touchListener);

        float elevation = 20.0f;
        ViewCompat.setElevation(view, elevation);

        return view;
    }

    /**
     * Example: type 0 has 4 pages, so on pageIndex 3 this closes, and on 0 to 2 it moves forward.
     */
    public void advanceOrClose() {
        if (pageIndex == itemCount - 1) {
            close();
        } else {
            goNext();
        }
    }

    /**
     * With a sibling, the circles row is looked up inside that view; without one, the row from
     * this fragment's view is used. The circle at pageIndex gets the circle_og image.
     */
    public void updateCircles(View sibling) {
        int id = R.id.circles;
        View root = getView().findViewById(id);

        LinearLayout circles = null;
        if (sibling != null) {
            root = sibling;
            circles = (LinearLayout) root.findViewById(id);
        } else {
            circles = (LinearLayout) root;
        }
        ImageView og = ((ImageView) circles.getChildAt(pageIndex));
        og.setImageResource(R.drawable.circle_og);
    }

    /**
     * On the last page this does nothing. The first image's width is the page width, so each step
     * shifts the container one page. Example: width 300, moving from page 1 to 2 animates
     * translationX to -600 over 700 ms.
     */
    public void goNext() {
        if (pageIndex == itemCount - 1) {
            return;
        }

        ConstraintLayout root = getView().findViewById(R.id.infoImageContainer);
        View imageView0 = root.getChildAt(0);
        int width = imageView0.getWidth();

        // The old page's circle goes back to circle_o before the index changes; updateCircles then
        // marks the new one.
        updateCircle(pageIndex);
        ++pageIndex;

        root.animate()
                .translationX(-width * pageIndex)
                .setDuration(700)
                .start();

        updateCircles((View) null);
    }

    /**
     * Mirror of goNext: stops at page 0, restores the old circle, steps back and marks the new
     * page's circle.
     */
    public void goPrevious() {
        if (pageIndex == 0) {
            return;
        }

        ConstraintLayout root = getView().findViewById(R.id.infoImageContainer);
        View imageView0 = root.getChildAt(0);
        int width = imageView0.getWidth();

        updateCircle(pageIndex);
        --pageIndex;

        root.animate()
                .translationX(-width * pageIndex)
                .setDuration(700)
                .start();

        int id = R.id.circles;
        View root1 = getView().findViewById(id);

        LinearLayout circles = (LinearLayout) root1;
        ImageView og = ((ImageView) circles.getChildAt(pageIndex));
        og.setImageResource(R.drawable.circle_og);
    }

    /**
     * Sets the circle at the given index to circle_o and redraws it; the index must be within the
     * row's children.
     */
    public void updateCircle(Integer state) {
        int id = R.id.circles;
        View root = getView().findViewById(id);

        LinearLayout circles = (LinearLayout) root;
        ImageView og = (ImageView) circles.getChildAt(state);
        og.setImageResource(R.drawable.circle_o);
        og.invalidate();
    }

    /**
     * Both close methods go straight to show, without the closeOnAttach deferral used by the other
     * popups, so the fragment must be attached.
     */
    @Override
    public void close() {
        FragmentActivity host = this.getActivity();
        show(host);
    }

    @Override
    public void close(View view) {
        show(this.getActivity());
    }
}
