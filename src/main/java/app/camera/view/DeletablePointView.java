/*
 * A 120-pixel round point that moves together with a companion delete control, the DeletableHost.
 * Dragging places both at once, and reset detaches both from their parent. setDeleteView must be
 * called before drag, because drag casts deleteView to a View and animates it.
 */
package app.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.canvas.listeners.DragTouchListener;
import app.canvas.api.Deletable;
import app.canvas.api.DeletableHost;
import app.canvas.api.Draggable;
import app.canvas.api.Placeholder;

import com.lorvorix.R;

public class DeletablePointView extends View implements Placeholder, Deletable, Draggable {

	public DeletableHost deleteView;

	public DeletablePointView(Context context, DragTouchListener dragTouchListener) {
		super(context);
		initialize(dragTouchListener);
	}

	@Override
	public void reset() {
        // The delete control is removed before the point itself. Any exception is swallowed, for
        // example when the view has no parent, so reset on a detached view does nothing.
        try {
            ((ViewGroup) getParent()).removeView((View) deleteView);
            ((ViewGroup) getParent()).removeView(this);
        } catch (Exception e) {

        }
	}

	@Override
	public void drag(float x, float y) {
		// A zero duration moves both views at once. The delete control goes 20 pixels above the
		// point, at the x that DeletableView.offsetX gives.
		animate()
			.x(x)
			.y(y)
			.setDuration(0)
			.start();
		((View) deleteView)
			.animate()
			.x(DeletableView.offsetX(x))
			.y(y - 20f)
			.setDuration(0)
			.start();
	}

	public void initialize(DragTouchListener dragTouchListener) {
		int sdk = Build.VERSION.SDK_INT;
		setBackground(getPointBackground());
		setOnTouchListener(dragTouchListener);
		// Drawing is turned on so the view's own draw pass runs even though it only shows a
		// background.
		setWillNotDraw(false);
	}

	@Override
	public Drawable getDeletableBackground() {
		return ContextCompat.getDrawable(getContext(), R.drawable.delete_smart_point);
	}

	public DeletableHost getDeleteView() {
		return deleteView;
	}

	/**
	 * 120x120 is the drawable's intrinsic size, with a 3-pixel darker outline around the filled
	 * oval.
	 */
	public GradientDrawable getPointBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setSize(120, 120);
		drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#6d32a8"));
        drawable.setStroke(3, Color.parseColor("#390e63"));
		return drawable;
	}

	@Override
	public void setDeleteView(DeletableHost deleteView) {
		this.deleteView = deleteView;
	}
}
