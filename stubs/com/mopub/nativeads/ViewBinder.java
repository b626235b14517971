// Stand-in for MoPub's ViewBinder: the layout and view ids a native ad would be drawn into.
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;
    public final int mainImageId;
    public final int iconImageId;
    public final int titleId;
    public final int callToActionId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        titleId = builder.titleId;
        callToActionId = builder.callToActionId;
    }

    public static final class Builder {
        private final int layoutId;
        private int mainImageId;
        private int iconImageId;
        private int titleId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
