package com.lorrarex;

/**
 * The view ids the screens look up, under the names they read (the values of R.id).
 */
public final class ViewIds {
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int bottomNavigationView = R.id.bottomNavigationView;
    public static final int buttonCancel = R.id.buttonCancel;
    public static final int buttonFacebook = R.id.buttonFacebook;
    public static final int buttonGoogle = R.id.buttonGoogle;
    public static final int buttonOkay = R.id.buttonOkay;
    public static final int buttonSkip = R.id.buttonSkip;
    public static final int emptyView = R.id.emptyView;
    public static final int imageViewEmpty = R.id.imageViewEmpty;
    public static final int imageViewFavourite = R.id.imageViewFavourite;
    public static final int imageViewWallpaper = R.id.imageViewWallpaper;
    public static final int ratingBar = R.id.ratingBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int textViewEmpty = R.id.textViewEmpty;
    public static final int textViewRatingHint = R.id.textViewRatingHint;
    public static final int textViewTitle = R.id.textViewTitle;
    public static final int textViewUser = R.id.textViewUser;
    public static final int toolbar = R.id.toolbar;

    private ViewIds() {
    }
}
