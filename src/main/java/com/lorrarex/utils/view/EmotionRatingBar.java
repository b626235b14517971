/*
 * Horizontal bar of five round clickable views, each with its own oval drawable so each can be
 * coloured alone. setRating stores the value and recolours every child by comparing the child's
 * index with it. A click calls setRating with that step's number and then calls the listener.
 */
package com.lorrarex.utils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorrarex.R;

/**
 * A five-step rating bar. Each step is a plain round placeholder: steps up to the rating are drawn
 * in the accent colour, the others grey. Clicking step i sets the rating to i and tells the
 * listener; 0 means nothing is chosen.
 */
public final class EmotionRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChanged(EmotionRatingBar ratingBar, int rating);
    }

    private static final int STEPS = 5;

    private int rating;
    private OnRatingChangeListener listener;

    public EmotionRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 40 dp in pixels: at density 2.0 that is 80 px per step, with 16 px of margin on each
        // side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= STEPS; i++) {
            final int step = i;
            View stepView = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            stepView.setBackground(shape);
            stepView.setOnClickListener(v -> {
                // The rating is set before the listener runs, so getRating inside the callback
                // already returns the new step; clicking the current step again still notifies.
                setRating(step);
                if (listener != null) {
                    listener.onRatingChanged(this, step);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 5, 0, size / 5, 0);
            addView(stepView, params);
        }
        // This needs the children added above, because setRating casts each child's background;
        // all steps start grey.
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // There is no range check: 3 colours children 0 to 2, 7 colours all five, and 0 or less
        // colours none. A call from code never notifies the listener.
        this.rating = rating;
        int selected = ContextCompat.getColor(getContext(), R.color.accent);
        int unselected = ContextCompat.getColor(getContext(), R.color.grey);
        for (int i = 0; i < STEPS; i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i < rating ? selected : unselected);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
