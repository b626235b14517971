// Stand-in for MoPub's ViewBinder: names the views a native ad would be drawn into; no ad ever is.
package com.mopub.nativeads;

public class ViewBinder {
    public static final class Builder {
        public Builder(int layoutId) {
        }

        /**
         * The ids are not stored, and build returns an empty binder.
         */
        public Builder mainImageId(int mainImageId) {
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            return this;
        }

        public Builder titleId(int titleId) {
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
