/*
 * Click listener made for each row with that row's context and wallpaper. A click opens
 * WallpaperActivity through its companion's start, which needs a non-null context.
 */
package itemclick;

import android.content.Context;
import android.view.View;

import com.lorrarex.model.Wallpaper;
import com.lorrarex.ui.activity.WallpaperActivity;

/**
 * Opens the wallpaper screen for an upload row.
 */
public final class WallpaperClickListener implements View.OnClickListener {

    private final Context context;

    private final Wallpaper wallpaper;

    public WallpaperClickListener(Context context, Wallpaper wallpaper) {
        this.context = context;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(View v) {
        WallpaperActivity.Companion.start(context, wallpaper);
    }
}
