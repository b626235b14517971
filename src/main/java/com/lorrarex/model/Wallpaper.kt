/*
 * Holds one wallpaper record that is stored in Firestore and passed between screens as a
 * Parcelable, with every field defaulted.
 */
package com.lorrarex.model

import android.os.Parcelable
import com.google.firebase.firestore.Exclude
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Wallpaper(
	var documentId: String? = null,
	var title: String? = null,
	var description: String? = null,
	var category_name: String? = null,
	var cid: String? = null,
	var user: String? = null,
	var tag: String? = null,
	var wallpaper_image: String? = null,
	var wallpaper_thumb: String? = null,
	var downloads: Long = 0,
	var size: String? = null,
	var height: String? = null,
	var width: String? = null,
	var favourites: MutableMap<String, Boolean> = HashMap(),
	var tags: MutableList<String>? = null,
	@get:Exclude var swatch: Int = 0,
	@get:Exclude var swatchLight: Int = 0,
	@get:Exclude var swatchDark: Int = 0
) : Parcelable
