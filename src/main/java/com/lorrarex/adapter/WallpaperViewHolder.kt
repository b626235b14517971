/*
 * Fills one list row from a Wallpaper: title, user, thumbnail, favourite star and a click that
 * opens WallpaperActivity. When the thumbnail loads, the row's bottom bar is tinted with the
 * palette colours that loadWithPalette passes back, and those colours are written onto the same
 * Wallpaper object. setFavourite can be called again later to swap only the star icon.
 */
package com.lorrarex.adapter

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrarex.R
import com.lorrarex.model.Wallpaper
import com.lorrarex.ui.activity.WallpaperActivity
import com.lorrarex.utils.extensions.getThumbStorageReference
import com.lorrarex.utils.extensions.getUserId
import com.lorrarex.utils.extensions.ImageViewExtensionsKt

class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	fun bind(wallpaper: Wallpaper, starClickListener: View.OnClickListener) {
		itemView.findViewById<AppCompatTextView>(R.id.textViewTitle).text = wallpaper.title
		itemView.findViewById<AppCompatTextView>(R.id.textViewUser).text = wallpaper.user

		// wallpaper_thumb must be non-null, since the !! throws before any view is loaded.
		val requestBuilder = getThumbStorageReference(wallpaper.wallpaper_thumb!!)
		ImageViewExtensionsKt.loadWithPalette(itemView.findViewById<AppCompatImageView>(R.id.imageViewWallpaper),
			requestBuilder) { swatch, swatchDark, swatchLight ->

				itemView.findViewById<RelativeLayout>(R.id.bottomLayout).setBackgroundColor(swatch)

				// Keeping the colours on the shared Wallpaper lets the object passed to
				// WallpaperActivity on click carry them, but only if the load finished before the
				// tap.
				wallpaper.swatch = swatch
				wallpaper.swatchDark = swatchDark
				wallpaper.swatchLight = swatchLight

			}

		itemView.findViewById<AppCompatImageView>(R.id.imageViewFavourite).setOnClickListener(starClickListener)
		// A user counts as a favourite when their id is a key in favourites, whatever its Boolean
		// value.
		setFavourite(wallpaper.favourites.containsKey(getUserId()))

		itemView.setOnClickListener { WallpaperActivity.start(itemView.context, wallpaper) }
	}

	fun setFavourite(isFavourite: Boolean) {
		itemView.findViewById<AppCompatImageView>(R.id.imageViewFavourite).setImageResource(if (isFavourite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off)
	}
}
