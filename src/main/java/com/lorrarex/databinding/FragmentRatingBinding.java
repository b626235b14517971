/*
 * Plain holder for the rating dialog's views; the constructor fills every field once and they
 * never change afterwards.
 */
package com.lorrarex.databinding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.lorrarex.utils.view.EmotionRatingBar;

/**
 * The views of layout fragment_rating.
 */
public final class FragmentRatingBinding {

    public final RelativeLayout root;

    /**
     * RatingButtonListener only dismisses the fragment, so a click here leaves the picked rating
     * unread.
     */
    public final MaterialButton buttonCancel;

    public final MaterialButton buttonOkay;

    /**
     * FeedbackButtonListener reads this bar's rating when okay is pressed, so its value at that
     * moment decides between the store, feedback or nothing.
     */
    public final EmotionRatingBar ratingBar;

    public final AppCompatTextView textViewRatingHint;

    public final AppCompatTextView title;

    public FragmentRatingBinding(RelativeLayout root, MaterialButton buttonCancel, MaterialButton buttonOkay,
                                 EmotionRatingBar ratingBar, AppCompatTextView textViewRatingHint,
                                 AppCompatTextView title) {
        this.root = root;
        this.buttonCancel = buttonCancel;
        this.buttonOkay = buttonOkay;
        this.ratingBar = ratingBar;
        this.textViewRatingHint = textViewRatingHint;
        this.title = title;
    }
}
