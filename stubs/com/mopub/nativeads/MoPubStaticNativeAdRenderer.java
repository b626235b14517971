// Stand-in for MoPub's MoPubStaticNativeAdRenderer: no ad is ever rendered.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
