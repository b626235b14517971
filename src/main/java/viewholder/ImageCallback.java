/*
 * Kotlin three-argument function object, called with the swatch, dark and light colours. The first
 * colour paints the row's bottom layout, and all three are stored on the wallpaper, where
 * WallpaperActivity later reads swatch for its reveal. It returns Unit because the callback
 * returns nothing.
 */
package viewholder;

import com.lorrarex.model.Wallpaper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Palette callback of an upload row's thumbnail: colours the row and keeps the three colours on the
 * wallpaper, as the list's WallpaperViewHolder does.
 */
public final class ImageCallback implements Function3<Integer, Integer, Integer, Unit> {

    private final WallpaperViewHolder holder;

    private final Wallpaper wallpaper;

    public ImageCallback(WallpaperViewHolder holder, Wallpaper wallpaper) {
        this.holder = holder;
        this.wallpaper = wallpaper;
    }

    @Override
    public Unit invoke(Integer swatch, Integer swatchDark, Integer swatchLight) {
        holder.binding.bottomLayout.setBackgroundColor(swatch);
        wallpaper.setSwatch(swatch);
        wallpaper.setSwatchDark(swatchDark);
        wallpaper.setSwatchLight(swatchLight);
        return Unit.INSTANCE;
    }
}
