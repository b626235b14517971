/*
 * Lists the app's screens, each holding a display label returned by getLabel, e.g. MY_UPLOADS
 * gives "My Uploads".
 */
package com.lorrarex.utils;

public enum Screen {
	EXPLORE("Explore"),
	EXPLORE_BASE("Explore Base"),
	CATEGORY("Category"),
	MY_UPLOADS("My Uploads"),
	FAVOURITES("Favourites"),
	POPULAR("Popular"),
	HOME("Home"),
	LOGIN("Login"),
	SEARCH("Search"),
	SETTINGS("Settings"),
	SPLASH("Splash"),
	WALLPAPER("Wallpaper"),
	ADMIN("Admin");

	private final String label;

	Screen(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
