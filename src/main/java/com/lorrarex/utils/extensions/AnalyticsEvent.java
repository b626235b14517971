/*
 * Defines the fixed set of analytics event kinds, each paired with the lowercase snake_case name
 * that getValue returns.
 */
package com.lorrarex.utils.extensions;

public enum AnalyticsEvent {
    LOGIN("login"),
    SIGN_UP("sign_up"),
    SEARCH("search"),
    SKIP_LOGIN("skip_login"),

    SAVE_WALLPAPER("save_wallpaper"),
    SET_WALLPAPER("set_wallpaper"),
    FAVOURITE_WALLPAPER("favourite_wallpaper"),
    UNFAVOURITE_WALLPAPER("unfavourite_wallpaper"),
    VIEW_WALLPAPER("view_wallpaper"),
    REPORT_WALLPAPER("report_wallpaper"),

    SHARE_APP("share_app"),
    SEND_FEEDBACK("send_feedback"),
    CLEAR_CACHE("clear_cache"),
    CLEAR_DIRECTORY("clear_directory"),
    LICENCE_CREDITS("licence_credits"),
    SIGN_OUT("sign_out"),
    RATE_US("rate_us"),

    VIEW_CATEGORY("view_category");

    /**
     * Set once per constant by the constructor and never changed, so each constant always reports
     * the same name, such as "view_category" for VIEW_CATEGORY.
     */
    private final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
