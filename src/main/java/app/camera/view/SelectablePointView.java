package app.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import app.canvas.listeners.ButtonClickListener;
import app.canvas.api.StickerListener;

/**
 * Questo View cambia background quando viene selezionato.
 */

public class SelectablePointView extends View implements StickerListener {

	// Attributes
	public Integer selected;
	public static final int RED_COLOR = Color.parseColor("#8BFF0000");
	public static final int GREEN_COLOR = Color.parseColor("#8B00FF00");
	public Integer pointId;
	public Integer width;
    public Integer height;

	public SelectablePointView(Context context, Integer pointId, Integer width, Integer height, ButtonClickListener listener) {
		super(context);
		initialize(pointId, width, height, listener);
	}

	/**
	 * Questo metodo ti permette di disegnare una 'shape' partendo da un parametro di input
	 * @param color 0 per il bordo verde, altrimenti il bordo è rosso
	 * @return la shape che dovrà essere dipinta dopo
	 */
	public GradientDrawable createBackground(Integer color) {
		GradientDrawable shape = new GradientDrawable();
        shape.setSize(width, height);
        shape.setShape(GradientDrawable.RECTANGLE);
        // Only the border reflects state. Any value other than 0, including null unboxed here,
        // would fail or show red.
        shape.setStroke(5, color == 0 ? GREEN_COLOR : RED_COLOR);
		return shape;
	}

	/**
	 * Questo metodo segna il punto come selezionato
	 */
	@Override
	public void show() {

        // Selected points get a red border and unselected ones a green border, following
        // createBackground.
        selected = 1;
        int sdk = Build.VERSION.SDK_INT;
        setBackground(createBackground(selected));
    }

    public void initialize(Integer pointId, Integer w, Integer h, ButtonClickListener callback) {
        selected = 0;
        this.pointId = pointId;
        this.width = w;
        this.height = h;

        int sdk = Build.VERSION.SDK_INT;
        setBackground(createBackground(selected));
        setOnClickListener(callback);
        setWillNotDraw(false);
    }

	/**
	 * Questo metodo alterna lo stato di selezione del punto
	 */
	@Override
	public void hide() {
		// selected is an Integer compared to 0 after unboxing; it is always 0 or 1 here.
		if (selected == 0) {
            show();

		} else {
            refresh();
		}
	}

	/**
	 * Questo metodo riporta il background allo stato di default
	 */
	@Override
	public void refresh() {
		selected = 0;

		int sdk = Build.VERSION.SDK_INT;
		setBackground(createBackground(selected));
	}

	/**
	 * Questo metodo restituisce l'id del punto
	 * @return l'Integer rappresenta l'id del punto
	 */
	@Override
	public Integer getID() {
		return this.pointId;
	}

	/**
	 * Questo metodo restituisce lo stato di selezione del punto
	 * @return l'Integer anche detto flag, può valere 0 o 1: è 0 se il punto non è selezionato
	 */
	public Integer getSelected() {
		return this.selected;
	}

}
