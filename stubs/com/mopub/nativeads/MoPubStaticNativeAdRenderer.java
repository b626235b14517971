// Stand-in for MoPub's MoPubStaticNativeAdRenderer: holds the ViewBinder; no ad is ever rendered.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
