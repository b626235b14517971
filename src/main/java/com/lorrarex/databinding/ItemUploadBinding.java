/*
 * Plain holder for one upload row's views; the constructor fills every field once.
 */
package com.lorrarex.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * The views of layout item_upload.
 */
public final class ItemUploadBinding {

    /**
     * WallpaperViewHolder passes this card to RecyclerView as the row's item view.
     */
    public final MaterialCardView root;

    /**
     * ImageCallback paints this layout with the palette swatch, so its colour changes once the
     * thumbnail's colours have been read.
     */
    public final LinearLayout bottomLayout;

    public final AppCompatImageView imageViewWallpaper;

    public final AppCompatTextView textViewDocumentId;

    public final AppCompatTextView textViewSize;

    public final AppCompatTextView textViewTitle;

    public ItemUploadBinding(MaterialCardView root, LinearLayout bottomLayout, AppCompatImageView imageViewWallpaper,
                             AppCompatTextView textViewDocumentId, AppCompatTextView textViewSize,
                             AppCompatTextView textViewTitle) {
        this.root = root;
        this.bottomLayout = bottomLayout;
        this.imageViewWallpaper = imageViewWallpaper;
        this.textViewDocumentId = textViewDocumentId;
        this.textViewSize = textViewSize;
        this.textViewTitle = textViewTitle;
    }
}
